/*
 * Builds a symmetric image by keeping the leading X percent of the picture and appending its
 * mirror image. The kept part is the left side, or the top when Vertical is set. The output width
 * (or height) is therefore twice that part. If the doubled size exceeds ScreenSize's memory-based
 * limit, the source is halved once and every size is recomputed.
 */
package dream.villa.droste.effect.photoeditor.distort2;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

/**
 *
 * 镜像效果
 */
public final class MirrorEffect extends BaseEffect {

    public MirrorEffect() {
        effectType = EffectType.MIRROR;
        params[0] = new RangeParameter("X", "%", 50, 0, 100);
        booleans[0] = new BooleanParameter("Vertical", false);
    }

    @Override
    public final Bitmap filter(Bitmap bitmapOriginal) {
        Bitmap result = null;
        try {
            int w = bitmapOriginal.getWidth();
            int h = bitmapOriginal.getHeight();
            int x = this.params[0].getValue();
            boolean vertical = this.booleans[0].checked;
            // For example, w = 1000 and X = 80 give outOffset 800 and nw 1600. X = 0 gives a
            // zero-size result, which createBitmap rejects, so filter returns null.
            int outOffset = (vertical ? h : w) * x / 100;
            int nw = vertical ? w : outOffset * 2;
            int nh = vertical ? outOffset * 2 : h;
            int screenSize = ScreenSize.getMemoryBasedSize();
            Bitmap bitmapSmall = null;
            // 结果超过最大尺寸时先将原图缩小一半
            if (nw > screenSize || nh > screenSize) {
                // Halving is applied only once, even if the recomputed size is still large.
                w /= 2;
                h /= 2;
                bitmapSmall = Bitmap.createScaledBitmap(bitmapOriginal, w, h, true);
                outOffset = (vertical ? h : w) * x / 100;
                nw = vertical ? w : outOffset * 2;
                nh = vertical ? outOffset * 2 : h;
            }
            int[] pixelsOriginal = new int[w * h];
            if (bitmapSmall == null) {
                bitmapOriginal.getPixels(pixelsOriginal, 0, w, 0, 0, w, h);
            } else {
                bitmapSmall.getPixels(pixelsOriginal, 0, w, 0, 0, w, h);
            }
            int[] pixels = new int[nw * nh];

            if (vertical) {
                // Row i is written to both row i and row nh-1-i. Because nh = 2*outOffset, the two
                // halves together fill every row.
                for (int i = 0; i < outOffset; ++i) {
                    for (int j = 0; j < w; ++j) {
                        int color = pixelsOriginal[j + i * w];
                        pixels[j + i * nw] = color;
                        pixels[j + (nh - 1 - i) * nw] = color;
                    }
                }
            } else {
                for (int i = 0; i < h; ++i) {
                    for (int j = 0; j < outOffset; ++j) {
                        int color = pixelsOriginal[j + i * w];
                        pixels[j + i * nw] = color;
                        // Column j is mirrored to column nw-1-j of the same row.
                        pixels[nw - 1 - j + i * nw] = color;
                    }
                }
            }

            if (bitmapSmall != null) {
                bitmapSmall.recycle();
            }

            result = Bitmap.createBitmap(pixels, nw, nh, Bitmap.Config.ARGB_8888);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public final void randomize(boolean smallChanges) {
        super.randomize(smallChanges);
        randomizeParam(0, 40, 80);
    }
}
