/*
 * Swirl blur around the image centre. Inside the inscribed circle, plus one pixel, each output
 * pixel averages five samples. Each sample is taken at a small sub-pixel offset and rotated about
 * the centre by an angle that is largest at the centre and fades to zero at the radius. Pixels
 * outside keep their value. The second constructor presets the angle, which the tiling effect uses
 * to build its per-tile blur.
 */
package dream.villa.droste.effect.photoeditor.distort;

import android.graphics.Bitmap;
import android.graphics.PointF;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;

public final class RotateBlur extends BaseEffect {

    public RotateBlur() {
        type = EffectType.ROTATE_BLUR;
        params[0] = new AngleParameter(20, -100, 100);
    }

    public RotateBlur(int angle) {
        this();
        params[0].setValue(angle);
    }

    @Override
    public final Bitmap apply(Bitmap inputBitmap) {
        Bitmap outputBitmap = null;
        try {
            int w = inputBitmap.getWidth();
            int h = inputBitmap.getHeight();

            float cx = w / 2f;
            float cy = h / 2f;
            float dx, dy;

            float maxRadius = Math.min(cx, cy);
            int index;

            float arX = (float)w;
            float arY = (float)h;

            // Signed square of the angle parameter: 20 gives 400 and -20 gives -400, so the sign
            // picks the turning direction.
            float a = params[0].getValue() * params[0].getValue() * Math.signum(params[0].getValue());
            double tempRadius;
            int red, green, blue, alpha;

            PointF[] sampleOffsets = new PointF[5];
            for (int i = 0; i < 5; i++) {
                // Yields the offsets (0,0), (0.4,0.2), (0.8,0.4), (1.2,0.6) and (1.6,0.8) after
                // subtracting the integer part of y.
                sampleOffsets[i] = new PointF((i * 2) / 5f, i / (float) 5);
                sampleOffsets[i].x -= (int) sampleOffsets[i].y;
            }

            int[] result = new int[w * h];
            int[] pixels = new int[w * h];
            inputBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            double theta, rx;
            PointF p;
            int count;

            for (int y = 0; y < h; y++) {
                dy = y - cy;

                for (int x = 0; x < w; x++) {
                    dx = x - cx;

                    index = y * w + x;
                    int originalPixel = pixels[index];

                    if (dx * dx + dy * dy > (1 + maxRadius) * (1 + maxRadius)) {
                        result[index] = originalPixel;
                        continue;
                    }

                    red = green = blue = alpha = 0;
                    count = 0;

                    for (int i = 0; i < sampleOffsets.length; i++) {
                        p = sampleOffsets[i];
                        tempRadius = MathUtils.hypot(p.x + dx, p.y + dy);
                        theta = Math.atan2(p.y + dy, p.x + dx);

                        rx = 1 - tempRadius / maxRadius;
                        // The falloff is the cube of 1 - distance/maxRadius, clamped to 0 beyond
                        // the radius. With a = 400, the centre turns by 4 radians and a sample at
                        // half the radius turns by 0.125 * 4 = 0.5 radians.
                        rx = rx < 0 ? 0 : rx * rx * rx;

                        theta += rx * a / 100;

                        // Despite the names, ydd is the source column and xdd is the source row.
                        int ydd = (int)(cx + (float)(Math.cos(theta) * tempRadius));
                        int xdd = (int)(cy + (float)(Math.sin(theta) * tempRadius));

                        // Samples whose rotated point lies past the right or bottom edge are
                        // dropped from the average.
                        if (ydd < arX && xdd < arY) {
                            index = xdd * w + ydd;
                            alpha += (pixels[index] >> 24) & 0xff;
                            red += (pixels[index] >> 16) & 0xff;
                            green += (pixels[index] >> 8) & 0xff;
                            blue += pixels[index] & 0xff;
                            count++;
                        }
                    }

                    // When every sample was dropped, the pixel keeps its original value.
                    if (count == 0) {
                        result[y * w + x] = originalPixel;
                        continue;
                    }

                    blue /= count;
                    red /= count;
                    green /= count;
                    alpha /= count;

                    red = red << 16 & 0xff0000;
                    green = green << 8 & 0x00ff00;
                    blue = blue & 0x0000ff;
                    alpha = alpha << 24 & 0xff000000;

                    result[y * w + x] = (alpha | red | green | blue);
                }
            }

            outputBitmap = Bitmap.createBitmap(result, w, h, Bitmap.Config.ARGB_8888);

        } catch (Exception ignored) { }

        return outputBitmap;
    }

    @Override
    public final void setDefaults(boolean scaled) {
        setRange(0, -50, 50);
    }
}
