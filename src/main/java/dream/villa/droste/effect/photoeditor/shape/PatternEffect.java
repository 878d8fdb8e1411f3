/*
 * Renders one of four shape patterns, chosen by the type passed to the constructor. Radial stamps
 * a shape along recorded point paths over a copy of the image, scatter places shapes that do not
 * overlap, tiles fills a grid of cells, and stripes alternates plain columns with columns that
 * hold shapes. apply dispatches on type to one drawing method, and each of these returns null if
 * anything throws. Every drawing method gets its shape through pickShape, which uses the category
 * in choices[0] and the shape index in parameters[2] to select from shapeSets. parameters[0] holds
 * a size or a count, and the toggle and color slots mean different things for each type, so the
 * constructor and reset must agree on them.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.color.ColorPacker;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.drawing.PointPath;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.PreserveTransparencyParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;
import dream.villa.droste.effect.photoeditor.graphics.PathUtils;

public final class PatternEffect extends BaseEffect {
    private int variant;
    protected ShapeSet[] shapeSets;
    /**
     * Holds up to 100 recorded point paths. drawSegments draws only the first segmentCount
     * entries, so the count must never exceed the number of filled slots.
     */
    private PointPath[] segments;
    private Paint paint;
    public int segmentCount;

    public PatternEffect(Bitmap image, int patternType) {
        // getShapeNames, getMaxCount and getShapes each treat a null array as having no shapes, so
        // the effect can still be built without one.
        this.shapeSets = ScreenSize.getShapeSets();
        this.segments = new PointPath[100];
        this.paint = new Paint();
        this.segmentCount = 0;
        this.type = patternType;
        this.variant = 0;
        this.paint.setAntiAlias(true);
        // The upper bound is the last index of the largest set, so every category fits. reset
        // narrows it to the current category, and pickShape keeps within a smaller one.
        this.parameters[2] = new RangeParameter("Shape", "", 0, 0, getMaxCount() - 1, true);
        // The option list is the set names in shapeSets order, so the chosen index doubles as the
        // index into shapeSets that getCategory returns.
        this.choices[0] = new ChoiceParameter("Category", 5, getShapeNames(), false);
        if (patternType == EffectType.RADIAL) {
            int size;
            if (image == null) {
                size = 32;
            } else {
                // Worked example: a 1000x750 image gives min 750 / 25 = 30, so the size is 30. A
                // 200x200 image gives 8, which is raised to the floor of 10.
                size = Math.max(10, Math.min(image.getWidth(), image.getHeight()) / 25);
            }
            this.parameters[0] = new RangeParameter("Size", "", size, 1, 400);
            this.parameters[1] = new OpacityParameter();
            this.toggles[0] = new BooleanParameter("Rotate randomly", true);
            this.toggles[1] = new BooleanParameter("Increase size", false);
            this.colors[0] = new ColorParameter("Color", -3145728);
        } else if (patternType == EffectType.SCATTER) {
            this.parameters[0] = new RangeParameter("Count", "", 100, 1, 200);
            this.toggles[0] = new TransparentParameter(false);
            this.toggles[1] = new BooleanParameter("Random", true);
            this.toggles[2] = new PreserveTransparencyParameter(false);
            this.colors[0] = new ColorParameter("Color", RandomColors.randomColor(this.random));
            this.colors[1] = new BackgroundColorParameter(Color.WHITE);
        } else if (patternType == EffectType.TILES) {
            this.parameters[0] = new RangeParameter("Count", "", 4, 1, 40);
            this.toggles[0] = new BooleanParameter("Alternating colors", true);
            this.toggles[1] = new BooleanParameter("Flip", true);
            this.colors[0] = new ColorParameter("Color1", RandomColors.randomColor(this.random));
            this.colors[1] = new ColorParameter("Color2", RandomColors.randomColor(this.random));
        } else if (patternType == EffectType.STRIPES) {
            this.parameters[0] = new RangeParameter("Count", "", 10, 2, 100);
            this.colors[0] = new ColorParameter("Color1", 200, 64, 96);
            this.colors[1] = new ColorParameter("Color2", 252, 191, 201);
            this.toggles[0] = new BooleanParameter("Random", true);
        }
        // Scatter and tiles go through reset here, which also narrows the shape-index range to the
        // current category. Radial and stripes keep the values set above.
        if (!(patternType == EffectType.RADIAL || patternType == EffectType.STRIPES)) {
            reset(true);
        }
    }

    @Override
    public final Bitmap apply(Bitmap image) {
        // An unknown type falls through to null, the same result the drawing methods give when
        // they fail.
        if (this.type == EffectType.RADIAL) {
            return drawRadial(image);
        }
        if (this.type == EffectType.SCATTER) {
            return drawScatter(image);
        }
        if (this.type == EffectType.TILES) {
            return drawTiles(image);
        }
        if (this.type == EffectType.STRIPES) {
            return drawStripes(image);
        }
        return null;
    }

    private Bitmap drawTiles(Bitmap image) {
        Bitmap bitmap;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // Uses the fixed shape at the current index. A category with no shape set yields null,
            // and then no bitmap.
            PathData pathData = pickShape(false);
            if (pathData == null) {
                bitmap = null;
            } else {
                int count = this.parameters[0].getValue();
                boolean alternating = this.toggles[0].checked;
                boolean flip = this.toggles[1].checked;
                // The division is done in integers before the float conversion. For a 1000x750
                // image with count 4: cellSize 187, halfCell 93.5, inset 18.7, columns 5 and rows
                // 4. The output is then 935x748, cropped to whole cells rather than matching the
                // source.
                float cellSize = (float) Math.max(1, Math.min(width, height) / count);
                float halfCell = cellSize / 2.0f;
                float inset = cellSize / 10.0f;
                int columns = (int) Math.max(1.0f, ((float) width) / cellSize);
                int rows = (int) Math.max(1.0f, ((float) height) / cellSize);
                // The colors[1] fill is the background for every cell that the checkerboard does
                // not repaint.
                bitmap = BitmapUtils.createFilled((int) (columns * cellSize), (int) (rows * cellSize), this.colors[1].getColor(), false);
                Canvas canvas = new Canvas(bitmap);
                this.paint.setColor(this.colors[0].getColor());
                Paint swappedPaint = null;
                if (alternating) {
                    // The copy keeps the anti-aliasing of the shared paint and changes only the
                    // color, so the two paints differ just in color.
                    swappedPaint = new Paint(this.paint);
                    swappedPaint.setColor(this.colors[1].getColor());
                }
                for (int column = 0; column < columns; column++) {
                    for (int row = 0; row < rows; row++) {
                        // The shape is 90% of the cell, centred in it, which leaves a margin of
                        // inset / 2 on each side.
                        float shapeSize = cellSize - inset;
                        // every other cell is flipped when "Flip" is on
                        Path shape = PathUtils.buildTransformedPath(pathData, ((float) column) * cellSize + halfCell, ((float) row) * cellSize + halfCell, shapeSize, shapeSize, flip && (column + row) % 2 == 1, false, false);
                        if (alternating) {
                            // checkerboard: swap background and shape colors on odd cells
                            canvas.drawRect(((float) column) * cellSize, ((float) row) * cellSize, ((float) column) * cellSize + cellSize, ((float) row) * cellSize + cellSize, (column + row) % 2 == 1 ? this.paint : swappedPaint);
                            canvas.drawPath(shape, (column + row) % 2 == 1 ? swappedPaint : this.paint);
                        } else {
                            // Without alternating colors, every shape is drawn in colors[0] on the
                            // colors[1] fill.
                            canvas.drawPath(shape, this.paint);
                        }
                    }
                }
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    private Bitmap drawScatter(Bitmap image) {
        Bitmap result;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // The shapes are drawn on a copy, which is flooded with the background color unless
            // the transparent toggle keeps the source pixels.
            result = BitmapUtils.copy(image);
            if (!this.toggles[0].checked) {
                result.eraseColor(this.colors[1].getColor());
            }
            boolean randomShapes = this.toggles[1].checked;
            Path path = null;
            PathData pathData = pickShape(randomShapes);
            Canvas canvas = new Canvas(result);
            this.paint.setColor(this.colors[0].getColor());
            int count = this.parameters[0].getValue();
            Rect[] placed = new Rect[count];
            int placedCount = 0;
            // Example for 800x600: minSize is max(8, 15) = 15 and sizeRange is 150, so sizes fall
            // between 15 and 164.
            int minSize = Math.max(8, Math.min(width, height) / 40);
            int sizeRange = Math.max(1, Math.min(width, height) / 4);
            // up to 50 attempts per shape; a shape overlapping an already placed one is skipped
            for (int attempt = 0; attempt < count * 50 && placedCount != count; attempt++) {
                int x = this.random.nextInt(width);
                int y = this.random.nextInt(height);
                int size = minSize + this.random.nextInt(sizeRange);
                int halfWidth = size / 2;
                int shapeHeight;
                // In random mode the shape is not chosen yet, so its height is taken to equal its
                // width. A fixed shape is built at the candidate point first so that its real
                // height can be measured.
                if (randomShapes) {
                    shapeHeight = size;
                } else {
                    path = PathUtils.buildTransformedPath(pathData, (float) x, (float) y, (float) size, (float) size, false, false, true);
                    shapeHeight = (int) PathUtils.getBounds(path).height();
                }
                int halfHeight = shapeHeight / 2;
                // The candidate box is padded by 10% in integer arithmetic, while placed boxes are
                // stored unpadded, and this padding is what keeps a gap between shapes. Example:
                // size 100 at (200,200) tests the box 145..255 on both axes.
                Rect rect = new Rect(x - halfWidth * 11 / 10, y - halfHeight * 11 / 10, halfWidth * 11 / 10 + x, halfHeight * 11 / 10 + y);
                boolean overlaps = false;
                for (int k = 0; k < placedCount; k++) {
                    if (Rect.intersects(placed[k], rect)) {
                        overlaps = true;
                        break;
                    }
                }
                if (!overlaps) {
                    // A new random shape is picked only once the position is accepted, and it is
                    // built at that position with the checked width and height. In fixed mode the
                    // path built during the test is drawn as it is.
                    if (pathData != null && randomShapes) {
                        pathData = pickShape(true);
                        path = PathUtils.buildTransformedPath(pathData, (float) x, (float) y, (float) size, (float) shapeHeight, false, false, false);
                    }
                    if (path != null) {
                        canvas.drawPath(path, this.paint);
                    }
                    // The unpadded box is recorded even when no path was drawn, so the position
                    // still blocks later candidates.
                    placed[placedCount] = new Rect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
                    placedCount++;
                }
            }
            if (this.toggles[2].checked) {
                applyOverlay(image, result);
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    private Bitmap drawRadial(Bitmap image) {
        Bitmap bitmap;
        try {
            bitmap = BitmapUtils.copy(image);
            // Drawing on a copy leaves the source bitmap unchanged. Errors inside drawSegments are
            // caught there, so the copy is still returned.
            drawSegments(new Canvas(bitmap), true, 1.0f);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    private Bitmap drawStripes(Bitmap image) {
        Bitmap bitmap;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            int count = this.parameters[0].getValue();
            // Example: width 1000 and count 10 give columnWidth 100, halfColumn 50 and inset 25. A
            // width of 1005 gives the same columns and a 1000-pixel output. halfColumn comes from
            // integer division, so a columnWidth of 25 gives 12, not 12.5.
            int columnWidth = Math.max(1, width / count);
            float halfColumn = columnWidth / 2;
            float inset = columnWidth / 4.0f;
            bitmap = BitmapUtils.createFilled(count * columnWidth, height, this.colors[0].getColor(), false);
            // Later drawing uses the height of the new bitmap rather than the source height.
            height = bitmap.getHeight();
            Canvas canvas = new Canvas(bitmap);
            Paint color1Paint = PaintUtils.createFillPaint(this.colors[0].getColor(), true);
            Paint color2Paint = PaintUtils.createFillPaint(this.colors[1].getColor(), false);
            boolean randomShapes = this.toggles[0].checked;
            Path path = null;
            PathData pathData = pickShape(randomShapes);
            int shadedCount = 0;
            int column = 0;
            while (column < count) {
                // Odd columns are filled with colors[1] and hold shapes in colors[0], while even
                // columns are plain colors[0].
                if (column % 2 == 1) {
                    canvas.drawRect((float) (column * columnWidth), 0.0f, (float) (column * columnWidth + columnWidth), (float) height, color2Paint);
                    // shapes in every second shaded column are shifted down by one cell
                    int offset = shadedCount % 2 == 0 ? 0 : columnWidth;
                    // Shapes repeat every two cells down the column. Example with columnWidth 100
                    // and height 600: the first shaded column gets y = 100, 300, 500 and the
                    // second gets y = 200, 400.
                    float y = (float) (offset + columnWidth);
                    while (y < ((float) height)) {
                        if (pathData != null) {
                            // Each shape is 75% of the column width, centred horizontally in the
                            // column.
                            path = PathUtils.buildTransformedPath(pathData, ((float) (column * columnWidth)) + halfColumn, y, ((float) columnWidth) - inset, 0.0f, false, false, true);
                            if (randomShapes) {
                                // In random mode the next shape is chosen after the current one is
                                // built, so every position can get a different shape.
                                pathData = pickShape(true);
                            }
                        }
                        // path stays null only when no shape set exists, and then only the stripes
                        // are drawn.
                        if (path != null) {
                            canvas.drawPath(path, color1Paint);
                        }
                        y += (float) (columnWidth * 2);
                    }
                    shadedCount++;
                } else {
                    canvas.drawRect((float) (column * columnWidth), 0.0f, (float) (column * columnWidth + columnWidth), (float) height, color1Paint);
                }
                column++;
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public final void reset(boolean withColors) {
        // keep the current size and toggle choices across the base reset
        int size = this.parameters[0].getValue();
        // Only some types fill toggles[0] and toggles[2] (radial never sets slot 2, tiles and
        // stripes use slot 0 for other options), hence the null checks and the default of false.
        boolean transparent = this.toggles[0] == null ? false : this.toggles[0].checked;
        boolean preserveTransparency = this.toggles[2] == null ? false : this.toggles[2].checked;
        super.reset(withColors);
        if (this.type == EffectType.RADIAL) {
            this.parameters[0].setValue(size);
            // Radial restores the saved size and sets opacity back to 100 after the base reset.
            this.parameters[1].setValue(100);
        } else if (this.type == EffectType.SCATTER) {
            setRange(0, 75, 125);
            this.toggles[0].checked = transparent;
            this.toggles[2].checked = preserveTransparency;
        } else if (this.type == EffectType.TILES) {
            setRange(0, 2, 10);
        } else if (this.type == EffectType.STRIPES) {
            setRange(0, 4, 20);
        }
        // The shape index returns to 0 and its upper bound becomes the last index of the current
        // category, so the slider matches that category's size.
        resetShapeIndex(0);
        PathData[] shapes = getShapes(getCategory());
        int length = shapes != null ? shapes.length : 0;
        setRange(2, 0, length - 1);
    }

    private void drawSegments(Canvas canvas, boolean z, float f) {
        try {
            if (this.segmentCount != 0) {
                int opacity = this.parameters[1].getValue();
                boolean rotate = this.toggles[0].checked;
                boolean grow = this.toggles[1].checked;
                // Opacity is a percentage turned into alpha. Example: 50 gives 50 * 255 / 100 =
                // 127.
                if (opacity == 100) {
                    this.paint.setColor(this.colors[0].getColor());
                } else {
                    this.paint.setColor(ColorPacker.withAlpha((opacity * 255) / 100, this.colors[0].getColor()));
                }
                PathData pathData = pickShape(false);
                if (pathData != null) {
                    Path path;
                    float size;
                    // stamp the shape at every recorded point, optionally rotated and growing
                    for (int i = 0; i < this.segmentCount; i++) {
                        int pointCount = this.segments[i].pointCount;
                        PointF[] points = this.segments[i].points;
                        size = this.parameters[0].getValue();
                        // The shape is built once at the origin and moved to each point by
                        // translating the canvas, so one path serves every point until the size
                        // changes.
                        path = PathUtils.buildTransformedPath(pathData, 0.0f, 0.0f, size, 0.0f, false, false, true);
                        for (int p = 0; p < pointCount; p++) {
                            // The value stored for each point is used as the rotation in degrees
                            // about that point.
                            int angle = this.segments[i].indices[p];
                            float x = points[p].x;
                            float y = points[p].y;
                            if (rotate) {
                                // The canvas rotates about the point, then translates to it, and
                                // both steps are undone in reverse order. This returns the canvas
                                // to its prior transform before the next point; a wrong order
                                // would shift every later stamp.
                                canvas.rotate((float) angle, x, y);
                            }
                            canvas.translate(x, y);
                            canvas.drawPath(path, this.paint);
                            canvas.translate(-x, -y);
                            if (rotate) {
                                canvas.rotate((float) (-angle), x, y);
                            }
                            if (grow) {
                                // Each point is 5% larger than the one before, so the 20th point
                                // is about 1.05^19 ≈ 2.53 times the base size. The size restarts
                                // from parameters[0] for each segment.
                                size *= 1.05f;
                                path = PathUtils.buildTransformedPath(pathData, 0.0f, 0.0f, size, 0.0f, false, false, true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so a partly drawn canvas is kept.
            e.printStackTrace();
        }
    }

    private String[] getShapeNames() {
        // With no shape sets the category choice gets an empty list.
        if (this.shapeSets == null) {
            return new String[0];
        }
        String[] names = new String[this.shapeSets.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = this.shapeSets[i].name;
        }
        return names;
    }

    @Override
    public final int getCategory() {
        return this.choices[0].getIndex();
    }

    private PathData pickShape(boolean randomShape) {
        PathData[] shapes = getShapes(getCategory());
        if (shapes == null) {
            return null;
        }
        if (randomShape) {
            // Random mode picks any shape in the category, ignoring the selected index.
            return shapes[this.random.nextInt(shapes.length)];
        }
        // The index is clamped to the current category. Example: index 7 in a set of 5 shapes
        // selects index 4.
        return shapes[Math.min(getShapeIndex(), shapes.length - 1)];
    }

    /**
     * Returns the largest shape count across all sets, or 0 when there are none. The constructor
     * uses it for the shape slider's initial bound.
     */
    private int getMaxCount() {
        int maxCount = 0;
        if (this.shapeSets != null) {
            for (ShapeSet shapeSet : this.shapeSets) {
                if (shapeSet.count > maxCount) {
                    maxCount = shapeSet.count;
                }
            }
        }
        return maxCount;
    }

    private PathData[] getShapes(int category) {
        if (this.shapeSets == null) {
            return null;
        }
        // An out-of-range category gives null, which the drawing methods treat as having no shape.
        if (category < 0 || category >= this.shapeSets.length) {
            return null;
        }
        return this.shapeSets[category].shapes;
    }

    private void resetShapeIndex(int value) {
        this.parameters[2].setValue(value);
    }

    @Override
    public final int getShapeIndex() {
        return this.parameters[2].getValue();
    }
}
