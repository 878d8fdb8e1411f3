/*
 * Produces a shifted-shadow look. The output is a copy of the source cleared to a background
 * colour, with two threshold masks of the source drawn on it: a light one in place and a dark one
 * moved diagonally by an amount taken from the Shift setting. Null input returns null.
 */
package dream.villa.droste.effect.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.a.b.color.ThresholdEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class ShiftOverlayFilter extends BaseEffect {
    public ShiftOverlayFilter() {
        super();
        this.effectType = EffectType.SHIFT_OVERLAY;
        this.ranges[0] = new ThresholdParameter();
        this.ranges[1] = new RangeParameter("Shift", "", 50, 0, 100);
        this.flags[0] = new BooleanParameter("Invert", false);
        this.paints[0] = new BackgroundColorParameter(160, 32, 16);
        this.paints[1] = new ColorParameter("", 28, 22, 18);
        this.paints[2] = new ColorParameter("", 218, 218, 232);
    }

    @Override
    public final Bitmap process(Bitmap source) {
        Bitmap output = null;
        if(source != null) {
            try {
                output = BitmapUtils.copy(source);
                output.eraseColor(this.paints[0].getColor());
                Canvas canvas = new Canvas(output);
                // Offset of the shadow layer, growing with the shift value
                int offset = Math.min(output.getWidth(), output.getHeight()) / (101 - this.ranges[1].getValue()) - Math.min(output.getWidth(), output.getHeight()) / 101;
                // Created per call, so no mask settings carry over between calls.
                ThresholdEffect threshold = new ThresholdEffect();
                threshold.ranges[0].setValue(this.ranges[0].getValue());
                // The Invert setting is forwarded to the mask's first flag for both passes.
                threshold.flags[0].checked = this.flags[0].checked;
                threshold.flags[1].checked = true;
                threshold.paints[0].setColor(this.paints[2].getColor());
                Bitmap layer = threshold.process(source);
                canvas.drawBitmap(layer, 0f, 0f, null);
                layer.recycle();
                threshold.paints[0].setColor(this.paints[1].getColor());
                layer = threshold.process(source);
                Paint paint = new Paint();
                // 0xE5 is 229 of 255, about 90 % opacity; drawn second, the dark layer lies over
                // the light one.
                paint.setAlpha(0xE5);
                canvas.drawBitmap(layer, offset, offset, paint);
                layer.recycle();
            }
            catch(Exception e) {
            }
        }

        // An exception after the copy returns the bitmap as drawn so far; one before it leaves
        // null.
        return output;
    }

    @Override
    public final void updateColors(boolean randomize) {
        // Background vivid, offset layer dark, in-place layer bright.
        this.paints[0].setColor(RandomColors.randomVividColor(this.random));
        this.paints[1].setColor(RandomColors.randomDarkColor(this.random));
        this.paints[2].setColor(RandomColors.randomBrightColor(this.random));
    }
}
