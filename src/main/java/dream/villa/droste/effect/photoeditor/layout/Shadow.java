/*
 * Draws a blurred drop shadow beneath an image. apply turns a copy of the image into a silhouette
 * from its alpha channel and draws it offset by dx and dy onto a background layer. That layer is
 * blurred with the shared GaussianBlur, and the original image is drawn on top. Unless the canvas
 * size is kept, the canvas is padded by the offset plus twice the blur radius so the shadow is not
 * cut off. When that padding would pass the memory-based maximum, the work is done on a halved
 * copy of the image, and any exception gives null.
 */
package dream.villa.droste.effect.photoeditor.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class Shadow extends BaseEffect {
    /**
     * This instance is reused on every call, and apply overwrites its radius setting before each
     * blur.
     */
    private GaussianBlur blur;

    public Shadow() {
        this.blur = new GaussianBlur();
        this.type = EffectType.SHADOW;
        this.ranges[0] = new RangeParameter("dx", "px", 12, -100, 100);
        this.ranges[1] = new RangeParameter("dy", "px", 16, -100, 100);
        this.ranges[2] = new RangeParameter("Radius", "px", 30, 1, 200);
        this.ranges[3] = new RangeParameter("Strength", "%", 40, 1, 100);
        this.flags[1] = new BooleanParameter("Keep canvas size", false);
        // apply reads this flag into colored. That switches the silhouette to the colour setting
        // and is also passed to the background fill.
        this.flags[0] = new TransparentParameter(false);
        this.colors[0] = new BackgroundColorParameter();
    }

    @Override
    public final Bitmap apply(Bitmap img) {
        if (img == null) {
            return null;
        }
        try {
            int strength;
            int w = img.getWidth();
            int h = img.getHeight();
            boolean makeFit = false;
            int offX = this.ranges[0].getValue();
            int offY = this.ranges[1].getValue();
            int size = this.ranges[2].getValue();
            int alpha = this.ranges[3].getValue();
            boolean colored = this.flags[0].checked;
            boolean keepCanvas = this.flags[1].checked;
            int color = this.colors[0].getColor();
            // The canvas is padded, and its size checked against the maximum, only when flags[1]
            // ("Keep canvas size") is clear. Either axis exceeding it sets makeFit.
            if (!keepCanvas) {
                int maxSize = ScreenSize.getMemoryBasedSize();
                if (Math.abs(offX) + w + (size * 2) > maxSize) {
                    makeFit = true;
                } else if (Math.abs(offY) + h + (size * 2) > maxSize) {
                    makeFit = true;
                }
            }
            float fill;
            if (colored) {
                // With colored set, fill scales the colour's channels; strength 40 gives 0.9.
                fill = ((float) (alpha + 50)) / 100.0f;
            } else {
                // Otherwise fill scales source alpha for a black shadow. Strength 40 gives 60 / 50
                // * 64 / 255, about 0.30, so an opaque pixel gets alpha 76; a lower strength gives
                // a darker shadow.
                fill = (((float) (100 - alpha)) / 50.0f) * 64.0f;
                fill /= 255.0f;
            }
            // Work on a half-size copy when the padded result would exceed the maximum bitmap size
            if (makeFit) {
                // Both the shadow and the pasted image come from this halved copy, so everything
                // in this branch is measured on it.
                Bitmap small = BitmapUtils.halve(img);
                int width = small.getWidth();
                int height = small.getHeight();
                Bitmap shadow = BitmapUtils.copy(small);
                int[] pixels = new int[(width * height)];
                shadow.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // This is the source pixel's alpha, from 0 to 255.
                        strength = (pixels[(y * width) + x] >> 24) & 255;
                        if (colored) {
                            // Keeps the pixel's alpha and replaces its RGB with each colour
                            // channel times fill, masked to 8 bits.
                            pixels[(y * width) + x] = ((strength << 24) & 0xFF000000) | (((int) (((color >> 16) & 255) * fill) << 16) & 0xFF0000) | (((int) (((color >> 8) & 255) * fill) << 8) & 0xFF00) | ((int) ((color & 255) * fill) & 0xFF);
                        } else {
                            pixels[(y * width) + x] = ((int) Math.min(strength * fill, 255.0f) << 24) & 0xFF000000;
                        }
                    }
                }
                shadow.setPixels(pixels, 0, width, 0, 0, width, height);
                this.blur.ranges[0].setValue(size);
                if (!keepCanvas) {
                    // Same padding as the full-size path below, measured around the halved image.
                    width = Math.abs(offX) + (size * 2);
                    height = Math.abs(offY) + (size * 2);
                    int centerX = width / 2;
                    int centerY = height / 2;
                    Bitmap canvas = BitmapUtils.createFilled(width + small.getWidth(), height + small.getHeight(), color, colored);
                    new Canvas(canvas).drawBitmap(shadow, (float) ((offX / 2) + centerX), (float) ((offY / 2) + centerY), null);
                    // canvas is recycled before result is drawn on, so this relies on blur.apply
                    // returning a separate bitmap.
                    Bitmap result = this.blur.apply(canvas);
                    canvas.recycle();
                    new Canvas(result).drawBitmap(small, (float) (centerX - (offX / 2)), (float) (centerY - (offY / 2)), null);
                    if (!makeFit) {
                        BitmapUtils.recycle(small);
                    }
                    return result;
                }
                Bitmap shadowLayer = BitmapUtils.createSameSize(img, color, colored);
                new Canvas(shadowLayer).drawBitmap(shadow, (float) offX, (float) offY, null);
                Bitmap result = this.blur.apply(shadowLayer);
                shadowLayer.recycle();
                new Canvas(result).drawBitmap(img, 0.0f, 0.0f, null);
                return result;
            }
            Bitmap shadow = BitmapUtils.copy(img);
            int[] pixels = new int[(w * h)];
            shadow.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // This is the source pixel's alpha, from 0 to 255, which is all the silhouette
                    // keeps of it.
                    strength = (pixels[(y * w) + x] >> 24) & 255;
                    if (colored) {
                        pixels[(y * w) + x] = ((strength << 24) & 0xFF000000) | (((int) (((color >> 16) & 255) * fill) << 16) & 0xFF0000) | (((int) (((color >> 8) & 255) * fill) << 8) & 0xFF00) | ((int) ((color & 255) * fill) & 0xFF);
                    } else {
                        pixels[(y * w) + x] = ((int) Math.min(strength * fill, 255.0f) << 24) & 0xFF000000;
                    }
                }
            }
            shadow.setPixels(pixels, 0, w, 0, 0, w, h);
            // The blur radius follows the Radius setting.
            this.blur.ranges[0].setValue(size);
            if (!keepCanvas) {
                // The extra room is |dx| plus the blur radius on each side. The shadow at centre +
                // dx/2 and the image at centre - dx/2 sit dx apart. Example: dx 12 with radius 30
                // gives extra width 72 and centre 36, so the shadow is at 42 and the image at 30.
                int width = Math.abs(offX) + (size * 2);
                int height = Math.abs(offY) + (size * 2);
                int centerX = width / 2;
                int centerY = height / 2;
                Bitmap canvas = BitmapUtils.createFilled(width + img.getWidth(), height + img.getHeight(), color, colored);
                new Canvas(canvas).drawBitmap(shadow, (float) ((offX / 2) + centerX), (float) ((offY / 2) + centerY), null);
                // canvas is recycled before result is drawn on, so this relies on blur.apply
                // returning a separate bitmap.
                Bitmap result = this.blur.apply(canvas);
                canvas.recycle();
                new Canvas(result).drawBitmap(img, (float) (centerX - (offX / 2)), (float) (centerY - (offY / 2)), null);
                // On this path the input is passed to BitmapUtils.recycle once it has been drawn;
                // the keep-canvas path leaves it alone.
                BitmapUtils.recycle(img);
                return result;
            }
            // With the canvas size kept, the background is the size of the input and the shadow is
            // drawn at dx, dy, so parts past the edges are cut. The layer is then blurred and the
            // image drawn at the origin.
            Bitmap shadowLayer = BitmapUtils.createSameSize(img, color, colored);
            new Canvas(shadowLayer).drawBitmap(shadow, (float) offX, (float) offY, null);
            Bitmap result = this.blur.apply(shadowLayer);
            shadowLayer.recycle();
            new Canvas(result).drawBitmap(img, 0.0f, 0.0f, null);
            return result;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final void randomize(boolean withColors) {
        // Offsets get bounds -20..20, radius 10..80 and strength 20..80. flags[0] is set from
        // randomChance(25), and Keep canvas size is left untouched.
        randomizeRange(0, -20, 20);
        randomizeRange(1, -20, 20);
        randomizeRange(2, 10, 80);
        randomizeRange(3, 20, 80);
        this.flags[0].checked = randomChance(25);
        this.colors[0].setColor(RandomColors.randomColor(this.random));
    }
}
