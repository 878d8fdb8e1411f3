/*
 * Produces a sphere-mapped version of the image through a WarpEffect, passing along its shadow
 * flag. When transparency is off, it flattens the result onto a bitmap filled with the background
 * colour. Failures are printed and yield null.
 */
package dream.villa.droste.effect.photoeditor.effects2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

/**
 * An effect that maps an image onto a sphere
 */
public final class ShadowEffect extends BaseEffect {

    public ShadowEffect() {
        super();
        effectType = EffectType.SHADOW;
        // Slot 0 is the transparency switch and slot 1 is the shadow switch, matching how
        // applyFilter reads them.
        boolParams[0] = new TransparentParameter(true);
        boolParams[1] = new BooleanParameter("Shadow", true);
        colorParams[0] = new BackgroundColorParameter();
    }

    @Override
    public final Bitmap applyFilter(Bitmap source) {
        Bitmap result;
        result = null;
        if (source != null) {
            try {
                //Sphere
                int effectNumber = EffectType.SPHERE;

                // A fresh WarpEffect is made per call, so the shadow flag set on it cannot leak
                // between calls.
                WarpEffect effect = new WarpEffect(effectNumber);

                effect.shadow = this.boolParams[1].checked; // Shadow

                source = effect.applyFilter(source);

                // With transparency on, the warped bitmap is returned as is, keeping its
                // transparent area outside the sphere.
                if (boolParams[0].checked) {
                    result = source;
                } else {
                    // The warped image is drawn at the origin of a bitmap of its own size, filled
                    // with the background colour. The intermediate is then recycled because only
                    // the composite is returned.
                    Bitmap result2 = BitmapUtils.createSameSize(source, colorParams[0].getColor(), false);
                    Canvas canvas = new Canvas(result2);
                    canvas.drawBitmap(source, 0, 0, null);
                    source.recycle();
                    result = result2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
