/*
 * Cuts a photo into a grid of square cells, frames each one like a print with GradientBorderEffect
 * and lays them out with gaps on a background-coloured canvas, optionally tilted, scattered and
 * shadowed. render sizes the grid with layoutGrid. If the canvas would exceed the memory-based
 * limit, it halves the source and lays the grid out again. It then works out each cell's source
 * rectangle and calls drawCell for the regular cells, then for randomly picked ones, and finally
 * runs the Shadow pass. layoutGrid writes the size fields that drawCell and render read, so it
 * must run first. Any exception in render yields null.
 */
package dream.villa.droste.effect.photoeditor.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.layout.Shadow;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class ScatterPhotosEffect extends BaseEffect {
	
    /**
     * Frames every cell; render copies its own Border width into this effect before drawing.
     */
    private GradientBorderEffect borderEffect = new GradientBorderEffect();
    
    /**
     * The constructor fixes this pass's third and fourth range values and its second flag; render
     * sets the offsets, transparency and colour on each use.
     */
    private Shadow postEffect = new Shadow();

    public ScatterPhotosEffect(Bitmap aBitsPreview) {
        this.type = EffectType.SCATTER_PHOTOS;
        this.rangeParameters[0] = new RangeParameter("Count", "", 6, 1, 20);
        this.rangeParameters[1] = new RangeParameter("Border width", "", 6, 1, 12);
        this.booleanParameters[0] = new BooleanParameter("Shadow", true);
        this.booleanParameters[1] = new TransparentParameter(false);
        this.booleanParameters[2] = new BooleanParameter("Rotate", true);
        this.booleanParameters[3] = new BooleanParameter("Remove randomly some photos", false);
        // The default background is the preview's top-left pixel, or mid grey when there is no
        // preview.
        this.colorParameters[0] = new BackgroundColorParameter(null == aBitsPreview ? Color.rgb(128, 128, 128) : aBitsPreview.getPixel(0, 0));

        postEffect.rangeParameters[2].setValue(50);
        postEffect.rangeParameters[3].setValue(20);
        postEffect.booleanParameters[1].checked = true;
	}
	
    /**
     * cellWidth and cellHeight equal the size GradientBorderEffect gives a square of cellSize,
     * because its border is also (2 * cellSize) / 40 and its bottom strip (Border width + 1) / 2
     * borders.
     */
    private int cellSize, cellWidth, cellHeight,
            rows, columns, extraRows, extraColumns, canvasWidth, canvasHeight;

    private int spacing, gap, margin;

    // Computes the cell grid for a source of W x H and the size of the resulting canvas.
    private void layoutGrid(int W, int H) {
        // For 1200 x 900 with Count 6 and Border width 6: cellSize 200, spacing 10, cellWidth 220,
        // cellHeight 240, 6 columns, 4 rows, margin 51, canvas 1472 x 1092. A Count above W makes
        // cellSize 0, and the division below throws ArithmeticException.
        this.cellSize = W / this.rangeParameters[0].getValue();
        this.spacing = Math.max(1, (this.cellSize + this.cellSize) / 40);
        int borderHalf = (this.rangeParameters[1].getValue() + 1) / 2;
        this.cellWidth = this.cellSize + this.spacing * 2;
        this.cellHeight = this.cellSize + this.spacing + borderHalf * this.spacing;
        this.columns = W / this.cellSize;
        this.rows = H / this.cellSize;
        // These remainders decide how many of the first columns and rows render widens by one
        // pixel.
        this.extraColumns = W % this.cellSize;
        this.extraRows = H % this.cellSize;
        this.gap = this.spacing;
        this.margin = this.cellSize / 4 + 1;
        // Each side holds n cells with a gap between neighbours but none after the last, plus a
        // margin at both ends.
        this.canvasWidth = this.margin * 2 + this.columns * (this.cellWidth + this.gap) - this.gap;
        this.canvasHeight = this.margin * 2 + this.rows * (this.cellHeight + this.gap) - this.gap;
    }

    // Crops one cell, frames it and draws it; a randomly placed cell may be skipped.
    private void drawCell(Bitmap aBitmap, Canvas aCanvas, Paint aPaint, int c, int l, int[] aLeftPositions, int[] aTopPositions,
                          int[] aCellWidths, int[] aCellHeights, boolean aRotate, boolean aRandomOffset) {
        try {
            // c indexes columns and l rows in the offset and size arrays.
            Bitmap cellBitmap = BitmapUtils.cropRect(aBitmap, aLeftPositions[c], aTopPositions[l], aCellWidths[c],
                    aCellHeights[l]);
            Bitmap borderedCell = this.borderEffect.render(cellBitmap);
            cellBitmap.recycle();
            int cellLeft = this.margin + c * (this.cellWidth + this.gap);
            int cellTop = this.margin + l * (this.cellHeight + this.gap);

            // A scattered cell is dropped when chance(33) is true; otherwise it goes anywhere over
            // the grid area. With a single column or row nextInt gets 0 and throws, and the empty
            // catch skips the cell.
            if (aRandomOffset) {
                if (chance(33)) {
                    borderedCell.recycle();
                    return;
                }
                cellLeft = this.margin + this.random.nextInt((this.columns - 1) * (this.cellWidth + this.gap));
                cellTop = this.margin + this.random.nextInt((this.rows - 1) * (this.cellHeight + this.gap));
            }
            if (aRotate) {
                aCanvas.save();
                // The tilt runs from -10 to 10 degrees, tripled to -30 to 30 for scattered cells,
                // around the cell centre.
                int angle = this.random.nextInt(21) - 10;
                aCanvas.rotate(aRandomOffset ? angle * 3 : angle, cellLeft + this.cellWidth / 2, cellTop + this.cellHeight / 2);
            }

            aCanvas.drawBitmap(borderedCell, cellLeft, cellTop, aPaint);
            if (aRotate) {
                aCanvas.restore();
            }
            borderedCell.recycle();
        } catch (Exception aException) {
        }
    }


    @Override
    public final Bitmap render(Bitmap aBitmap) {
        Bitmap result = null;

        try {
            int width = aBitmap.getWidth();
            int height = aBitmap.getHeight();
            this.borderEffect.rangeParameters[0].setValue(this.rangeParameters[1].getValue());
            boolean addShadow = this.booleanParameters[0].checked;
            boolean transparent = this.booleanParameters[1].checked;
            boolean rotate = this.booleanParameters[2].checked;
            boolean removeRandomly = this.booleanParameters[3].checked;

            this.layoutGrid(width, height);

            int maxDim = dream.villa.droste.effect.photoeditor.Activity.ScreenSize.getMemoryBasedSize();

            boolean isHalved = false;
            Bitmap bitmap;
            // If either canvas side exceeds the limit, the layout is recomputed from the halved
            // source, which is recycled at the end.
            if ((this.canvasWidth > maxDim) || (this.canvasHeight > maxDim)) {
                isHalved = true;
                bitmap = BitmapUtils.halve(aBitmap);
                this.layoutGrid(bitmap.getWidth(), bitmap.getHeight());
            } else {
                bitmap = aBitmap;
            }

            // The fourth argument is true when a shadow or a transparent background is wanted.
            result = BitmapUtils.createFilled(this.canvasWidth, this.canvasHeight, this.colorParameters[0].getColor(),
                    addShadow || transparent);

            int[] x = new int[this.columns];
            int[] y = new int[this.rows];
            int[] cellOrigX = new int[this.columns];
            int[] cellOrigY = new int[this.rows];
            for (int cellIdx = 0; cellIdx < this.columns; cellIdx++) {
                // The first extraColumns columns are one pixel wider, and offsets add up the
                // widths before them: widths 201, 201, 200 give offsets 0, 201, 402.
                x[cellIdx] = cellIdx < this.extraColumns ? this.cellSize + 1 : this.cellSize;
                cellOrigX[cellIdx] = cellIdx == 0 ? 0 : cellOrigX[cellIdx - 1] + x[cellIdx - 1];
            }
            for (int cellIdx = 0; cellIdx < this.rows; cellIdx++) {
                y[cellIdx] = cellIdx < this.extraRows ? this.cellSize + 1 : this.cellSize;
                cellOrigY[cellIdx] = cellIdx == 0 ? 0 : cellOrigY[cellIdx - 1] + y[cellIdx - 1];
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            if (rotate) {
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
            }

            int selectedCount = 0;
            Point[] selectedPoints = new Point[100];
            if (removeRandomly) {
                // Here row runs over columns and col over rows, matching the c and l of drawCell.
                for (int row = 0; row < this.columns; row++) {
                    for (int col = 0; col < this.rows; col++) {
                        if (selectedCount == selectedPoints.length) {
                            break;
                        }
                        // Cells in the first column or first row are never picked; any other cell
                        // is picked when chance(10) is true, up to 100 in all. If none is picked,
                        // one random cell anywhere is used.
                        if ((row > 0) && (col > 0) && chance(10)) {
                            selectedPoints[selectedCount] = new Point(row, col);
                            selectedCount++;
                        }
                    }
                    if (selectedCount == selectedPoints.length) {
                        break;
                    }
                }
                if (selectedCount == 0) {
                    selectedPoints[0] = new Point(this.random.nextInt(this.columns), this.random.nextInt(this.rows));
                    selectedCount = 1;
                }
            }
            for (int row = 0; row < this.columns; row++) {
                for (int col = 0; col < this.rows; col++) {
                    boolean isSelected = false;
                    // Selected cells leave the regular grid; they are drawn scattered below
                    if (removeRandomly) {
                        for (int p = 0; p < selectedCount; p++) {
                            if ((row == selectedPoints[p].x) && (col == selectedPoints[p].y)) {
                                isSelected = true;
                                break;
                            }
                        }
                    }
                    if (!isSelected) {
                        this.drawCell(bitmap, canvas, paint, row, col, cellOrigX, cellOrigY, x,
                                y, rotate, false);
                    }
                }
            }
            // Picked cells are drawn last, so they lie on top of the grid at random places.
            for (int p = 0; p < selectedCount; p++) {
                this.drawCell(bitmap, canvas, paint, selectedPoints[p].x, selectedPoints[p].y, cellOrigX,
                        cellOrigY, x, y, rotate, true);
            }

            if (addShadow) {
                // The shadow gets the spacing for its first two values and the background colour;
                // once replaced, the unshadowed canvas is recycled.
                this.postEffect.rangeParameters[0].setValue(this.spacing);
                this.postEffect.rangeParameters[1].setValue(this.spacing);
                this.postEffect.booleanParameters[0].checked = transparent;
                this.postEffect.colorParameters[0].setColor(this.colorParameters[0].getColor());

                Bitmap result2 = this.postEffect.render(result);
                result.recycle();
                result = result2;
            }
            if (isHalved) {
                BitmapUtils.recycle(bitmap);
            }
        }
        catch (Exception aException) {
            result = null;
        }
        return result;
    }

    @Override
    public final void randomize(boolean aUseColor) {
        super.randomize(aUseColor);
        this.booleanParameters[2].checked = true;
        // Picks a random grey from 64 to 255 on all three channels, after the base randomize;
        // Rotate is forced on.
        int c = this.random.nextInt(192) + 64;
        this.colorParameters[0].setColor(Color.rgb(c, c, c));
    }

}
