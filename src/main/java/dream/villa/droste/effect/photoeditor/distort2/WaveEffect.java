/*
 * Adds a water reflection with sine ripples below a water line. When Distance exceeds 50, the
 * canvas is extended downward with a vertically flipped copy. Otherwise a plain copy of the source
 * is used. Rows above the water line are copied unchanged. Each row below samples the row mirrored
 * about the line, shifted by a sine whose wavelength grows with depth, and fades by a factor set
 * from Duration. The faded sample is either kept with reduced alpha or blended into the chosen
 * colour and made opaque.
 */
package dream.villa.droste.effect.photoeditor.distort2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.layout.OrthogonalTransform;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

/**
 *
 * 海浪
 */
public final class WaveEffect extends BaseEffect {

    /**
     * Vertical flip that provides the upside-down copy placed under the source.
     */
    private OrthogonalTransform blurFilter = new OrthogonalTransform(EffectType.FLIP_VERTICAL);

    public WaveEffect() {
        effectType = EffectType.WAVE;
        params[0] = new RangeParameter("Distance", "%", 90, 0, 100);
        params[1] = new RangeParameter("Frequency", 10, 1, 100);
        params[2] = new RangeParameter("Duration", 100, 1, 200);
        params[3] = new RangeParameter("Distort", 20, -100, 100);
        booleans[0] = new BooleanParameter("Transparent", false);
        colors[0] = new ColorParameter("Color", Color.rgb(0, 96, 128));
    }

    @Override
    public final Bitmap filter(Bitmap bitmapOriginal) {
        Bitmap result = null;
        try {
            int w = bitmapOriginal.getWidth();
            int h = bitmapOriginal.getHeight();
            int range = this.params[0].getValue();
            boolean transparent = this.booleans[0].checked;

            int b = colors[0].getBlue();
            int g = colors[0].getGreen();
            int r = colors[0].getRed();

            Bitmap bitmapOriginalCopy;
            if (range > 50) {
                // Total extended height; for example, h = 1000 at Distance 90 gives 1780.
                int d = h * 2 * (range - 1) / 100;
                Bitmap bitmapSmall = null;

                // 如果超过了最大尺寸，就设定一个新尺寸
                if (d > ScreenSize.getMemoryBasedSize()) {
                    // 由适配后的总高度反推缩放后的原图高度
                    h = BitmapUtils.fitToScreen(w, d).y * 100 / 2 / (range - 1);

                    // Width follows the reduced height to keep the aspect ratio.
                    w = w * h / bitmapOriginal.getHeight();
                    bitmapSmall = Bitmap.createScaledBitmap(bitmapOriginal, w, h, true);
                }

                // The new height is below 2h, so the flipped copy drawn at row h is cut off at the
                // bottom. At Distance 90 and h 1000, 780 of its rows remain.
                bitmapOriginalCopy = BitmapUtils.createFilled(w, h * 2 * (range - 1) / 100, Color.WHITE, false);

                Bitmap bitmapOriginalBlurred = blurFilter.apply(bitmapSmall == null ? bitmapOriginal : bitmapSmall);

                Canvas canvas = new Canvas(bitmapOriginalCopy);
                canvas.drawBitmap(bitmapSmall != null ? bitmapSmall : bitmapOriginal, 0, 0, null);
                canvas.drawBitmap(bitmapOriginalBlurred, 0, h, null);

                bitmapOriginalBlurred.recycle();
                if (bitmapSmall != null) {
                    bitmapSmall.recycle();
                }

                // 这里新的宽度，高度属性之前已经改变，现在为bitmapOriginalCopy的宽度，高度
                w = bitmapOriginalCopy.getWidth();
                h = bitmapOriginalCopy.getHeight();
            } else {
                // A copy is needed because bitmapOriginalCopy is recycled after the pass.
                bitmapOriginalCopy = BitmapUtils.copy(bitmapOriginal);
            }

            // 获取新图片的像素数组
            int[] pixelsOriginal = new int[w * h];
            int[] pixels = new int[w * h];
            bitmapOriginalCopy.getPixels(pixelsOriginal, 0, w, 0, 0, w, h);

            // Ripple amplitude in pixels; Distort 20 gives 22.
            double distorsion = 2.0 + params[3].getValue();
            // Scales the fade: the factor reaches zero at row phase*hy.
            double phase = params[2].getValue() / 50.0;
            // Horizontal phase shift of half the width inside the sine.
            double wl = (w * 50.0) / 100.0;
            // Water-line row: at most 50 percent of the working height. For example, an extended
            // height of 1780 gives 890.
            double hy = ((range > 50 ? 50 : range) * h) / 100.0;
            // h and Frequency are both ints, so this divides before widening. For example, 1780/10
            // = 178.
            double dm = h / this.params[1].getValue();

            for (int y = 0; y < h; ++y) {
                for (int x = 0; x < w; ++x) {
                    if (y <= hy) {
                        pixels[x + y * w] = pixelsOriginal[x + y * w];
                    } else {
                        // Below the water line the ripples grow longer with distance from it
                        double d = dm * (y - hy) / hy;
                        // dm is 0 when h is smaller than Frequency, which would make the sine
                        // divide by zero.
                        if (d == 0) d = 0.00001;
                        float xa = (float) (distorsion * Math.sin((x + wl) / d));
                        // Row 2*hy - y mirrors y about the water line, and xa adds the ripple. It
                        // is wrapped back into range once.
                        float yb = (float) ((float) (d * Math.sin(0.0) + xa) + (2 * hy - y));
                        if (yb < 0) yb += h;
                        if (yb >= h) yb -= h;

                        float xb = x + xa;
                        // A shift past either edge is retried in the opposite direction.
                        if (xb < 0) xb = x - xa;
                        if (xb >= w) xb = x - xa;

                        // The pixel at the current position is passed as samplePixel's last
                        // argument.
                        int p = samplePixel(pixelsOriginal, w, h, xb, yb, pixelsOriginal[x + y * w]);

                        int a = (p >> 24) & 0xFF;
                        // Falls with depth; for example, phase 2, hy 890 and y 1000 give about
                        // 0.88. a*alpha is then clamped to 0–255.
                        double alpha = (((phase * hy) - y) / hy);

                        if (transparent) {
                            pixels[x + y * w] = p & 0x00FFFFFF | (((int) Math.min(255.0, Math.max(0.0, a * alpha))) << 24 & 0xFF000000);
                        } else {
                            // mod is the clamped alpha as a 0–1 weight. The sample gets that
                            // weight and colors[0] the rest, and the output is fully opaque.
                            double mod = Math.min(255.0, Math.max(0.0, a * alpha)) / 255.0;
                            double dMod = mod;
                            double tolMod = 1.0 - mod;
                            int r1 = (p >> 16) & 0xFF;
                            int g1 = (p >> 8) & 0xFF;
                            int b1 = p & 0xFF;
                            int mr = (int) (tolMod * r + dMod * r1);
                            int mg = (int) (tolMod * g + dMod * g1);
                            int mb = (int) (tolMod * b + dMod * b1);
                            pixels[x + y * w] = mg << 8 & 0xFF00 | mb & 0xFF | 0xFF000000 | (mr << 16 & 0xFF0000);
                        }
                    }
                }
            }
            // The work copy is recycled here; any failure above leaves result null.
            bitmapOriginalCopy.recycle();
            result = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public final void randomize(boolean smallChanges) {
        super.randomize(smallChanges);
        randomizeParam(0, 50, 100);
        randomizeParam(1, 5, 20);
        randomizeParam(2, 100, 150);
        randomizeParam(3, -40, 40);
        // Random teal: red 0, green 64–128, blue 96–160.
        colors[0].setColor(Color.rgb(0, 64 + random.nextInt(65), 96 + random.nextInt(65)));
    }
}
