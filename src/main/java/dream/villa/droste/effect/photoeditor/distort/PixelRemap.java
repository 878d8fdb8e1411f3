/*
 * Returns a new ARGB_8888 bitmap in which each pixel is copied from its own position shifted by
 * the offset in remap[x][y]. remap must hold a non-null Point for every pixel.
 */
package dream.villa.droste.effect.photoeditor.distort;

import android.graphics.Bitmap;
import android.graphics.Point;

public final class PixelRemap {
    public static Bitmap remapPixels(Bitmap src, Point[][] remap) {
        int w = src.getWidth();
        int h = src.getHeight();
        int i, j;

        int[] pixels = new int[w * h];
        int[] result = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);

        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {

                i = remap[x][y].x;
                j = remap[x][y].y;

                // take the shifted pixel when it lies inside the image, else keep the original
                if (x + i >= 0 && x + i < w && y + j >= 0 && y + j < h) {
                    // The index i + ((y + j) * w + x) equals (y + j) * w + (x + i); for example,
                    // offset (3, 2) at (10, 5) reads source pixel (13, 7).
                    result[y * w + x] = pixels[i + ((y + j) * w + x)];
                } else {
                    result[y * w + x] = pixels[y * w + x];
                }
            }
        return Bitmap.createBitmap(result, w, h, Bitmap.Config.ARGB_8888);
    }
}
