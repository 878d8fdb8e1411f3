/*
 * Sharpens an image or gives it a glow by mixing each pixel with the same pixel of a
 * Gaussian-blurred copy. The constructor picks the parameter set by effect type. filter calls
 * filterWithMask with no mask, and filterWithMask blurs the image, then mixes original and blurred
 * channels into a new ARGB_8888 bitmap. For the inverted glow type the source is first inverted
 * and tinted by the color parameter, and that tinted copy is used both for the blur and as the
 * original.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class UnsharpMaskEffect extends BaseEffect {

    /**
     * Glow types get a color parameter and a default radius of 80 (minimum 5); sharpening gets a
     * default radius of 30 (minimum 1). Threshold always sits at index 2, but only the sharpening
     * branch of filterWithMask reads it.
     */
    public UnsharpMaskEffect(final int t) {
        type = t;
        if (type == EffectType.GLOW || type == EffectType.INVERTED_GLOW) {
            parameters[0] = new RangeParameter("Strength", "", 20, 0, 100);
            parameters[1] = new RangeParameter("Radius", "px", 80, 5, 100, true);
            parameters[2] = new RangeParameter("Threshold", "", 0, 0, 100, true);
            colorParameters[0] = new ColorParameter("Color", 0x75D41E, type == EffectType.GLOW);
        } else {
            parameters[0] = new RangeParameter("Amount", "", 20, 0, 100);
            parameters[1] = new RangeParameter("Radius", "px", 30, 1, 100);
            parameters[2] = new RangeParameter("Threshold", "", 0, 0, 100);
        }
    }

    @Override
    public final Bitmap filter(final Bitmap bmpIn) {
        return filterWithMask(bmpIn, null);
    }

    /**
     * Returns null if any step throws, because the outer catch swallows the exception and bmpOut
     * stays null. A mask smaller than the input makes getPixel throw, so the result is then null
     * too.
     */
    public final Bitmap filterWithMask(final Bitmap bmpIn, final Bitmap maskIn) {
        Bitmap bmpOut = null;
        try {
            final int valueAmount = parameters[0].getValue();
            final int valueRadius = parameters[1].getValue();
            final int valueThreshold = parameters[2].getValue();

            final int w = bmpIn.getWidth();
            final int h = bmpIn.getHeight();

            final int[] pixelsOrig = new int[w * h];
            final int[] pixelsBlur = new int[w * h];

            // Each channel becomes (255 - value) * colorChannel / 255, and alpha is kept. With a
            // color red of 212, a source red of 55 gives 200 * 212 / 255 = 166.
            if (type == EffectType.INVERTED_GLOW) {
                // invert the channels and scale them by the chosen color
                Bitmap tmp = BitmapUtils.copy(bmpIn);
                // If tinting throws, the exception is swallowed and the blur runs on the copy as
                // it stands.
                try {
                    int tw = tmp.getWidth();
                    int th = tmp.getHeight();
                    final int[] pixels = new int[tw * th];
                    tmp.getPixels(pixels, 0, tw, 0, 0, tw, th);
                    final int mb = colorParameters[0].getBlue();
                    final int mg = colorParameters[0].getGreen();
                    final int mr = colorParameters[0].getRed();
                    for (int y = 0; y < th; y++) {
                        for (int x = 0; x < tw; x++) {
                            final int c = pixels[y * tw + x];
                            int b = (((255 - (c & 0xFF)) * mb) / 255) & 0xFF;
                            int r = ((((255 - ((c >> 16) & 0xFF)) * mr) / 255) << 16) & 0xFF0000;
                            int g = ((((255 - ((c >> 8) & 0xFF)) * mg) / 255) << 8) & 0xFF00;
                            pixels[y * tw + x] = (0xFF000000 & c) | r | g | b;
                        }
                    }
                    tmp.setPixels(pixels, 0, tw, 0, 0, tw, th);
                } catch (final Exception e) {
                }

                GaussianBlur blurEffect = new GaussianBlur(valueRadius);
                Bitmap blurredTmp = blurEffect.blurBitmap(tmp);
                // The original pixels come from the tinted copy, so the mix below works on the
                // inverted image, not on bmpIn. They are read with bmpIn's width and height.
                tmp.getPixels(pixelsOrig, 0, w, 0, 0, w, h);
                BitmapUtils.recycle(tmp);
                blurredTmp.getPixels(pixelsBlur, 0, w, 0, 0, w, h);
                BitmapUtils.recycle(blurredTmp);
            } else {
                GaussianBlur blurEffect = new GaussianBlur(valueRadius);
                // Only the blurred bitmap is recycled here; bmpIn is left to the caller.
                Bitmap blurredTmp = blurEffect.blurBitmap(bmpIn);
                bmpIn.getPixels(pixelsOrig, 0, w, 0, 0, w, h);
                blurredTmp.getPixels(pixelsBlur, 0, w, 0, 0, w, h);
                BitmapUtils.recycle(blurredTmp);
            }

            final int[] resultData = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    final int p1 = pixelsOrig[y * w + x];
                    int r1 = (p1 >> 16) & 0xff;
                    int g1 = (p1 >> 8) & 0xff;
                    int b1 = (p1) & 0xff;

                    final int p2 = pixelsBlur[y * w + x];
                    final int r2 = (p2 >> 16) & 0xff;
                    final int g2 = (p2 >> 8) & 0xff;
                    final int b2 = p2 & 0xff;

                    // Glow boosts the original and adds a share of the blur. With amount 20,
                    // original 100 and blur 200: (100 * 120 + 200 * 20) / 100 = 160. Threshold
                    // plays no part here.
                    if (type == EffectType.GLOW || type == EffectType.INVERTED_GLOW) {
                        r1 = Math.max(0, Math.min(255, (r1 * (100 + valueAmount) + r2 * valueAmount) / 100));
                        g1 = Math.max(0, Math.min(255, (g1 * (100 + valueAmount) + g2 * valueAmount) / 100));
                        b1 = Math.max(0, Math.min(255, (b1 * (100 + valueAmount) + b2 * valueAmount) / 100));
                    } else {
                        // Sharpening pushes a channel away from its blur, scaled by tenths. With
                        // amount 20, original 120 and blur 100: (120 * 30 - 100 * 20) / 10 = 160.
                        // A channel changes only when it differs from its blur by at least the
                        // threshold, so a threshold of 0 changes every channel.
                        if (Math.abs(r1 - r2) >= valueThreshold) {
                            r1 = Math.max(0, Math.min(255, (r1 * (10 + valueAmount) - r2 * valueAmount) / 10));
                        }
                        if (Math.abs(g1 - g2) >= valueThreshold) {
                            g1 = Math.max(0, Math.min(255, (g1 * (10 + valueAmount) - g2 * valueAmount) / 10));
                        }
                        if (Math.abs(b1 - b2) >= valueThreshold) {
                            b1 = Math.max(0, Math.min(255, (b1 * (10 + valueAmount) - b2 * valueAmount) / 10));
                        }
                    }

                    // Alpha comes from the mask when one is given, otherwise from the source
                    // pixel.
                    if (maskIn != null) {
                        resultData[y * w + x] = 0xff000000 & (maskIn.getPixel(x, y)) | ((r1 << 16) & 0xff0000) | ((g1 << 8) & 0xff00) | (b1 & 0xff);
                    } else {
                        resultData[y * w + x] = (p1 & 0xff000000) | ((r1 << 16) & 0xff0000) | ((g1 << 8) & 0xff00) | (b1 & 0xff);
                    }
                }
            }
            bmpOut = Bitmap.createBitmap(resultData, w, h, Bitmap.Config.ARGB_8888);
        } catch (final Exception ex) {
        }
        return bmpOut;
    }

    @Override
    public final void randomize(final boolean isPreview) {
        // Threshold is reset to 0, and a random color is set only when a color parameter exists.
        randomizeRange(0, 10, 50);
        randomizeRange(1, 10, 60);
        parameters[2].setValue(0);
        if (colorParameters[0] != null) {
            colorParameters[0].setColor(RandomColors.randomColor(random));
        }
    }
}
