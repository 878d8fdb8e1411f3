/*
 * Turns an image into a mosaic of palette-colored blocks. The grid from prepareGrid is first
 * colored cell by cell, each cell taking the palette color nearest to its top-left pixel.
 * Unclaimed cells are then grown into rectangles of one region, filled and outlined in black. Both
 * passes share the inherited cellValues and claimed arrays, so coloring must finish before merging
 * begins.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects3.MosaicEffect;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class MosaicFilter extends PixelGridFilter {
    /**
     * Shorter side of the constructor's bitmap, or 200 without one. It scales the size parameter
     * here and in resetColors.
     */
    protected int baseSize = 200;

    public MosaicFilter(Bitmap bitmap) {
        this.type = BaseEffect.EffectType.MOSAIC;
        if (bitmap != null) {
            this.baseSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        }
        // With a bitmap, baseSize/150 is passed instead of 20, e.g. 6 for a 1200x900 bitmap.
        this.params[0] = new RangeParameter("Size", "px", bitmap == null ? 20 : this.baseSize / 150, 5, this.baseSize);
        this.colors = new ColorParameter[]{new ColorParameter(Color.BLACK), new ColorParameter(Color.WHITE), new ColorParameter(Color.RED), new ColorParameter(Color.YELLOW), new ColorParameter(Color.BLUE), new ColorParameter(Color.rgb(0, 160, 0))};
        this.mosaicEffect = new MosaicEffect(bitmap);
    }

    @Override
    public final Bitmap filter(Bitmap src) {
        Paint paint;
        Canvas canvas;
        Bitmap mBitmap;
        try {
            mBitmap = prepareGrid(src);
            int palLen = this.colors.length;
            int[] colors = new int[palLen];
            for (int i = 0; i < palLen; i++) {
                colors[i] = this.colors[i].getColor();
            }
            // Each cell takes the palette color nearest to its sampled pixel
            for (int y = 0; y < this.columns; y++) {
                for (int x = 0; x < this.rows; x++) {
                    double dist;
                    int red = Color.red(mBitmap.getPixel(this.blockSize * y, this.blockSize * x));
                    int green = Color.green(mBitmap.getPixel(this.blockSize * y, this.blockSize * x));
                    int blue = Color.blue(mBitmap.getPixel(this.blockSize * y, this.blockSize * x));
                    int nIdx = 0;
                    if (colors == null || colors.length == 0) {
                        this.cellValues[y][x] = Color.rgb(red, green, blue);
                    } else {
                        // 1000 exceeds the largest RGB distance (about 441.7, black to white), so
                        // the first color always becomes the candidate, and strict < keeps the
                        // earlier entry on ties. Example: pixel (200,30,30) is about 69.5 from red
                        // and 204.4 from black.
                        double min = 1000.0d;
                        for (int colorIndex = 0; colorIndex < colors.length; colorIndex++) {
                            dist = Math.sqrt((((Color.red(colors[colorIndex]) - red) * (Color.red(colors[colorIndex]) - red)) + ((Color.green(colors[colorIndex]) - green) * (Color.green(colors[colorIndex]) - green))) + ((Color.blue(colors[colorIndex]) - blue) * (Color.blue(colors[colorIndex]) - blue)));
                            if (dist < min) {
                                nIdx = colorIndex;
                                min = dist;
                            }
                        }
                        this.cellValues[y][x] = colors[nIdx];
                    }
                }
            }
            canvas = new Canvas(mBitmap);
            paint = PaintUtils.createFillPaint(Color.BLACK, false);
            Paint strokePaint = PaintUtils.createPaint(Color.BLACK, Paint.Style.STROKE, false);
            // The outline is a sixth of a block but never under 1 pixel, e.g. 2 for blockSize 12.
            strokePaint.setStrokeWidth(Math.max(1.0f, this.blockSize / 6.0f));
            for (int row = 0; row < this.rows; row++) {
                for (int column = 0; column < this.columns; column++) {
                    int w;
                    int h;
                    if (!this.claimed[column][row]) {
                        // random.nextInt needs a positive bound, so fewer than 2 columns (or rows,
                        // below) makes it throw and filter return null. The third argument lies
                        // between columns/4 and columns/4 + columns/2 - 1.
                        w = countSameRun(column, row, (this.columns / 4) + this.random.nextInt(this.columns / 2));
                        int[] runHeights = new int[w];
                        // The target height is either w, giving a square block, or a random value
                        // chosen like the width cap.
                        h = this.random.nextBoolean() ? w : (this.rows / 4) + this.random.nextInt(this.rows / 2);
                        for (int x2 = 0; x2 < w; x2++) {
                            runHeights[x2] = 1;
                            // Each column of the run counts how far down the cells stay in the
                            // starting cell's region, up to the target height, and counts at least
                            // 1 for the starting row.
                            for (int y2 = row + 1; y2 < row + h && isSameRegion(column, row, column + x2, y2); y2++) {
                                runHeights[x2] = runHeights[x2] + 1;
                            }
                        }
                        // The smallest height keeps the whole w by h rectangle inside the region,
                        // e.g. heights 3, 2, 4 give h = 2.
                        h = runHeights[0];
                        for (int j = 1; j < runHeights.length; j++) {
                            if (runHeights[j] < h) {
                                h = runHeights[j];
                            }
                        }
                        // Later iterations skip claimed cells, so each cell is painted as part of
                        // one block only.
                        for (int x3 = 0; x3 < w; x3++) {
                            for (int y3 = 0; y3 < h; y3++) {
                                this.claimed[column + x3][row + y3] = true;
                            }
                        }
                        // Cells map to pixels, e.g. blockSize 10 at column 3, row 2 with w 4 and h
                        // 2 gives (30,20) to (70,40).
                        Rect area = new Rect(this.blockSize * column, this.blockSize * row, (w * this.blockSize) + (this.blockSize * column), (h * this.blockSize) + (this.blockSize * row));
                        paint.setColor(this.cellValues[column][row]);
                        canvas.drawRect(area, paint);
                        canvas.drawRect(area, strokePaint);
                    }
                }
            }
            return mBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void resetColors(boolean auto) {
        super.resetColors(auto);
        setRange(0, 10, this.baseSize / 20);
    }
}
