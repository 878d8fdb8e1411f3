/*
 * Builds a layered look by chaining two other effects. A checkerboard made from this effect's
 * count and colors is passed through ShadowEffect. When Draw background is on, the shadowed result
 * is drawn over a second checkerboard. Each intermediate bitmap is recycled once it has been
 * consumed, and any exception yields null.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects2.ShadowEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class LayeredPattern extends BaseEffect {
   /**
    * Count, Draw background and both colors are copied into new inner effects on every applyEffect
    * call, so those effects keep nothing between calls.
    */
   public LayeredPattern() {
      this.type = EffectType.LAYERED_PATTERN;
      this.ranges[0] = new RangeParameter("Count", "", 20, 1, 200);
      this.booleans[0] = new BooleanParameter("Draw background", true);
      this.colors[0] = new ColorParameter("Color1", Color.BLACK);
      this.colors[1] = new ColorParameter("Color2", Color.WHITE);
   }

   @Override
   public final Bitmap applyEffect(Bitmap source) {
      Bitmap result;
      try {
         CheckerboardEffect checkerboard = new CheckerboardEffect();
         checkerboard.ranges[0].setValue(this.ranges[0].getValue());
         // The checkerboard's own flag is forced off, and it uses Color1 and Color2 as its two
         // colors.
         checkerboard.booleans[0].checked = false;
         checkerboard.colors[0].setColor(this.colors[0].getColor());
         checkerboard.colors[1].setColor(this.colors[1].getColor());
         Bitmap pattern = checkerboard.applyEffect(source);
         ShadowEffect shadow = new ShadowEffect();
         // The shadow's first flag mirrors Draw background, its second is forced off, and it is
         // colored with Color2.
         shadow.booleans[0].checked = this.booleans[0].checked;
         shadow.booleans[1].checked = false;
         shadow.colors[0].setColor(this.colors[1].getColor());
         result = shadow.applyEffect(pattern);
         // pattern is recycled only after ShadowEffect has returned, since it is that call's
         // input.
         pattern.recycle();
         if (this.booleans[0].checked) {
            // draw the shadowed layer over a fresh checkerboard background
            Bitmap background = checkerboard.applyEffect(result);
            (new Canvas(background)).drawBitmap(result, 0.0F, 0.0F, null);
            // result is recycled only after being drawn onto background, which becomes the
            // returned bitmap.
            result.recycle();
            result = background;
         }
      } catch (Exception e) {
         result = null;
      }

      return result;
   }

   @Override
   public final void resetParams(boolean randomize) {
      super.resetParams(randomize);
      this.setRangeDefaults(0, 4, 40);
   }
}
