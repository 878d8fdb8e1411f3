/*
 * Stacks shrinking, framed copies of a photo on top of the photo itself, each copy turned further
 * around the centre. render copies its Border width into one GradientBorderEffect, which keeps its
 * default Square setting, so non-square copies come out square. The base is the source, cropped
 * square or not. Each copy is scaled from the source, framed by that effect, centred and drawn
 * rotated onto the base. Any exception, including a failed frame, makes render return null.
 */
package dream.villa.droste.effect.photoeditor.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class NestedFramesEffect extends BaseEffect {

    private GradientBorderEffect gradientBorderEffect = new GradientBorderEffect();

    public NestedFramesEffect() {
        this.type = EffectType.NESTED_FRAMES;
        this.rangeParameters[0] = new RangeParameter("Count", "", 2, 1, 10);
        this.rangeParameters[1] = new RangeParameter("Shrink", "%", 60, 10, 100);
        this.rangeParameters[2] = new RangeParameter("Border width", "", 6, 1, 12);
        this.booleanParameters[0] = new BooleanParameter("Square", false);
    }

    @Override
    public final Bitmap render(Bitmap aBitmap) {
        Bitmap resultBitmap = null;
        try {
            int x, y, width = aBitmap.getWidth(), height = aBitmap.getHeight();

            this.gradientBorderEffect.rangeParameters[0].setValue(this.rangeParameters[2].getValue());
            int count = this.rangeParameters[0].getValue(), shrinkPercentage = this.rangeParameters[1].getValue();
            boolean isSquare = this.booleanParameters[0].checked;
            resultBitmap = BitmapUtils.cropSquare(aBitmap, isSquare);
            Canvas resultCanvas = new Canvas(resultBitmap);
            Paint pen = new Paint();
            pen.setAntiAlias(true);
            pen.setFilterBitmap(true);
            for (int c = 0; c < count; ++c) {
                // Sizes shrink step by step from the source size: 1000 x 800 at 60 percent gives
                // 600 x 480, then 360 x 288. At 100 percent every copy keeps the source size.
                width = width * shrinkPercentage / 100;
                height = height * shrinkPercentage / 100;
                // The loop stops once a copy would be one pixel or less on a side, so a high Count
                // can draw fewer frames.
                if (width <= 1 || height <= 1)
                    break;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(aBitmap, width, height, true);
                Bitmap borderedBitmap = this.gradientBorderEffect.render(scaledBitmap);
                scaledBitmap.recycle();
                x = (resultBitmap.getWidth() - borderedBitmap.getWidth()) / 2;
                y = (resultBitmap.getHeight() - borderedBitmap.getHeight()) / 2;
                resultCanvas.save();
                // The first copy turns 8 degrees, the next 16, and so on, each around the base
                // centre; save and restore keep the rotations from adding up.
                resultCanvas.rotate(8 + c * 8, resultBitmap.getWidth() / 2, resultBitmap.getHeight() / 2);
                resultCanvas.drawBitmap(borderedBitmap, x, y, pen);
                resultCanvas.restore();
                borderedBitmap.recycle();
            }
        }
        catch (Exception exception) {
            resultBitmap = null;
        }
        return resultBitmap;
    }

    @Override
    public final void randomize(boolean aUseColor) {
        this.randomizeRange(0, 2, 5);
        this.randomizeRange(1, 50, 80);
        this.randomizeRange(2, 1, 8);
        this.booleanParameters[0].checked = this.random.nextBoolean();
    }

}
