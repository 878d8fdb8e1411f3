/*
 * Draws the picture above a vertically flipped copy of itself that fades out with distance from
 * the seam. Height is capped so the doubled output fits ScreenSize's memory-based limit, and width
 * is scaled to match. The flipped copy's alpha falls linearly from Opacity at the seam to zero at
 * Size percent of the height. The lower half is either left transparent or pre-filled with the
 * chosen colour.
 */
package dream.villa.droste.effect.photoeditor.distort2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.layout.OrthogonalTransform;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.RectDrawer;

public final class ReflectionEffect extends BaseEffect {

    /**
     * Applies a vertical flip; its output is the mirrored copy drawn in the lower half.
     */
    private OrthogonalTransform blurFilter = new OrthogonalTransform(EffectType.FLIP_VERTICAL);

    public ReflectionEffect() {
        effectType = EffectType.REFLECTION;
        params[0] = new RangeParameter("Size", "%", 95, 0, 100);
        params[1] = new OpacityParameter(90);
        booleans[0] = new BooleanParameter("Transparent", false);
        colors[0] = new ColorParameter("Color", Color.WHITE);
    }

    @Override
    public final Bitmap filter(Bitmap bitmapOriginal) {
        Bitmap result;
        try {
            int w = bitmapOriginal.getWidth();
            int h = bitmapOriginal.getHeight();
            Bitmap bitmapSmall = null;
            // Keeps aspect ratio. For example, with a limit of 2048, an 800×1500 image becomes
            // 546×1024.
            if (h * 2 > ScreenSize.getMemoryBasedSize()) {
                h = ScreenSize.getMemoryBasedSize() / 2;
                w = w * h / bitmapOriginal.getHeight();
                bitmapSmall = Bitmap.createScaledBitmap(bitmapOriginal, w, h, true);
            }
            Bitmap bitmapOriginalBlurred = blurFilter.apply(bitmapSmall == null ? bitmapOriginal : bitmapSmall);

            int[] pixels = new int[w * h];
            bitmapOriginalBlurred.getPixels(pixels, 0, w, 0, 0, w, h);
            int size = this.params[0].getValue() * h / 100;
            int opacity = this.params[1].getValue();
            // 倒影的透明度随离原图距离线性衰减
            for (int y = 0; y < h; ++y) {
                // m is the fraction of source alpha kept on row y. For example, Opacity 90, size
                // 100 and y 50 give 0.45. Rows at or past size get alpha 0.
                float m = opacity * (1 - (float) y / size) / 100;
                for (int x = 0; x < w; ++x) {
                    int color = pixels[x + y * w];
                    // Only the alpha byte is rewritten; RGB is kept as is.
                    pixels[x + y * w] = (y < size ? ((int) (((color >> 24) & 0xff) * m)) : 0) << 24 & 0xFF000000 | (color & 0x00FFFFFF);
                }
            }
            bitmapOriginalBlurred.setPixels(pixels, 0, w, 0, 0, w, h);

            // Canvas twice the height; the top half holds the unflipped picture.
            result = BitmapUtils.createTransparent(w, 2 * h);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmapSmall != null ? bitmapSmall : bitmapOriginal, 0, 0, null);
            // The fill goes in before the reflection, so the fading copy blends into this colour
            // instead of transparency.
            if (!this.booleans[0].checked) {
                RectDrawer.fillRect(canvas, 0, h, w, h, colors[0].getColor());
            }
            canvas.drawBitmap(bitmapOriginalBlurred, 0, h, null);

            if (bitmapSmall != null) {
                bitmapSmall.recycle();
            }
            bitmapOriginalBlurred.recycle();
        } catch (Exception e) {
            // Any failure yields null.
            result = null;
        }
        return result;
    }

    @Override
    public final void randomize(boolean smallChanges) {
        super.randomize(smallChanges);
        randomizeParam(0, 50, 100);
        randomizeParam(1, 75, 100);
        // If the 20 chance fails, there is a 1-in-4 chance of teal, then 1-in-3 of dark grey.
        // Otherwise the colour stays as it was.
        if (randomChance(20)) {
            colors[0].setColor(Color.WHITE);
        } else if (random.nextInt(80) < 20) {
            colors[0].setColor(Color.rgb(0, 96, 128));
        } else if (random.nextInt(60) < 20) {
            colors[0].setColor(Color.DKGRAY);
        }
    }
}
