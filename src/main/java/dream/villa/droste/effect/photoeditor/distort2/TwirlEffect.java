/*
 * Warps the picture into a rotated, tiled pattern of bulges. Each output pixel is mapped into a
 * frame rotated by Angle, and a tangent displacement is added per axis. The period of that
 * displacement is set by Square Size and its strength by Curvature. The point is then rotated back
 * and wrapped around the image edges. Ten sub-pixel sample offsets are averaged per channel to
 * smooth the result.
 */
package dream.villa.droste.effect.photoeditor.distort2;

import android.graphics.Bitmap;
import android.graphics.PointF;

import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class TwirlEffect extends BaseEffect {

    public TwirlEffect() {
        effectType = EffectType.TWIRL;
        params[0] = new AngleParameter(30, -45, 45);
        params[1] = new RangeParameter("Square Size", "px", 40, 2, 200);
        params[2] = new RangeParameter("Curvature", 8, -20, 20);
    }

    @Override
    public final Bitmap filter(Bitmap bitmapOriginal) {
        Bitmap result = null;
        try {
            int w = bitmapOriginal.getWidth();
            int h = bitmapOriginal.getHeight();
            int[] pixelsOriginal = new int[w * h];
            int[] pixels = new int[w * h];
            bitmapOriginal.getPixels(pixelsOriginal, 0, w, 0, 0, w, h);

            float cx = w / 2.0f;
            float cy = h / 2.0f;
            // cos holds the sine of the angle and sin the cosine. The rotations below use them
            // consistently in these roles.
            float cos = (float) Math.sin(this.params[0].getValue() * Math.PI / 180.0);
            float sin = (float) Math.cos(this.params[0].getValue() * Math.PI / 180.0);
            // tan(v*m) repeats every Square Size pixels; for example, 40 gives a 40 px period.
            float m = (float) Math.PI / params[1].getValue();
            float f = params[2].getValue();
            // Squaring drops Curvature's sign; for example, 8 or -8 both give g = 6.4.
            float g = f * f / 10.0f;
            if (g < 0.0f) g = -g;
            int n = 10;
            // 子像素采样偏移，用于平滑结果
            PointF[] pm = new PointF[n];
            pm[0] = new PointF(0.0f, 0.0f);
            // Offset i uses the fractional part of 3i/n and i/n, rotated by the angle. For
            // example, i = 4 gives dx 0.2 and dy 0.4 before rotation.
            for (int i = 0; i < n; ++i) {
                double dx = 3.0 * i / n;
                double dy = 1.0 * i / n;
                dx = dx - (int) dx;
                pm[i] = new PointF((float) (cos * dy + sin * dx), (float) (sin * dy - cos * dx));
            }

            for (int y = 0; y < h; ++y) {
                float yy = y - cy;
                for (int x = 0; x < w; ++x) {
                    float xx = x - cx;
                    float rb = 0.0f;
                    float rg = 0.0f;
                    float rr = 0.0f;
                    float ra = 0.0f;
                    for (int i = 0; i < n; ++i) {
                        PointF p = pm[i];
                        float xxx = xx + p.x;
                        float yyy = yy - p.y;
                        // Rotate into the grid frame, displace both axes by the tangent, then
                        // rotate back when computing d and e.
                        float rotatedX = sin * xxx + cos * yyy;
                        yyy = yyy * sin + xxx * -cos;
                        xxx = rotatedX;
                        xxx = xxx + g * (float) Math.tan(xxx * m);
                        yyy = yyy + g * (float) Math.tan(yyy * m);

                        int d = (int) (cx + (xxx * sin - yyy * cos));
                        int e = (int) (cy + (cos * xxx + sin * yyy));
                        // Java's % keeps the sign, so the second step fixes remaining negatives.
                        // For example, d = -w-3 becomes -3, then w-3.
                        d = (d + w) % w;
                        if (d < 0) d = (d + w) % w;
                        e = (e + h) % h;
                        if (e < 0) e = (e + h) % h;
                        int p2 = pixelsOriginal[d + e * w];
                        rr += (p2 >> 16) & 0xff;
                        rg += (p2 >> 8) & 0xff;
                        ra += (p2 >> 24) & 0xff;
                        rb += p2 & 0xff;
                    }
                    // Each channel is the mean of the n samples, truncated.
                    pixels[x + y * w] = ((int) (ra / n)) << 24 & 0xff000000 | ((int) (rr / n)) << 16 & 0xff0000 | ((int) (rg / n)) << 8 & 0xff00 | (int) (rb / n) & 0xff;
                }
            }
            // A failure leaves result null.
            result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception ignored) {
        }
        return result;
    }

}
