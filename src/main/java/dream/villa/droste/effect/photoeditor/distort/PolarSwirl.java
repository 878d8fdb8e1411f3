/*
 * Turns the image into a disc that is inverted along its radius and returns it on a square canvas.
 * Each pixel within the inscribed circle reads the point at the same angle but at the mirrored
 * distance from the rim. Pixels outside the circle become fully transparent, and a one-pixel band
 * at the rim is faded. The disc image is then drawn, centred, onto a square the size of the
 * shorter side, filled with the background color, or transparent when the transparency flag is
 * enabled. Any exception returns null.
 */
package dream.villa.droste.effect.photoeditor.distort;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;

public final class PolarSwirl extends BaseEffect {

    public PolarSwirl() {
        type = EffectType.POLAR_SWIRL;

        transparentParams[0] = new TransparentParameter(true);
        colorParams[0] = new BackgroundColorParameter();
    }

    @Override
    public final Bitmap apply(Bitmap inputBitmap) {
        Bitmap outputBitmap = null;
        try {
            int w = inputBitmap.getWidth();
            int h = inputBitmap.getHeight();

            int[] pixels = new int[w * h];
            int[] result = new int[w * h];
            inputBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            float cx = w / 2f;
            float cy = h / 2f;
            float dx, dy;
            float r, theta;

            // background color
            int bgColor;
            if (transparentParams[0].enabled) {
                bgColor = 0x00000000;
            } else {
                bgColor = colorParams[0].getColor();
            }

            // Distort each pixel
            float maxRadius = Math.min(cx, cy);
            float xm, ym;
            for (int y = 0; y < h; y++) {
                dy = (float)y - cy;
                for (int x = 0; x < w; x++) {
                    dx = (float)x - cx;

                    r = MathUtils.hypot(dx, dy);
                    if (r <= maxRadius) {
                        theta = (float)Math.atan2(dy, dx);

                        // mirror the radius inside the circle
                        xm = (float)(cx + (maxRadius - r) * Math.cos(theta));
                        ym = (float)(cy + (maxRadius - r) * Math.sin(theta));

                        result[y * w + x] = sample(pixels, w, h, xm, ym, pixels[y * w + x]);

                        // anti-alias the rim
                        if (r >= maxRadius - 1) {
                            // Alpha is scaled by maxRadius - r, which runs from 1 down to 0 across
                            // this band; at r = maxRadius - 0.25, only a quarter of the alpha
                            // remains.
                            int a = (result[y * w + x] >> 24) & 0xff;
                            a = (int)(a * (maxRadius - r));
                            result[y * w + x] = (result[y * w + x] & 0x00ffffff) | (a << 24);
                        }

                    } else {
                        result[y * w + x] = 0x00000000;
                    }
                }
            }

            Bitmap swirledBitmap = Bitmap.createBitmap(result, w, h, Bitmap.Config.ARGB_8888);

            // output bitmap
            int dim = Math.min(w, h);
            outputBitmap = BitmapUtils.createFilled(dim, dim, bgColor, false);

            // Both offsets are zero or negative, which crops the longer side evenly: for a 400x300
            // image, dim is 300 and the bitmap is drawn at (-50, 0), putting the circle's centre
            // at (150, 150).
            int dx2 = (dim - w) / 2;
            int dy2 = (dim - h) / 2;

            // center the swirled image on the square background
            Canvas canvas = new Canvas(outputBitmap);
            canvas.drawBitmap(swirledBitmap, dx2, dy2, null);

            swirledBitmap.recycle();

        } catch (Exception e) {
            outputBitmap = null;
        }

        return outputBitmap;
    }
}
