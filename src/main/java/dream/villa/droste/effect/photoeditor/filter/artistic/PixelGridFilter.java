package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.filter.Posterize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects3.MosaicEffect;

import java.lang.reflect.Array;

/**
 * Splits a mosaicked image into a grid of block cells and tracks which cells are claimed.
 * mosaicEffect must be assigned before prepareGrid runs.
 */
public class PixelGridFilter extends BaseEffect {
    protected int[][] cellValues = null;
    protected int columns = 0;
    protected int rows = 0;
    protected boolean[][] claimed = null;
    protected MosaicEffect mosaicEffect;
    protected Posterize posterize;
    protected int blockSize;

    protected final Bitmap prepareGrid(Bitmap bitmap) {
        int i;
        // A block size of 0 makes the divisions below throw ArithmeticException.
        this.blockSize = this.rangeParameters[0].getValue();
        this.mosaicEffect.rangeParameters[0].setValue(this.blockSize);
        Bitmap mosaic = this.mosaicEffect.applyFilter(bitmap);
        int width = mosaic.getWidth();
        int height = mosaic.getHeight();
        // One grid cell per block, counting a partial block at the edges
        this.columns = width / this.blockSize;
        this.rows = height / this.blockSize;
        // Width 100 with block 30 gives 3 full columns and one partial, so 4.
        if (width % this.blockSize > 0) {
            this.columns++;
        }
        if (height % this.blockSize > 0) {
            this.rows++;
        }
        // Both arrays are indexed [column][row], as isSameRegion expects.
        this.cellValues = (int[][]) Array.newInstance(Integer.TYPE, new int[]{this.columns, this.rows});
        this.claimed = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]{this.columns, this.rows});
        for (i = 0; i < this.columns; i++) {
            // width is reused as the row index, because the pixel width is no longer needed.
            for (width = 0; width < this.rows; width++) {
                this.claimed[i][width] = false;
            }
        }
        return mosaic;
    }

    // Counts cells to the right of (x, y), up to maxLength in total, that match its value
    protected final int countSameRun(int x, int y, int maxLength) {
        // The start cell counts itself, so the result lies between 1 and maxLength. A maxLength of
        // 1 or less returns 1.
        int count = 1;
        int nextX = x + 1;
        while (nextX < x + maxLength && isSameRegion(x, y, nextX, y)) {
            count++;
            nextX++;
        }
        return count;
    }

    // True when both cells are inside the grid, the second is unclaimed and both hold the same value
    protected final boolean isSameRegion(int x1, int y1, int x2, int y2) {
        // Bounds are tested before indexing, so off-grid cells give false instead of throwing.
        // Only the second cell's claim is checked.
        return x1 >= 0 && y1 >= 0 && x2 >= 0 && y2 >= 0 && x1 < this.columns && y1 < this.rows && x2 < this.columns && y2 < this.rows && !this.claimed[x2][y2] && this.cellValues[x1][y1] == this.cellValues[x2][y2];
    }
}
