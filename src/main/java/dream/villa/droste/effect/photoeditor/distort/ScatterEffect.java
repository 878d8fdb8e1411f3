/*
 * Scatters the image in square blocks of the Size parameter. It fills an offset map for PixelRemap
 * in which a pixel at local position (i, j) in its block reads the pixel (i, j) further right and
 * down. Any exception, including a zero size, returns null.
 */
package dream.villa.droste.effect.photoeditor.distort;

import android.graphics.Bitmap;
import android.graphics.Point;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class ScatterEffect extends BaseEffect {

    public ScatterEffect() {
        type = EffectType.SCATTER;
        params[0] = new RangeParameter("Size", "px", 40, 1, 200);
    }

    @Override
    public final Bitmap apply(Bitmap inputBitmap) {
        Bitmap outputBitmap = null;
        try {
            int w = inputBitmap.getWidth();
            int h = inputBitmap.getHeight();
            Point[][] remap;

            int scatterSize = params[0].getValue();
            int xPieces = w / scatterSize;
            int yPieces = h / scatterSize;

            remap = new Point[w][h];
            // The loops run to xPieces and yPieces inclusive so that partial blocks at the right
            // and bottom edges are covered. For w = 100 and size 40, blocks start at 0, 40 and 80,
            // and the sx < w check trims the last one.
            for (int x = 0; x <= xPieces; x++)
                for (int y = 0; y <= yPieces; y++)
                    for (int i = 0; i < scatterSize; i++)
                        for (int j = 0; j < scatterSize; j++) {
                            int sx = x * scatterSize + i;
                            int sy = y * scatterSize + j;

                            if (sx < w && sy < h) {
                                remap[sx][sy] = new Point(0, 0);
                                if (sx + i >= 0 && sx + i < w)
                                    remap[sx][sy].x = i;
                                if (sy + j >= 0 && sy + j < h)
                                    remap[sx][sy].y = j;
                            }
                        }

            outputBitmap = PixelRemap.remapPixels(inputBitmap, remap);

        } catch (Exception ignored) { }

        return outputBitmap;
    }
}
