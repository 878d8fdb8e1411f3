/*
 * Covers the image with one color. The result is either a new same-size bitmap made in that color,
 * or a copy of the input with the color painted over it at the chosen opacity.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.RectDrawer;

/**
 * Fills the whole image with one color, white by default.
 */
public final class ColorFillEffect extends BaseEffect {
    public ColorFillEffect() {
        this.type = BaseEffect.EffectType.COLOR_FILL;
        this.parameters[0] = new OpacityParameter();
        this.booleans[0] = new TransparentParameter(false);
        this.colorParams[0] = new ColorParameter("Color", Color.WHITE);
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        int value = this.parameters[0].getValue();
        Bitmap result;
        // When the transparent flag is set or opacity is 100, the copy is skipped and a same-size
        // bitmap is built from the color, with the flag passed on to createSameSize.
        if (this.booleans[0].checked || value == 100) {
            result = BitmapUtils.createSameSize(bitmap, this.colorParams[0].getColor(), this.booleans[0].checked);
        } else {
            result = BitmapUtils.copy(bitmap);
            if (value > 0) {
                // The opacity percent becomes an alpha byte by integer division, so 50 gives 127.
                // At 0 the plain copy is returned unchanged.
                RectDrawer.fillRectFromOrigin(new Canvas(result), 0, 0, result.getWidth(), result.getHeight(), this.colorParams[0].getColor(), (value * 255) / 100);
            }
        }
        return result;
    }

    @Override
    public final void randomize(boolean withColors) {
        // Randomizing always turns the transparent flag off and picks a new color. Opacity keeps
        // its value, and withColors is not read.
        this.booleans[0].checked = false;
        this.colorParams[0].setColor(RandomColors.randomColor(this.random));
    }
}
