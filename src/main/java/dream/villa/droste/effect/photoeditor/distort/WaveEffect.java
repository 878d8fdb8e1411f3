/*
 * Ripples the image by scaling each pixel's own coordinates toward the top-left origin. The
 * scaling factor comes from a sine of the pixel's distance from the centre, with a = Amplitude /
 * 10 setting both the wave's height and the spacing of its rings. Any exception returns null.
 */
package dream.villa.droste.effect.photoeditor.distort;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class WaveEffect extends BaseEffect {

    public WaveEffect() {
        type = EffectType.WAVE;
        params[0] = new RangeParameter("Amplitude", "", 50, 1, 200);
    }

    @Override
    public final int[] applyToPixels(int[] pixels, int w, int h) {
        try {
            int[] result = new int[w * h];

            float cx = w / 2f;
            float cy = h / 2f;
            float dx, dy;

            float r;
            float dx2, dy2;
            float r2;
            float xm, ym;
            float a = params[0].getValue() / (float)10;

            // Distort each pixel
            float f;
            for (int y = 0; y < h; y++) {
                dy = (float)y - cy;

                for (int x = 0; x < w; x++) {
                    dx = (float)x - cx;

                    r = 1 + MathUtils.hypot(dx, dy);
                    if (r < a) r = a;

                    // sine map
                    r2 = (float)(r + a * Math.sin(r / a));

                    // The factor is capped at 1, so only rings where the sine is negative move.
                    // With a = 5 and r/a = 3π/2 (r ≈ 23.6), r2 = r - 5 and f ≈ 0.79, so pixel (x,
                    // y) reads from (0.79x, 0.79y).
                    f = Math.abs(r2 / r);
                    f = Math.min(1, f);

                    dx2 = x * f;
                    if (dx2 < 0 || dx2 >= w) dx2 = x;
                    dy2 = y * f;
                    if (dy2 < 0 || dy2 >= h) dy2 = y;

                    xm = dx2;
                    ym = dy2;

                    result[y * w + x] = sample(pixels, w, h, xm, ym, pixels[y * w + x]);
                }
            }

            return result;

        } catch (Exception ignored) {
            return null;
        }
    }
}
