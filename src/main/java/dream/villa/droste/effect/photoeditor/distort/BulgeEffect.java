/*
 * Bulge distortion: each output pixel reads a source point on the same ray from the image centre,
 * at a distance that is the square root of MathUtils.hypotInt of its offset, multiplied by the
 * Factor parameter. The inherited sample method then reads that point from the source pixels.
 */
package dream.villa.droste.effect.photoeditor.distort;

import android.graphics.Point;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class BulgeEffect extends BaseEffect {

    public BulgeEffect() {
        type = EffectType.BULGE;
        params[0] = new RangeParameter("Factor", "", 25, 0, 100);
    }

    @Override
    public final int[] applyToPixels(int[] pixels, int w, int h) {
        try {
            int[] result = new int[w * h];

            int factor = this.params[0].getValue();
            Point center = new Point();
            center.x = w / 2;
            center.y = h / 2;

            int xd, yd;
            float tx, ty;
            double sx;
            double radian;

            for (int x = 0; x < w; x++)
                for (int y = 0; y < h; y++) {

                    xd = x - center.x;
                    yd = y - center.y;

                    // Polar angle of the offset from the centre; the source point keeps this angle
                    // and only its distance changes.
                    radian = Math.atan2(yd, xd);
                    sx = Math.sqrt(MathUtils.hypotInt(xd, yd));
                    sx *= factor;

                    // out-of-range source coordinates fall back to 0
                    tx = (float)(center.x + (Math.cos(radian) * sx));
                    // These pixels read from the left column or the top row rather than being
                    // skipped or left empty.
                    if (tx < 0 || tx >= w) tx = 0;
                    ty = (float)((sx * Math.sin(radian)) + center.y);
                    if (ty < 0 || ty >= h) ty = 0;

                    result[y * w + x] = sample(pixels, w, h, tx, ty, pixels[y * w + x]);
                }
            return result;

        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final void setDefaults(boolean scaled) {
        setRange(0, 10, 50);
    }
}
