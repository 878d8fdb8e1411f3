/*
 * Chooses a centered crop of the image, and reports whether that crop is too large to process at
 * full size.
 */
package dream.villa.droste.effect.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public class CropEffect extends BaseEffect {
    /**
     * Height counts twice because FlagEffect stacks two crop-sized halves into one bitmap.
     */
    protected final boolean needsDownscale(final Bitmap bitmap) {
        Rect rect = cropRect(bitmap);
        int max = ScreenSize.getMemoryBasedSize();
        return rect.width() > max || rect.height() * 2 > max;
    }

    protected static Rect cropRect(final Bitmap bmpIn) {
        final int width = bmpIn.getWidth();
        final int height = bmpIn.getHeight();
        Rect r;
        // Images wider than 2:1 are cut to a centered 2:1 band; 1000x400 gives d = 100 and columns
        // 100 to 900. Between 3:2 and 2:1 the whole image is kept. Otherwise a centered band width
        // * 7 / 12 tall is kept; 600x600 gives rows 125 to 475.
        if (width > height * 2) {
            int d = (width - height * 2) / 2;
            r = new Rect(d, 0, height * 2 + d, height);
        } else if (width > height * 3 / 2) {
            r = new Rect(0, 0, width, height);
        } else {
            int d = (height - width * 7 / 12) / 2;
            r = new Rect(0, d, width, width * 7 / 12 + d);
        }
        return r;
    }
}
