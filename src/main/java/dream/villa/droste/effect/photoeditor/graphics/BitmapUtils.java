/*
 * Creates, copies, crops and scales ARGB_8888 bitmaps, and rewrites pixels in place. Most helpers
 * return null instead of throwing when the input is null or an Android call fails, so callers must
 * check results. cropSquare builds on copy and cropRect, and cropRect hands off to cropToRect.
 * halve hands off to scaleToFit, which, like fitToScreen, caps sizes at
 * ScreenSize.getMemoryBasedSize().
 */
package dream.villa.droste.effect.photoeditor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;

public final class BitmapUtils {

    /**
     * Recycles only a live bitmap and always returns null, so a caller can release and clear its
     * reference in one assignment.
     */
    public static Bitmap recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return null;
    }

    /**
     * When transparent is true, the color argument is ignored.
     */
    public static Bitmap createFilled(int w, int h, int color, boolean transparent) {
        Bitmap bitmap;
        if (transparent) {
            bitmap = createTransparent(w, h);
        } else {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
        }
        return bitmap;
    }

    public static Bitmap createTransparent(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.TRANSPARENT);
        return b;
    }

    public static Bitmap createSameSize(Bitmap bitmap, int color, boolean transparent) {
        return createFilled(bitmap.getWidth(), bitmap.getHeight(), color, transparent);
    }

    /**
     * Returns a mutable ARGB_8888 copy. If copying throws, it falls back to a blank transparent
     * bitmap of the same size. It returns null when the input is null or the fallback also fails.
     */
    public static Bitmap copy(Bitmap bitmap) {
        try {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            try {
                return bitmap != null ? createTransparent(bitmap.getWidth(), bitmap.getHeight()) : null;
            } catch (Exception e1) {
                return null;
            }
        }
    }

    public static Point fitToScreen(int width, int height) {
        int maxSize = ScreenSize.getMemoryBasedSize();
        // Scales the longer side down to the limit and keeps the aspect ratio. For example, with a
        // limit of 1000, 4000x3000 becomes 1000x750. The integer division rounds the short side
        // down.
        if (width > maxSize || height > maxSize) {
            if (width == height) {
                width = height = maxSize;
            } else if (width > height) {
                height = maxSize * height / width;
                width = maxSize;
            } else {
                width = maxSize * width / height;
                height = maxSize;
            }
        }
        return new Point(width, height);
    }

    /**
     * Takes the centered square of the shorter side. For example, 300x200 gives size 200 at x=50,
     * y=0. Unless the crop fails, the result is always a new bitmap, never the input.
     */
    public static Bitmap cropSquare(Bitmap bitmap, boolean crop) {
        if (bitmap == null) {
            return null;
        }
        if (!crop) {
            return copy(bitmap);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == h) {
            return copy(bitmap);
        }
        int size = Math.min(w, h);
        int x = (w - size) / 2;
        int y = (h - size) / 2;
        return cropRect(bitmap, x, y, size, size);
    }

    public static Bitmap halve(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Math.max keeps each side at least 1, so a 1x1 bitmap stays 1x1.
        return scaleToFit(bitmap, Math.max(1, w / 2), Math.max(1, h / 2));
    }

    public static Bitmap scaleToFit(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }
        try {
            int screenMax = ScreenSize.getMemoryBasedSize();
            int scaledW;
            int scaledH;
            // Example with a limit of 1000 and a request of 2000x4000: the first step gives
            // 1000x2000, and the second gives 1000*2000/4000 = 500 by 1000.
            if (w > screenMax) {
                scaledH = screenMax * h / w;
                scaledW = screenMax;
            } else {
                scaledW = w;
                scaledH = h;
            }
            // The second limit is computed from the requested size, not the first result
            if (scaledH > screenMax) {
                scaledW = screenMax * w / h;
                scaledH = screenMax;
            }
            // Copying when no resize is needed means the caller always gets a new bitmap.
            if (scaledW == bitmap.getWidth() && scaledH == bitmap.getHeight()) {
                return copy(bitmap);
            }
            return Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap cropRect(Bitmap bitmap, int x, int y, int w, int h) {
        return cropToRect(bitmap, new Rect(x, y, x + w, y + h));
    }

    public static Bitmap cropToRect(Bitmap bitmap, Rect rect) {
        try {
            Rect bound = null;
            if (bitmap != null) {
                Rect r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                bound = new Rect();
                // Clips the requested rect to the bitmap. For example, (-10,-10,50,50) on a
                // 100x100 bitmap becomes (0,0,50,50). If there is no overlap, the result is null.
                if (!bound.setIntersect(rect, r)) {
                    bound = null;
                }
            }
            if (bound != null) {
                Bitmap cropped = createTransparent(bound.width(), bound.height());
                // The negative offset moves the clipped rect's top-left corner onto the new
                // bitmap's origin.
                new Canvas(cropped).drawBitmap(bitmap, -bound.left, -bound.top, null);
                return cropped;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Keeps the RGB channels of the pixels in the area and clears their alpha channel
    public static void swapRedGreen(Bitmap bitmap, int x, int y, int w, int h) {
        if (bitmap == null) {
            return;
        }
        try {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Reads the whole bitmap into an array and writes it back in one call, so only area
            // pixels change.
            int[] pixels = new int[bitmapWidth * bitmapHeight];
            bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            for (int i = x; i < x + w; i++) {
                for (int j = y; j < y + h; j++) {
                    // Coordinates outside the bitmap are skipped, so the area may extend past any
                    // edge.
                    if (i >= 0 && i < bitmapWidth && j >= 0 && j < bitmapHeight) {
                        int pixel = pixels[j * bitmapWidth + i];
                        int r = (pixel >> 16) & 255;
                        int g = (pixel >> 8) & 255;
                        int b = pixel & 255;
                        pixels[j * bitmapWidth + i] = (r << 16) | (g << 8) | b;
                    }
                }
            }
            // Any exception, such as from setPixels on an immutable bitmap, is swallowed. This is
            // the last step, so the bitmap is left unchanged when it fails.
            bitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        } catch (Exception ignored) {
        }
    }
}
