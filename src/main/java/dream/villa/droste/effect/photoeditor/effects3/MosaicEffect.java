/*
 * Turns a bitmap into a mosaic of square cells of a chosen pixel size, each filled with one colour
 * taken from a filtered downscale of the image. apply asks sampleGrid for a [column][row] colour
 * array, then paints each cell onto a fresh same-size bitmap filled with the background colour. A
 * cell is painted as a filled square, or with the Dots option as an anti-aliased circle. Both
 * methods read the Size setting from numbers[0] on their own, so they agree as long as it does not
 * change between the two reads. onSelected resets some options and picks a new size and background
 * colour.
 */
package dream.villa.droste.effect.photoeditor.effects3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

import java.lang.reflect.Array;

public final class MosaicEffect extends BaseEffect {
    public MosaicEffect(Bitmap sourceBitmap) {
        super();
        type = BaseEffect.EffectType.MOSAIC;
        // Default size is a twentieth of the shorter side, at least 5, or 40 when no bitmap is
        // given; e.g. a 1000x800 image gives 800/20 = 40.
        numbers[0] = new RangeParameter("Size", "px", sourceBitmap == null ? 40 : Math.max(5, Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight()) / 20), 1, 400);
        checks[0] = new BooleanParameter("Grid", false);
        checks[1] = new BooleanParameter("Dots", false);
        // checks[2] decides whether the background bitmap made in apply is transparent, and
        // colors[0] is its fill colour, which shows between dots.
        checks[2] = new TransparentParameter(true);
        colors[0] = new BackgroundColorParameter(0, 0, 0);
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        Bitmap result;
        if (bitmap == null) {
            result = null;
        } else {
            try {
                int groupSize = numbers[0].getValue();
                boolean drawGrid = this.checks[0].checked;
                boolean drawDots = this.checks[1].checked;
                // With size 1 every cell would be a single pixel, so a copy is returned and the
                // background, grid and dot options have no effect.
                if (groupSize == 1) {
                    result = BitmapUtils.copy(bitmap);
                } else {
                    int[][] rgb = sampleGrid(bitmap);
                    // columns and rows are width and height over groupSize rounded up, so the last
                    // column or row can reach past the bitmap edge and is clipped by the canvas.
                    int columns = rgb.length;
                    int rows = rgb[0].length;
                    result = BitmapUtils.createSameSize(bitmap, colors[0].getColor(), this.checks[2].checked);
                    Canvas canvas = new Canvas(result);
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.FILL);
                    if (drawDots) {
                        p.setFlags(Paint.ANTI_ALIAS_FLAG);
                    }
                    // The radius leaves a gap of at least one pixel on each side: size 40 gives
                    // half 20 and radius 20 - max(1, 2) = 18, size 10 gives 5 - 1 = 4.
                    float half = groupSize / 2.0F;
                    // dots are drawn slightly smaller than the cell so they stay apart
                    float radius = half - Math.max(1.0F, groupSize / 20.0F);
                    for (int x = 0; x < columns; x++) {
                        for (int y = 0; y < rows; y++) {
                            p.setColor(rgb[x][y]);
                            if (drawDots) {
                                canvas.drawCircle(x * groupSize + half, y * groupSize + half, radius, p);
                            } else {
                                // Square x spans x*groupSize to (x+1)*groupSize, so neighbouring
                                // squares tile without gaps.
                                canvas.drawRect(x * groupSize, y * groupSize, x * groupSize + groupSize, y * groupSize + groupSize, p);
                                // Grid lines are drawn only with squares, never with dots: a top
                                // and a left edge per cell, coloured from the source pixel at the
                                // top-left corner of cell (columns-1-x, rows-1-y), so cell (0,0)
                                // takes the colour of the last cell.
                                if (drawGrid && columns - 1 - x >= 0 && rows - 1 - y >= 0) {
                                    // grid lines take the colour of the mirrored cell
                                    p.setColor(bitmap.getPixel((columns - 1 - x) * groupSize, (rows - 1 - y) * groupSize));
                                    canvas.drawLine(x * groupSize, y * groupSize, (x + 1) * groupSize, y * groupSize, p);
                                    canvas.drawLine(x * groupSize, y * groupSize, x * groupSize, (y + 1) * groupSize, p);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while sampling or drawing gives null, the same as a null input.
                result = null;
            }
        }
        return result;
    }

    /** Returns one colour per cell, indexed [column][row]. */
    public final int[][] sampleGrid(Bitmap bitmap) {
        // Reads the size itself at call time, so the grid matches whatever Size holds now.
        int groupSize = numbers[0].getValue();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[][] grid;
        if (groupSize == 1) {
            // Array.newInstance(int.class, width, height) builds int[width][height]; getPixels
            // fills a row-major array, so the pixel at index y*width + x goes to grid[x][y].
            grid = (int[][]) Array.newInstance(int.class, width, height);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    grid[x][y] = pixels[y * width + x];
                }
            }
        } else {
            // Partial cells count as whole ones: width 1000 with size 30 gives 33 full columns
            // plus one for the 10 pixels left over, so 34.
            int columns = width / groupSize;
            int rows = height / groupSize;
            if (width % groupSize > 0) {
                columns++;
            }
            if (height % groupSize > 0) {
                rows++;
            }
            grid = (int[][]) Array.newInstance(int.class, columns, rows);
            // scale the image down so each cell becomes a single pixel
            Bitmap scaled = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888);
            // The whole image is drawn into a columns x rows bitmap with bitmap filtering, so each
            // output pixel is a filtered blend of its area rather than one unfiltered sample.
            new Canvas(scaled).drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, columns, rows), new Paint(Paint.FILTER_BITMAP_FLAG));
            int[] pixels = new int[columns * rows];
            scaled.getPixels(pixels, 0, columns, 0, 0, columns, rows);
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    // Same row-major to [column][row] transpose as the size-1 branch.
                    grid[x][y] = pixels[y * columns + x];
                }
            }
        }
        return grid;
    }

    @Override
    public final void onSelected(boolean setup) {
        super.onSelected(setup);
        // Only Grid and Transparent are reset, so Dots keeps its earlier state; the background
        // becomes a colour derived from the effect's seed.
        randomizeNumber(0, 10, 100);
        this.checks[0].checked = false;
        this.checks[2].checked = false;
        this.colors[0].setColor(RandomColors.randomColor(this.seed));
    }
}
