/*
 * Turns an image into a grid of posterized copies, each mapping a pixel's gray level to one of
 * three or four colors from that tile's color table. filter sizes one cell with scaleToFit, and
 * splitTiles makes one bitmap per enabled color table. The cells are then drawn on a white canvas
 * with optional gaps, cycling through the tiles. Subclasses fill the tables through setTileColors,
 * whose latest call also sets mode, the number of gray levels used for every tile.
 */
package dream.villa.droste.effect.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.color.ColorPacker;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.a.b.color.Grayscale;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ContrastParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public abstract class PatternEffect extends BaseEffect {

    /**
     * 3 selects three gray levels; any other value selects four. setTileColors sets it.
     */
    public int mode = 3;
    /**
     * One row per tile and one column per tone, with tone 0 for the darkest gray.
     */
    protected int[][] tiles = new int[10][10];
    /**
     * splitTiles reads only the first tileCount flags; randomize writes all ten.
     */
    public boolean[] enabled = new boolean[10];
    public int tileCount = 9; // 9 tiles are available

    /**
     * True when the bitmap's longer side is over the size limit, so that it is halved first.
     */
    protected final boolean needsDownscale(Bitmap bitmap) {
        return Math.max(bitmap.getWidth(), bitmap.getHeight()) > ScreenSize.getMemoryBasedSize();
    }

    /**
     * The part of the bitmap that the pattern covers: all of it.
     */
    protected final Rect cropRect(Bitmap bitmap) {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public PatternEffect() {
        parameters[0] = new RangeParameter("Width", "", 3, 1, 10);
        parameters[1] = new RangeParameter("Height", "", 3, 1, 10);
        parameters[2] = new RangeParameter("Spacing", "%", 0, 0, 10);
        parameters[3] = new ContrastParameter();
        booleanParameters[0] = new BooleanParameter("Square", false);

        for (int k = 0; k < 10; ++k) {
            enabled[k] = true;
        }
    }

    /**
     * Returns one bitmap per enabled tile, in index order, each the size of bmpIn. Null input
     * gives null. If something throws, the entries not yet made stay null.
     */
    private Bitmap[] splitTiles(final Bitmap bmpIn) {
        if (bmpIn == null) {
            return null;
        }
        // count active tiles
        int tiles9 = 0;
        for (int k = 0; k < tileCount; ++k) {
            if (enabled[k]) {
                tiles9++;
            }
        }
        // This switches tile 0 on in the field itself, so the change outlasts the call.
        if (tiles9 == 0) {
            tiles9 = 1;
            enabled[0] = true; // use the first tile, if none are active
        }
        // create array for indices
        final int[] indices = new int[tiles9];
        int i = 0;
        for (int k = 0; k < tileCount; ++k) {
            if (enabled[k]) {
                indices[i] = k;
                i++;
            }
        }

        final Bitmap[] result = new Bitmap[tiles9];
        try {
            final int width = bmpIn.getWidth();
            final int height = bmpIn.getHeight();

            result[0] = BitmapUtils.copy(bmpIn);
            // Each pixel is classified once from pixels[0], and its tone is written into every
            // tile's array. The tiles therefore differ only by their color tables.
            final int[][] pixels = new int[tiles9][width * height];
            result[0].getPixels(pixels[0], 0, width, 0, 0, width, height);

            // create threshold tables
            final int contrast = parameters[3].getValue();
            final float[] redTable = Grayscale.buildRedTable();
            final float[] greenTable = Grayscale.buildGreenTable();
            final float[] blueTable = Grayscale.buildBlueTable();
            if (mode == 3) { // three colors
                // Contrast moves both cut points around 8. At 8 they are 100 and 150, so gray 120
                // gets tone 1; at 10 they become 112 and 170.
                final int firstThreshold = 100 + ((contrast - 8) * 6);
                final int secondThreshold = 150 + ((contrast - 8) * 10);
                for (int x = 0; x < pixels[0].length; x++) {
                    int pixel = pixels[0][x];
                    int value = (int) (redTable[(pixel >> 16) & 0xff] + greenTable[(pixel >> 8) & 0xff] + blueTable[pixel & 0xff]);
                    int tone = 0;
                    if (value >= firstThreshold) {
                        tone = (value < secondThreshold) ? 1 : 2;
                    }
                    for (i = 0; i < tiles9; ++i) {
                        pixels[i][x] = tiles[indices[i]][tone];
                    }
                }
            } else {
                // At contrast 8 the three cut points are 60, 100 and 140, so gray 130 gets tone 2.
                final int firstThreshold = 60 + ((contrast - 8) * 6);
                final int secondThreshold = 100 + ((contrast - 8) * 8);
                final int thirdThreshold = 140 + ((contrast - 8) * 10);
                for (int x = 0; x < pixels[0].length; x++) {
                    int pixel = pixels[0][x];
                    int value = (int) (redTable[(pixel >> 16) & 0xff] + greenTable[(pixel >> 8) & 0xff] + blueTable[pixel & 0xff]);
                    int tone = 0;
                    if (value >= firstThreshold) {
                        tone = (value < secondThreshold) ? 1 : ((value < thirdThreshold) ? 2 : 3);
                    }
                    for (i = 0; i < tiles9; ++i) {
                        pixels[i][x] = tiles[indices[i]][tone];
                    }
                }
            }
            // Tile 0 reuses the copy made above; the other tiles are new bitmaps in bmpIn's
            // config.
            result[0].setPixels(pixels[0], 0, width, 0, 0, width, height);

            for (i = 1; i < tiles9; ++i) {
                result[i] = Bitmap.createBitmap(pixels[i], width, height, bmpIn.getConfig());
            }
        } catch (final Exception ex) {
        }
        return result;
    }

    /**
     * Makes the bitmap for one grid cell; when no crop or scaling is needed it makes a copy, so
     * the caller can recycle the result. With square set on a non-square image, a centered square
     * of the shorter side is cut first.
     */
    public static Bitmap scaleToFit(Bitmap bmp, final int cols, final int rows, final int spacing, final Boolean square) {

        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();

        Bitmap cropped = null;
        if (square && w != h) {
            int dim = Math.min(w, h);
            // cropping - so that the image is more or less square
            cropped = Bitmap.createBitmap(bmp, (bmp.getWidth() - dim) / 2, (bmp.getHeight() - dim) / 2, dim, dim);
            w = h = dim;
        }

        // keep the tiled result within the maximum size
        final int maxSize = ScreenSize.getMemoryBasedSize();

        int width, height;
        if (spacing > 0) {
            // The gap is spacing percent of the mean side. For w = 400, h = 300 and spacing 2, the
            // gap is 2 * 700 / 200 = 7, and 3 columns need 3 * 407 + 7 = 1228 px.
            int space = spacing * (w + h) / 200;
            width = cols * (w + space) + space;
            height = rows * (h + space) + space;
        } else {
            width = w * cols;
            height = h * rows;
        }

        // When the grid is over the limit, each cell gets an equal share of the size from
        // fitToScreen. With spacing, the gap is recomputed from that share and the gaps are taken
        // out of the fitted size.
        if (width > maxSize || height > maxSize) {
            Point screen = BitmapUtils.fitToScreen(width, height);
            // consider number of tiles
            width = screen.x / cols;
            height = screen.y / rows;

            if (spacing > 0) {
                int space = (height + width) * spacing / 200;
                width = (screen.x - cols * space - space) / cols;
                height = (screen.y - rows * space - space) / rows;
            }

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(cropped != null ? cropped : bmp, width, height, true);

            if (cropped == null) {
                cropped = scaledBitmap;
            } else {
                // Only the intermediate crop is recycled; bmp belongs to the caller.
                cropped.recycle();
                cropped = scaledBitmap;
            }
        } else if (cropped == null) {
            // A copy, so filter can recycle the result without touching the input.
            cropped = BitmapUtils.copy(bmp);
        }
        return cropped;
    }

    @Override
    public final Bitmap filter(final Bitmap bmpIn) {
        if (bmpIn == null) {
            return null;
        }
        try {
            // make sure our bitmap is not too big
            final int cols = parameters[0].getValue();
            final int rows = parameters[1].getValue();
            final int spacing = parameters[2].getValue();

            Bitmap bmp = scaleToFit(bmpIn, cols, rows, spacing, booleanParameters[0].checked);
            final int w = bmp.getWidth(), h = bmp.getHeight();

            int space = 0;
            if (spacing > 0) {
                // Same gap formula as scaleToFit, here applied to the final cell size.
                space = (spacing * (w + h) / 200);
            }
            Bitmap result = BitmapUtils.createFilled(space + cols * (w + space), space + rows * (h + space), Color.WHITE, false);
            // prepare tiles
            final Bitmap[] tiles = splitTiles(bmp);

            Canvas canvas = new Canvas(result);

            int tileIndex = 0;
            // tiles here is the local array of tile bitmaps from splitTiles, not the color-table
            // field of the same name.
            final int numTiles = tiles.length;
            for (int y = 0; y < rows; ++y) {
                for (int x = 0; x < cols; ++x) {
                    // When cols is a multiple of the tile count, the first cell moves index 0 to
                    // the last tile. With 3 tiles and 3 columns every row then draws 2, 0, 1 and
                    // ends back at 2, so this fires only once. With other column counts the index
                    // carries over from row to row, so rows start on different tiles.
                    if (cols % numTiles == 0 && x == 0 && tileIndex == 0 && --tileIndex < 0) {
                        tileIndex += numTiles;
                    }
                    canvas.drawBitmap(tiles[tileIndex], space + x * (w + space), space + y * (h + space), null);
                    tileIndex++;
                    if (tileIndex == numTiles) {
                        tileIndex = 0;
                    }
                }
            }
            // bmp is the cell bitmap from scaleToFit, so recycling it leaves bmpIn intact.
            bmp.recycle();
            return result;
        } catch (final Exception ex) {
            return null;
        }
    }

    @Override
    public final void randomize(final boolean isPreview) {
        // Spacing becomes 3 when chance(25) holds, otherwise 0.
        parameters[2].setValue(chance(25) ? 3 : 0);

        // The draw is 0 to 99: above 75 turns on all tileCount tiles, above 50 three, above 25
        // two, otherwise one. Tiles are counted from index 0, so a draw of 60 turns on tiles 0, 1
        // and 2.
        final int value = random.nextInt(100);
        int minTiles;
        if (value > 75) {
            minTiles = tileCount;
        } else if (value > 50) {
            minTiles = 3;
        } else if (value > 25) {
            minTiles = 2;
        } else {
            minTiles = 1;
        }
        for (int k = 0; k < 10; ++k) {
            enabled[k] = k < minTiles;
        }
        if (minTiles <= 3 && chance(25)) {
        }
    }

    /**
     * Fills tones 0 to 2 of one tile and sets three-level mode for the whole effect. The tile's
     * tone 3 entry keeps its old value.
     */
    protected final void setTileColors(final int tile, final int r0, final int g0, final int b0, final int r1, final int g1, final int b1, final int r2, final int g2, final int b2) {
        tiles[tile][0] = ColorPacker.packRgb(r0, g0, b0);
        tiles[tile][1] = ColorPacker.packRgb(r1, g1, b1);
        tiles[tile][2] = ColorPacker.packRgb(r2, g2, b2);
        mode = 3;
    }

    /**
     * Setting mode 10 makes splitTiles use four gray levels for every tile. When the two overloads
     * are mixed, the last call decides.
     */
    protected final void setTileColors(final int tile, final int r0, final int g0, final int b0, final int r1, final int g1, final int b1, final int r2, final int g2, final int b2, final int r3, final int g3, final int b3) {
        tiles[tile][0] = ColorPacker.packRgb(r0, g0, b0);
        tiles[tile][1] = ColorPacker.packRgb(r1, g1, b1);
        tiles[tile][2] = ColorPacker.packRgb(r2, g2, b2);
        tiles[tile][3] = ColorPacker.packRgb(r3, g3, b3);
        mode = 10;
    }
}
