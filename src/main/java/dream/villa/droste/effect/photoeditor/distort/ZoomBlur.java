/*
 * Radial zoom blur: each output pixel averages ten bilinear samples. Each sample is taken at a
 * fixed sub-pixel offset from the pixel and moved along its line through the image centre by a
 * factor set by the Amount parameter. Sample positions wrap around the image edges. Colour
 * channels come from the averages, while alpha is kept from the original pixel. Any exception
 * returns null.
 */
package dream.villa.droste.effect.photoeditor.distort;

import android.graphics.PointF;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class ZoomBlur extends BaseEffect {

    public ZoomBlur() {
        type = EffectType.ZOOM_BLUR;
        params[0] = new RangeParameter("Amount", "", 100, -200, 200);
    }

    @Override
    public final int[] applyToPixels(int[] pixels, int w, int h) {
        try {
            int[] result = new int[w * h];

            float cx = w / 2f;
            float cy = h / 2f;

            float maxRadius = Math.min(cx, cy);
            float sqMaxRadius = maxRadius * maxRadius;
            float xp, yp;
            float dx, dy;
            float scale = params[0].getValue() / 100f;

            int index;
            float rd, gd, bd, rf;
            float red, green, blue;

            PointF[] sampleOffsets = new PointF[10];
            for (int i = 0; i < 10; i++) {
                double x = (i * 3 / (double)10);
                // x is the fractional part of 3i/10, giving the offsets (0,0), (0.3,0.1),
                // (0.6,0.2), (0.9,0.3), (0.2,0.4), (0.5,0.5) and so on, spread over the unit
                // square.
                sampleOffsets[i] = new PointF((float)(x - (int)x), (float)(i / 10.0));
            }

            float ww;
            int pxi, pyi;
            float fx, fy;
            float cfx, cfy;

            for (int y = 0; y < h; y++) {
                dy = y - cy;

                for (int x = 0; x < w; x++) {
                    dx = x - cx;

                    red = green = blue = 0;

                    for (int i = 0; i < 10; i++) {
                        xp = dx + sampleOffsets[i].x;
                        yp = dy - sampleOffsets[i].y;

                        ww = xp * xp + yp * yp;
                        // The factor blends 1 with maxRadius² / d² by scale. At d = maxRadius it
                        // is 1 for any amount. With amount 100 (scale 1), a sample at half the
                        // radius is pushed four times further out, and amount 0 leaves every
                        // sample in place.
                        ww = 1 * (1 - scale) + (sqMaxRadius / ww) * scale;

                        xp *= ww;
                        yp *= ww;

                        pxi = (int)(xp + cx) % w;
                        pyi = (int)(yp + cy) % h;
                        // Java's % keeps the sign of the dividend, so negative results are shifted
                        // up by w or h to wrap into range.
                        if (pxi < 0) pxi += w;
                        if (pyi < 0) pyi += h;

                        fx = xp - (float)Math.floor(xp);
                        fy = yp - (float)Math.floor(yp);

                        cfx = 1 - fx;
                        cfy = 1 - fy;

                        // bilinear sample from up to four neighbours
                        index = pyi * w + pxi;
                        rd = cfx * cfy * ((pixels[index] >> 16) & 0xff);
                        gd = cfx * cfy * ((pixels[index] >> 8) & 0xff);
                        bd = (pixels[index] & 0xff) * (cfx * cfy);
                        rf = cfx * cfy;

                        // Right and lower neighbours are used only when they exist; rf sums the
                        // weights actually added, so the division below renormalises at the last
                        // column and row.
                        if (pxi < w - 1) {
                            index = pyi * w + pxi + 1;
                            rd += fx * cfy * ((pixels[index] >> 16) & 0xff);
                            gd += fx * cfy * ((pixels[index] >> 8) & 0xff);
                            bd += (pixels[index] & 0xff) * (fx * cfy);
                            rf += cfy * fx;
                        }

                        if (pyi < h - 1) {
                            index = (pyi + 1) * w + pxi;
                            rd += cfx * fy * ((pixels[index] >> 16) & 0xff);
                            gd += cfx * fy * ((pixels[index] >> 8) & 0xff);
                            bd += (pixels[index] & 0xff) * (cfx * fy);
                            rf += cfx * fy;
                        }

                        if (pxi < w - 1 && pyi < h - 1) {
                            index = (pyi + 1) * w + pxi + 1;
                            rd += fx * fy * ((pixels[index] >> 16) & 0xff);
                            gd += fx * fy * ((pixels[index] >> 8) & 0xff);
                            bd += (pixels[index] & 0xff) * (fx * fy);
                            rf += fx * fy;
                        }

                        red += rd / rf;
                        green += gd / rf;
                        blue += bd / rf;
                    }

                    // The ten per-sample colours are averaged by dividing by 10; alpha bypasses
                    // the blur and is taken from the original pixel.
                    int tr = (pixels[y * w + x] >> 24) & 0xff;

                    result[y * w + x] = (int)(blue / 10f) & 0xff | (tr << 24
                            | ((int)(red / 10f) << 16) & 0xff0000 | ((int)(green / 10f) << 8) & 0xff00);
                }
            }
            return result;

        } catch (Exception ignored) {
            return null;
        }
    }
}
