package dream.villa.droste.effect.photoeditor.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/**
 * Draws one of four patterns picked by the type given at construction. Parameter slot 0 is size or
 * count, slot 1 is opacity (radial only), and slot 2 is the shape index within the chosen
 * category.
 */
public final class PatternEffect extends BaseEffect {
    private int variant;
    protected ShapeSet[] shapeSets;
    private PointPath[] segments;
    private Paint paint;
    public int segmentCount;

    public PatternEffect(Bitmap image, int i) {
        this.shapeSets = ScreenSize.getShapeSets();
        this.segments = new PointPath[100];
        this.paint = new Paint();
        this.segmentCount = 0;
        this.type = i;
        this.variant = 0;
        this.paint.setAntiAlias(true);
        // The upper bound is the last index of the largest set, so every category fits. reset
        // narrows it to the current category, and pickShape keeps within a smaller one.
        this.parameters[2] = new RangeParameter("Shape", "", 0, 0, getMaxCount() - 1, true);
        this.choices[0] = new ChoiceParameter("Category", 5, getShapeNames(), false);
        if (i == EffectType.RADIAL) {
            int min;
            if (image == null) {
                min = 32;
            } else {
                // The default stamp size is 1/25 of the shorter side, at least 10. For example,
                // 1000x800 gives 32, the same value used when there is no image.
                min = Math.max(10, Math.min(image.getWidth(), image.getHeight()) / 25);
            }
            this.parameters[0] = new RangeParameter("Size", "", min, 1, 400);
            this.parameters[1] = new OpacityParameter();
            this.toggles[0] = new BooleanParameter("Rotate randomly", Boolean.valueOf(true));
            this.toggles[1] = new BooleanParameter("Increase size", Boolean.valueOf(false));
            this.colors[0] = new ColorParameter("Color", -3145728);
        } else if (i == EffectType.SCATTER) {
            this.parameters[0] = new RangeParameter("Count", "", 100, 1, 200);
            this.toggles[0] = new TransparentParameter(false);
            this.toggles[1] = new BooleanParameter("Random", Boolean.valueOf(true));
            this.toggles[2] = new PreserveTransparencyParameter(false);
            this.colors[0] = new ColorParameter("Color", RandomColors.randomColor(this.random));
            this.colors[1] = new BackgroundColorParameter(-1);
        } else if (i == EffectType.TILES) {
            this.parameters[0] = new RangeParameter("Count", "", 4, 1, 40);
            this.toggles[0] = new BooleanParameter("Alternating colors", Boolean.valueOf(true));
            this.toggles[1] = new BooleanParameter("Flip", Boolean.valueOf(true));
            this.colors[0] = new ColorParameter("Color1", RandomColors.randomColor(this.random));
            this.colors[1] = new ColorParameter("Color2", RandomColors.randomColor(this.random));
        } else if (i == EffectType.STRIPES) {
            this.parameters[0] = new RangeParameter("Count", "", 10, 2, 100);
            this.colors[0] = new ColorParameter("Color1", 200, 64, 96);
            this.colors[1] = new ColorParameter("Color2", 252, 191, 201);
            this.toggles[0] = new BooleanParameter("Random", Boolean.valueOf(true));
        }
        // Radial and stripes keep the defaults above. Scatter and tiles are reset at once, which
        // also limits the shape index to the current category.
        if (!(i == EffectType.RADIAL || i == EffectType.STRIPES)) {
            reset(true);
        }
    }

    @Override
    public final Bitmap apply(Bitmap image) {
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
        // An unknown type yields no bitmap.
        return null;
    }

    /**
     * Only the source dimensions are used. Any failure returns null instead of throwing.
     */
    private Bitmap drawTiles(Bitmap image) {
        Bitmap bitmap;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            PathData pathData = pickShape(false);
            if (pathData == null) {
                bitmap = null;
            } else {
                int value = this.parameters[0].getValue();
                boolean isChecked = this.toggles[0].checked;
                boolean isChecked2 = this.toggles[1].checked;
                // Cell size is the shorter side divided by the count, at least 1. For example,
                // 800x600 with count 4 gives 150px cells, with a 15px inset that leaves 135px
                // shapes.
                float max = (float) Math.max(1, Math.min(width, height) / value);
                float f = max / 2.0f;
                float f2 = max / 10.0f;
                // Only whole cells are drawn, at least one per axis. The 800x600 example gives 5x4
                // cells, so the output is 750x600.
                int max2 = (int) Math.max(1.0f, ((float) width) / max);
                int max3 = (int) Math.max(1.0f, ((float) height) / max);
                // The background takes Color2. With alternating colors, odd cells swap the two
                // colors.
                bitmap = BitmapUtils.createFilled((int) (max2 * max), (int) (max3 * max), this.colors[1].getColor(), false);
                Canvas canvas = new Canvas(bitmap);
                this.paint.setColor(this.colors[0].getColor());
                Paint paint = null;
                if (isChecked) {
                    paint = new Paint(this.paint);
                    paint.setColor(this.colors[1].getColor());
                }
                for (int i = 0; i < max2; i++) {
                    for (int i2 = 0; i2 < max3; i2++) {
                        float f3 = max - f2;
                        // every other cell is flipped when "Flip" is on
                        Path createShape = PathUtils.buildTransformedPath(pathData, ((float) i) * max + f, ((float) i2) * max + f, f3, f3, isChecked2 && (i + i2) % 2 == 1, false, false);
                        if (isChecked) {
                            // checkerboard: swap background and shape colors on odd cells
                            canvas.drawRect(((float) i) * max, ((float) i2) * max, ((float) i) * max + max, ((float) i2) * max + max, (i + i2) % 2 == 1 ? this.paint : paint);
                            canvas.drawPath(createShape, (i + i2) % 2 == 1 ? paint : this.paint);
                        } else {
                            canvas.drawPath(createShape, this.paint);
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
        Bitmap bitmap2;
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // Shapes are drawn over a copy, so the input bitmap is never modified.
            bitmap2 = BitmapUtils.copy(image);
            // Unless transparent mode is on, the copied image is covered by the background color.
            if (!this.toggles[0].checked) {
                bitmap2.eraseColor(this.colors[1].getColor());
            }
            Boolean valueOf = Boolean.valueOf(this.toggles[1].checked);
            Path path = null;
            PathData pathData = pickShape(valueOf.booleanValue());
            Canvas canvas = new Canvas(bitmap2);
            this.paint.setColor(this.colors[0].getColor());
            int value = this.parameters[0].getValue();
            // Holds the unenlarged bounds of every shape placed so far.
            Rect[] rectArr = new Rect[value];
            int i3 = 0;
            // Shape size ranges from 1/40 of the shorter side (at least 8) to that plus up to 1/4
            // of it. For example, 1000x800 gives 20..219.
            int max = Math.max(8, Math.min(width, height) / 40);
            int max2 = Math.max(1, Math.min(width, height) / 4);
            // up to 50 attempts per shape; a shape overlapping an already placed one is skipped
            for (int i2 = 0; i2 < value * 50 && i3 != value; i2++) {
                int nextInt = this.random.nextInt(width);
                int nextInt2 = this.random.nextInt(height);
                int size = max + this.random.nextInt(max2);
                int halfWidth = size / 2;
                int shapeHeight;
                // Random shapes are assumed square. Otherwise the real path height is measured so
                // that flat shapes pack tighter.
                if (valueOf.booleanValue()) {
                    shapeHeight = size;
                } else {
                    path = PathUtils.buildTransformedPath(pathData, (float) nextInt, (float) nextInt2, (float) size, (float) size, false, false, true);
                    shapeHeight = (int) PathUtils.getBounds(path).height();
                }
                int halfHeight = shapeHeight / 2;
                // The overlap test enlarges the candidate by 10% per side, leaving a gap between
                // shapes. For example, a half width of 50 is tested as 55.
                Rect rect = new Rect(nextInt - halfWidth * 11 / 10, nextInt2 - halfHeight * 11 / 10, halfWidth * 11 / 10 + nextInt, halfHeight * 11 / 10 + nextInt2);
                Boolean valueOf2 = null;
                for (int i5 = 0; i5 < i3; i5++) {
                    if (Rect.intersects(rectArr[i5], rect)) {
                        valueOf2 = Boolean.valueOf(true);
                        break;
                    }
                }
                if (valueOf2 == null) {
                    // In random mode each placed shape gets a new random pick from the category.
                    if (pathData != null && valueOf.booleanValue()) {
                        pathData = pickShape(true);
                        path = PathUtils.buildTransformedPath(pathData, (float) nextInt, (float) nextInt2, (float) size, (float) shapeHeight, false, false, false);
                    }
                    if (path != null) {
                        canvas.drawPath(path, this.paint);
                    }
                    rectArr[i3] = new Rect(nextInt - halfWidth, nextInt2 - halfHeight, nextInt + halfWidth, nextInt2 + halfHeight);
                    i3++;
                }
            }
            // Combines the original image with the drawing via applyOverlay when
            // preserve-transparency is on.
            if (this.toggles[2].checked) {
                applyOverlay(image, bitmap2);
            }
        } catch (Exception e) {
            bitmap2 = null;
        }
        return bitmap2;
    }

    private Bitmap drawRadial(Bitmap image) {
        Bitmap bitmap;
        try {
            // With no recorded segments the result is an unchanged copy.
            bitmap = BitmapUtils.copy(image);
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
            int value = this.parameters[0].getValue();
            // Column width is width divided by count, at least 1. Output width is cropped to count
            // times that. For example, width 1000 with 10 columns gives 100px columns and 75px
            // shapes centred 50px in.
            int max = Math.max(1, width / value);
            float f = max / 2;
            float f2 = max / 4.0f;
            bitmap = BitmapUtils.createFilled(value * max, height, this.colors[0].getColor(), false);
            height = bitmap.getHeight();
            Canvas canvas = new Canvas(bitmap);
            Paint createFillPaint = PaintUtils.createFillPaint(this.colors[0].getColor(), true);
            Paint createFillPaint2 = PaintUtils.createFillPaint(this.colors[1].getColor(), false);
            Boolean valueOf = Boolean.valueOf(this.toggles[0].checked);
            Path path = null;
            PathData pathData = pickShape(valueOf.booleanValue());
            int i = 0;
            int i2 = 0;
            while (i2 < value) {
                // Even columns are solid Color1. Odd columns are Color2 with Color1 shapes spaced
                // two cells apart vertically.
                if (i2 % 2 == 1) {
                    canvas.drawRect((float) (i2 * max), 0.0f, (float) (i2 * max + max), (float) height, createFillPaint2);
                    // shapes in every second shaded column are shifted down by one cell
                    int i3 = i % 2 == 0 ? 0 : max;
                    int i4 = i + 1;
                    // The first shape sits one cell down, or two in every second shaded column.
                    float f3 = (float) (i3 + max);
                    while (f3 < ((float) height)) {
                        if (pathData != null) {
                            path = PathUtils.buildTransformedPath(pathData, ((float) (i2 * max)) + f, f3, ((float) max) - f2, 0.0f, false, false, true);
                            if (valueOf.booleanValue()) {
                                pathData = pickShape(true);
                            }
                        }
                        if (path != null) {
                            canvas.drawPath(path, createFillPaint);
                        }
                        f3 += (float) (max * 2);
                    }
                    i = i4;
                } else {
                    canvas.drawRect((float) (i2 * max), 0.0f, (float) (i2 * max + max), (float) height, createFillPaint);
                }
                i2++;
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public final void reset(boolean z) {
        // keep the current size and toggle choices across the base reset
        Integer value = Integer.valueOf(this.parameters[0].getValue());
        // Toggles a type never sets are null and read as unchecked.
        Boolean valueOf = Boolean.valueOf(this.toggles[0] == null ? false : this.toggles[0].checked);
        Boolean valueOf2 = Boolean.valueOf(this.toggles[2] == null ? false : this.toggles[2].checked);
        super.reset(z);
        if (this.type == EffectType.RADIAL) {
            // Only radial keeps its size across a reset, and its opacity returns to full.
            this.parameters[0].setValue((int) value);
            this.parameters[1].setValue(100);
        } else if (this.type == EffectType.SCATTER) {
            setRange(0, 75, 125);
            // Scatter keeps its transparency and preserve-transparency choices.
            this.toggles[0].checked = valueOf.booleanValue();
            this.toggles[2].checked = valueOf2.booleanValue();
        } else if (this.type == EffectType.TILES) {
            setRange(0, 2, 10);
        } else if (this.type == EffectType.STRIPES) {
            setRange(0, 4, 20);
        }
        // The shape index starts over at 0 and is limited to the current category. A missing or
        // empty category gives an upper bound of -1.
        resetShapeIndex(0);
        PathData[] shapes = getShapes(getCategory());
        int length = shapes != null ? shapes.length : 0;
        setRange(2, 0, length - 1);
    }

    private void drawSegments(Canvas canvas, boolean z, float f) {
        try {
            if (this.segmentCount != 0) {
                int value = this.parameters[1].getValue();
                Boolean valueOf = Boolean.valueOf(this.toggles[0].checked);
                Boolean valueOf2 = Boolean.valueOf(this.toggles[1].checked);
                if (value == 100) {
                    this.paint.setColor(this.colors[0].getColor());
                } else {
                    // Opacity percent maps to alpha. For example, 50 gives 127.
                    this.paint.setColor(ColorPacker.withAlpha((value * 255) / 100, this.colors[0].getColor()));
                }
                PathData pathData = pickShape(false);
                if (pathData != null) {
                    Path path;
                    float value2;
                    // stamp the shape at every recorded point, optionally rotated and growing
                    for (int i = 0; i < this.segmentCount; i++) {
                        // Each segment's indices array is read in step with its points, so it must
                        // be at least pointCount long.
                        int length = this.segments[i].pointCount;
                        PointF[] pointFArr = this.segments[i].points;
                        // Size restarts for every segment, so growth never carries over between
                        // segments.
                        value2 = 1.0f * ((float) this.parameters[0].getValue());
                        // The path is built at the origin and moved to each point by translating
                        // the canvas.
                        path = PathUtils.buildTransformedPath(pathData, 0.0f, 0.0f, value2, 0.0f, false, false, true);
                        // value is reused as the point index. Opacity has already gone into the
                        // paint.
                        for (value = 0; value < length; value++) {
                            int i2 = this.segments[i].indices[value];
                            float f2 = pointFArr[value].x;
                            float f3 = pointFArr[value].y;
                            if (valueOf.booleanValue()) {
                                // Rotates by the point's stored index, in degrees, around the
                                // point. It is undone after drawing so later stamps are
                                // unaffected.
                                canvas.rotate((float) i2, f2, f3);
                            }
                            canvas.translate(f2, f3);
                            canvas.drawPath(path, this.paint);
                            canvas.translate(-f2, -f3);
                            if (valueOf.booleanValue()) {
                                canvas.rotate((float) (-i2), f2, f3);
                            }
                            if (valueOf2.booleanValue()) {
                                // Growth compounds by 5% per stamp. For example, after 20 stamps
                                // the shape is about 2.65 times its start size.
                                value2 *= 1.05f;
                                path = PathUtils.buildTransformedPath(pathData, 0.0f, 0.0f, value2, 0.0f, false, false, true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String[] getShapeNames() {
        // Without shape sets the category list is empty.
        if (this.shapeSets == null) {
            return new String[0];
        }
        String[] strArr = new String[this.shapeSets.length];
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = this.shapeSets[i].name;
        }
        return strArr;
    }

    @Override
    public final int getCategory() {
        return this.choices[0].getIndex();
    }

    /**
     * Returns a random shape or the selected one. Returns null when the category index has no set.
     */
    private PathData pickShape(boolean z) {
        PathData[] shapes = getShapes(getCategory());
        if (shapes == null) {
            return null;
        }
        if (z) {
            return shapes[this.random.nextInt(shapes.length)];
        }
        return shapes[Math.min(getShapeIndex(), shapes.length - 1)];
    }

    /**
     * Returns 0 when no shape sets are loaded.
     */
    private int getMaxCount() {
        int i = 0;
        if (this.shapeSets != null) {
            int i2 = 0;
            while (i < this.shapeSets.length) {
                if (this.shapeSets[i].count > i2) {
                    i2 = this.shapeSets[i].count;
                }
                i++;
            }
            i = i2;
        }
        return i;
    }

    /**
     * Returns null for a missing list or an out-of-range category index.
     */
    private PathData[] getShapes(int i) {
        if (this.shapeSets == null) {
            return null;
        }
        if (i < 0 || i >= this.shapeSets.length) {
            return null;
        }
        return this.shapeSets[i].shapes;
    }

    private void resetShapeIndex(int value) {
        this.parameters[2].setValue(value);
    }

    @Override
    public final int getShapeIndex() {
        return this.parameters[2].getValue();
    }
}
