/*
 * Places the input image unchanged on a new canvas of a chosen width and height, at one of nine
 * anchor positions. The area the image does not cover gets the background colour or transparency.
 * apply works out the top-left draw offset from the anchor index and the size difference, then
 * draws onto a bitmap from BitmapUtils.createFilled. A negative offset crops the image when the
 * canvas is smaller than the image.
 */
package dream.villa.droste.effect.photoeditor.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class CanvasResize extends BaseEffect {
    public CanvasResize() {
        this.type = EffectType.CANVAS_RESIZE;
        // Both sizes run from 0 to the memory-based maximum from ScreenSize, with 100 px as the
        // default.
        this.ranges[0] = new RangeParameter("Width", "px", 100, 0, ScreenSize.getMemoryBasedSize());
        this.ranges[1] = new RangeParameter("Height", "px", 100, 0, ScreenSize.getMemoryBasedSize());
        this.flags[0] = new TransparentParameter(false);
        this.colors[0] = new BackgroundColorParameter();
        // Index 4 (Center) is the default; indices 0 to 8 read row by row through a 3x3 grid,
        // which is how apply decodes them.
        this.choices[0] = new ChoiceParameter("Anchor", 4, new String[]{"Top Left", "Top", "Top Right", "Left", "Center", "Right", "Bottom Left", "Bottom", "Bottom Right"}, false);
    }

    @Override
    public final Bitmap apply(Bitmap image) {
        Bitmap final_ = null;
        if (image != null) {
            try {
                int width = image.getWidth();
                int height = image.getHeight();
                int anchor = this.choices[0].getIndex();
                int newWidth = this.ranges[0].getValue();
                int newHeight = this.ranges[1].getValue();
                // When the requested size equals the current size, final_ stays null and null is
                // returned rather than a copy; any exception below also leaves it null.
                if (!(newWidth == width && newHeight == height)) {
                    int x = 0;
                    int y = 0;
                    if (anchor == 0) {
                        x = 0;
                        y = 0;
                    } else if (anchor == 1) {
                        // Each axis offset is 0, half the size difference or the full difference.
                        // Example: a 100x80 image on a 200x100 canvas at Center gives x = 50, y =
                        // 10; shrinking to 60 px wide gives x = -20, so 20 px is cut from each
                        // side.
                        x = (newWidth - width) / 2;
                        y = 0;
                    } else if (anchor == 2) {
                        x = newWidth - width;
                        y = 0;
                    } else if (anchor == 3) {
                        x = 0;
                        y = (newHeight - height) / 2;
                    } else if (anchor == 4) {
                        x = (newWidth - width) / 2;
                        y = (newHeight - height) / 2;
                    } else if (anchor == 5) {
                        x = newWidth - width;
                        y = (newHeight - height) / 2;
                    } else if (anchor == 6) {
                        x = 0;
                        y = newHeight - height;
                    } else if (anchor == 7) {
                        x = (newWidth - width) / 2;
                        y = newHeight - height;
                    } else if (anchor == 8) {
                        x = newWidth - width;
                        y = newHeight - height;
                    }
                    final_ = BitmapUtils.createFilled(newWidth, newHeight, this.colors[0].getColor(), this.flags[0].checked);
                    new Canvas(final_).drawBitmap(image, (float) x, (float) y, null);
                }
            } catch (Exception ex) {
            }
        }
        return final_;
    }

    @Override
    public final void randomize(boolean withColors) {
        // The width and height are saved before super.randomize and written back after it, so only
        // the other settings change.
        int width = this.ranges[0].getValue();
        int height = this.ranges[1].getValue();
        super.randomize(withColors);
        this.ranges[0].setValue(width);
        this.ranges[1].setValue(height);
    }
}
