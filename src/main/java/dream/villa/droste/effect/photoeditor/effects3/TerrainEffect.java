/*
 * Renders a bitmap as a shaded terrain map. apply blurs the image, posterizes it into bands, then
 * gives each pixel a relief shade by convolving the luminance of its 3x3 neighbourhood with a
 * directional kernel. It then picks one of five band colours (Sea, Hill, Plain, Rock, Snow) from
 * the pixel's own luminance and scales that colour by the shade. The kernel field is rewritten
 * from the light angle at the start of every apply, so calls on one instance must not overlap.
 * onSelected randomizes levels and blur and resets the angle.
 */
package dream.villa.droste.effect.photoeditor.effects3;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.filter.Posterize;

import java.lang.reflect.Array;

public final class TerrainEffect extends BaseEffect {
    /**
     * kernelSize sets the kernel size and the loop bounds in apply, but the convolution expects 3:
     * offsets are index - 1 and edges are clamped by one step only.
     */
    private int kernelSize = 3;
    public float[][] kernel = ((float[][]) Array.newInstance(Float.TYPE, this.kernelSize, this.kernelSize));

    public TerrainEffect() {
        type = EffectType.TERRAIN;
        // numbers[0] is the posterize level count, numbers[1] the blur value and numbers[2] the
        // light direction in degrees.
        numbers[0] = new RangeParameter("Levels", "", 180, 0, 255);
        numbers[1] = new RangeParameter("Blur", "", 5, 5, 100);
        numbers[2] = new AngleParameter(45);
        colors[0] = new ColorParameter("Sea", 58, 207, 224);
        colors[1] = new ColorParameter("Hill", 117, 215, 106);
        colors[2] = new ColorParameter("Plain", 55, 160, 44);
        colors[3] = new ColorParameter("Rock", 179, 120, 32);
        colors[4] = new ColorParameter("Snow", 247, 247, 247);
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        Bitmap result = null;
        try {
            int width = bitmap.getWidth();
            int sh = bitmap.getHeight();
            // directional shading kernel built from the light angle
            double angle = numbers[2].getValue() * 2.0 * Math.PI / 360.0;
            kernel[0][0] = (float) Math.cos(0.7853981633974483 + angle);
            kernel[0][1] = (float) Math.cos(Math.PI / 2 + angle);
            kernel[0][2] = (float) Math.cos(2.356194490192345 + angle);
            kernel[1][0] = (float) Math.cos(angle);
            kernel[1][1] = 0.0F;
            kernel[1][2] = (float) Math.cos(Math.PI + angle);
            kernel[2][0] = (float) Math.cos(angle - 0.7853981633974483);
            kernel[2][1] = (float) Math.cos(angle - Math.PI / 2);
            kernel[2][2] = (float) Math.cos(angle - 2.356194490192345);
            // The blurred copy is only the posterize input and is recycled at once; posterized is
            // read by the loop and recycled before the result is built.
            Bitmap dullPhoto = new GaussianBlur(numbers[1].getValue()).blurBitmap(bitmap);
            Bitmap posterized = new Posterize(numbers[0].getValue()).apply(dullPhoto);
            dullPhoto.recycle();
            int[] intPhoto = new int[width * sh];
            int[] out = new int[(width * sh)];
            posterized.getPixels(intPhoto, 0, width, 0, 0, width, sh);
            int colorRed0 = this.colors[0].getRed();
            int colorGreen0 = this.colors[0].getGreen();
            int colorBlue0 = this.colors[0].getBlue();
            int colorRed1 = this.colors[1].getRed();
            int colorGreen1 = this.colors[1].getGreen();
            int colorBlue1 = this.colors[1].getBlue();
            int colorRed2 = this.colors[2].getRed();
            int colorGreen2 = this.colors[2].getGreen();
            int colorBlue2 = this.colors[2].getBlue();
            int colorRed3 = this.colors[3].getRed();
            int colorGreen3 = this.colors[3].getGreen();
            int colorBlue3 = this.colors[3].getBlue();
            int colorRed4 = this.colors[4].getRed();
            int colorGreen4 = this.colors[4].getGreen();
            int colorBlue4 = this.colors[4].getBlue();
            for (int y = 0; y < sh; y++) {
                for (int x = 0; x < width; x++) {
                    float graylevel = 0.0F;
                    for (int krow = 0; krow < this.kernelSize; krow++) {
                        // Out-of-range offsets are moved one step inward, so at y = 0 the upper
                        // tap reads row y itself and at the last row the lower tap does; columns
                        // are clamped the same way.
                        int rowOffset = krow - 1;
                        int yi = y + rowOffset;
                        if (yi < 0) {
                            rowOffset++;
                        }
                        if (yi > sh - 1) {
                            rowOffset--;
                        }
                        for (int kcol = 0; kcol < this.kernelSize; kcol++) {
                            int colOffset = kcol - 1;
                            int border = x + colOffset;
                            if (border < 0) {
                                colOffset++;
                            }
                            if (border > width - 1) {
                                colOffset--;
                            }
                            int neighbour = intPhoto[colOffset + ((y + rowOffset) * width + x)];
                            // Each neighbour's luminance (weights 0.299, 0.587, 0.114) is scaled
                            // to 0..1 and multiplied by weight*255. At angle 0 a black-left,
                            // white-right edge gives about -(0.71+1+0.71)*255 ≈ -616, which clamps
                            // to shade 0.
                            graylevel += ((neighbour >> 16 & 0xff) * 0.299F + (0.114F * (neighbour & 0xff) + 0.587F * (neighbour >> 8 & 0xff)))
                                    / 255.0F * (kernel[krow][kcol] * 255.0F);
                        }
                    }
                    // Zero slope maps to mid-grey 128, then the shade is clamped to 0..255.
                    int shade = (int) graylevel + 128;
                    if (shade > 255) {
                        shade = 255;
                    }
                    if (shade < 0) {
                        shade = 0;
                    }
                    int b = intPhoto[y * width + x];
                    // weighted luminance scaled by 10000, picks the terrain band
                    int avg = (b >> 16 & 0xff) * 2125 + (b >> 8 & 0xff) * 7154 + (b & 0xff) * 721;
                    int r;
                    int g;
                    int blue;
                    // avg is luminance times 10000 (weights sum to 1, so white is 2,550,000): only
                    // pure black is Sea, below 50 Hill, below 120 Plain, below 185 Rock, and up to
                    // white Snow.
                    if (avg <= 0) {
                        // Shade 128 keeps the chosen colour, higher brightens up to the 255 clamp
                        // and lower darkens toward black; shade 160 on Hill (117, 215, 106) gives
                        // 146, 255 (268 clamped), 132.
                        r = Math.min(255, shade * colorRed0 / 128);
                        g = Math.min(255, shade * colorGreen0 / 128);
                        blue = Math.min(255, shade * colorBlue0 / 128);
                    } else if (avg < 500000) {
                        r = Math.min(255, shade * colorRed1 / 128);
                        g = Math.min(255, shade * colorGreen1 / 128);
                        blue = Math.min(255, shade * colorBlue1 / 128);
                    } else if (avg < 1200000) {
                        r = Math.min(255, shade * colorRed2 / 128);
                        g = Math.min(255, shade * colorGreen2 / 128);
                        blue = Math.min(255, shade * colorBlue2 / 128);
                    } else if (avg < 1850000) {
                        r = Math.min(255, shade * colorRed3 / 128);
                        g = Math.min(255, shade * colorGreen3 / 128);
                        blue = Math.min(255, shade * colorBlue3 / 128);
                    } else if (avg < 2560000) {
                        r = Math.min(255, shade * colorRed4 / 128);
                        g = Math.min(255, shade * colorGreen4 / 128);
                        blue = Math.min(255, shade * colorBlue4 / 128);
                    } else {
                        r = shade;
                        g = shade;
                        blue = shade;
                    }
                    // Keeps the posterized pixel's alpha byte (b & ~0xffffff) and replaces its
                    // RGB.
                    out[y * width + x] = r << 16 & 0xff0000 | b & ~0xffffff | g << 8 & 0xff00 | blue & 0xff;
                }
            }
            posterized.recycle();
            result = Bitmap.createBitmap(out, width, sh, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
        }
        // Stays null if anything throws, including a null input bitmap.
        return result;
    }

    @Override
    public final void onSelected(boolean setup) {
        super.onSelected(setup);
        // Levels and blur get random values between 150 and 200 and between 5 and 20, and the
        // light goes back to 45 degrees.
        randomizeNumber(0, 150, 200);
        randomizeNumber(1, 5, 20);
        this.numbers[2].setValue(45);
    }
}
