/*
 * Splits the image into a grid of roughly square tiles, runs a RotateBlur with the angle parameter
 * on each tile separately, and draws the results at their original positions on a transparent
 * bitmap of the same size. The Count parameter sets the number of columns, and the row count
 * follows from the column width. Any exception returns null, including a count larger than the
 * width, which makes the tile width 0.
 */
package dream.villa.droste.effect.photoeditor.distort;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class TileEffect extends BaseEffect {

    public TileEffect() {
        type = EffectType.TILE;
        params[0] = new RangeParameter("Count", "", 4, 1, 100);
        params[1] = new AngleParameter(25, -100, 100);
    }

    @Override
    public final Bitmap apply(Bitmap inputBitmap) {
        try {
            int w = inputBitmap.getWidth();
            int h = inputBitmap.getHeight();

            RotateBlur effect = new RotateBlur(params[1].getValue());

            int xCount = params[0].getValue();
            int xSize = w / xCount;
            // Rows are sized to the column width: for 400x300 with count 4, columns are 100 wide
            // and 300 / 100 gives 3 rows.
            int yCount = Math.max(1, h / xSize);
            int b;
            int[] tileWidths = new int[xCount];
            int[] tileHeights = new int[yCount];

            int[] xOffsets = new int[xCount];
            int[] yOffsets = new int[yCount];

            if (xCount == 1) {
                tileWidths[0] = w;
                xOffsets[0] = 0;
            } else {
                b = w % xCount;
                for (int c = 0; c < xCount; c++) {
                    // The remainder pixels go one each to the first tiles: for w = 403 and count
                    // 4, the widths are 101, 101, 101 and 100 at offsets 0, 101, 202 and 303.
                    tileWidths[c] = c < b ? (xSize + 1) : xSize;
                    xOffsets[c] = c == 0 ? 0 : xOffsets[c - 1] + tileWidths[c - 1];
                }
            }

            if (yCount == 1) {
                tileHeights[0] = h;
                yOffsets[0] = 0;
            } else {
                int ySize = h / yCount;
                b = h % yCount;
                for (int r = 0; r < yCount; r++) {
                    tileHeights[r] = r < b ? (ySize + 1) : ySize;
                    yOffsets[r] = r == 0 ? 0 : yOffsets[r - 1] + tileHeights[r - 1];
                }
            }

            Bitmap outputBitmap = BitmapUtils.createTransparent(w, h);
            Canvas canvas = new Canvas(outputBitmap);

            Bitmap srcTile;
            Bitmap dstTile;
            for (int c = 0; c < xCount; c++) {
                for (int r = 0; r < yCount; r++) {
                    srcTile = BitmapUtils.cropRect(inputBitmap, xOffsets[c], yOffsets[r], tileWidths[c], tileHeights[r]);
                    dstTile = effect.apply(srcTile);
                    // Each tile bitmap is recycled as soon as it has been blurred or drawn, since
                    // only the composed output is kept.
                    srcTile.recycle();
                    canvas.drawBitmap(dstTile, xOffsets[c], yOffsets[r], null);
                    dstTile.recycle();
                }
            }
            return outputBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void setDefaults(boolean scaled) {
        setRange(0, 2, 10);
        setRange(1, -50, 50);
    }
}
