/*
 * Twirls the middle of the image. Each pixel inside the inscribed circle reads from the point at
 * the same distance from the centre, rotated by an angle that is full at the centre and falls off
 * quadratically to none at the rim. Pixels outside the circle keep their own position. Any
 * exception returns null.
 */
package dream.villa.droste.effect.photoeditor.distort;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;

public final class TwirlEffect extends BaseEffect {

    public TwirlEffect() {
        type = EffectType.TWIRL;
        params[0] = new AngleParameter(90);
    }

    @Override
    public final int[] applyToPixels(int[] pixels, int w, int h) {
        try {
            int[] result = new int[w * h];

            float cx = w / 2f;
            float cy = h / 2f;
            float dx, dy;

            float maxRadius = Math.min(cx, cy);
            float r, theta, f;
            float dx2, dy2;
            float xm, ym;

            // Distort each pixel
            float a = params[0].getValue() * 2 * (float)Math.PI / 360;

            for (int x = 0; x < w; x++) {
                dx = (float)x - cx;

                for (int y = 0; y < h; y++) {
                    dy = (float)y - cy;

                    r = MathUtils.hypot(dx, dy);
                    theta = (float)Math.atan2(dy, dx);

                    f = 1 - r / maxRadius;

                    if (f > 0) {
                        // The turn is a·f² with f = 1 - r/maxRadius: halfway to the rim f is 0.5,
                        // so the turn is a quarter of a.
                        theta += a * f * f;

                        dx2 = r * (float)Math.cos(theta);
                        dy2 = r * (float)Math.sin(theta);

                        xm = cx + dx2;
                        ym = cy + dy2;

                    } else {
                        xm = x;
                        ym = y;
                    }

                    xm = Math.max(0, Math.min(w - 1, xm));
                    ym = Math.max(0, Math.min(h - 1, ym));

                    result[y * w + x] = sample(pixels, w, h, xm, ym, pixels[y * w + x]);
                }
            }

            return result;

        } catch (Exception ignored) {
            return null;
        }
    }
}
