package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import dream.villa.droste.effect.photoeditor.color.ColorPacker;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

/**
 * Draws strokes over a copy of the image. Round style (border or detailed) draws up to 100
 * smoothed point paths. Straight line draws up to 100 segments. Other types draw singlePath as a
 * polyline.
 */
public class StrokeEffect extends BaseEffect {
    public Bitmap background = null;
    public Bitmap mask = null;
    protected Paint eraserPaint = new Paint();
    public int segmentCount = 0;
    public LineSegment[] segments = new LineSegment[100];
    public PointPath[] paths = new PointPath[100];
    protected Paint strokePaint = new Paint();
    public int pathCount = 0;
    public PointPath singlePath = new PointPath();

    public StrokeEffect(int i, Bitmap bitmap) {
        int i2 = 40;
        this.type = i;
        boolean isOtherType = i != BaseEffect.EffectType.BORDER && i != BaseEffect.EffectType.CLOSED_SHAPE;
        if (bitmap != null) {
            // The default width scales with the smaller side, with a floor of 10, and is quartered
            // unless detailed. 1200x900 gives 60, or 15 when quartered. Without a bitmap it stays
            // 40.
            i2 = Math.max(10, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 15);
            if (!isDetailed()) {
                i2 /= 4;
            }
        }
        this.parameters[0] = new RangeParameter("Width", "", i2, 1, 200);
        this.parameters[1] = new OpacityParameter();
        // The opacity slider is enabled only for these two types. drawStroke still applies its
        // value to the line color and to border and closed-shape fills.
        this.parameters[1].enabled = i == BaseEffect.EffectType.STROKE_EFFECT || i == BaseEffect.EffectType.MAGIC_STROKE;
        this.booleans[0] = new BooleanParameter("Round caps", isDetailed());
        this.booleans[1] = new BooleanParameter("Stroke", true, isOtherType);
        BooleanParameter booleanParameter = new BooleanParameter("Fill", i == BaseEffect.EffectType.CLOSED_SHAPE, isOtherType);
        this.booleans[2] = booleanParameter;
        this.booleans[3] = new BooleanParameter("Draw original", false, i != BaseEffect.EffectType.STROKE_EFFECT);
        ColorParameter[] colorParameterArr = this.colorParams;
        boolean z = i == BaseEffect.EffectType.STROKE_EFFECT || i == BaseEffect.EffectType.MAGIC_STROKE;
        // -16777216 is opaque black.
        colorParameterArr[0] = new ColorParameter("Line color", -16777216, z);
        this.colorParams[1] = new ColorParameter("Fill color", -1, isOtherType);
        this.choices[0] = new ChoiceParameter("Pattern", 0, new String[]{"Solid", "Dashed", "Dotted"}, isDetailed());
        if (i == BaseEffect.EffectType.STROKE_EFFECT) {
            this.choices[1] = new ChoiceParameter("Effect", effectIndex(BaseEffect.EffectType.EFFECT_TYPES), effectOptions(false), false);
        }
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setAntiAlias(true);
        // CLEAR turns every pixel under the stroke transparent. Magic mode draws with this paint
        // instead of strokePaint.
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private boolean isDetailed() {
        return this.type == BaseEffect.EffectType.STROKE_EFFECT || this.type == BaseEffect.EffectType.MAGIC_STROKE;
    }

    private boolean isMagicMode() {
        return this.type == BaseEffect.EffectType.MAGIC_STROKE;
    }

    private boolean isRoundStyle() {
        return this.type == BaseEffect.EffectType.BORDER || isDetailed();
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        Bitmap bitmap2;
        try {
            // With a mask set, strokePaint takes its shader from the mask through PaintUtils.
            if (this.mask != null) {
                PaintUtils.setBitmapShader(this.strokePaint, this.mask);
            }
            bitmap2 = BitmapUtils.copy(bitmap);
            drawStroke(new Canvas(bitmap2), true, 1.0f);
            // Magic mode redraws the erased result onto a same-size bitmap built by createSameSize
            // with black, then recycles the intermediate.
            if (isMagicMode()) {
                Bitmap createSameSize = BitmapUtils.createSameSize(bitmap2, -16777216, true);
                new Canvas(createSameSize).drawBitmap(bitmap2, 0.0f, 0.0f, null);
                BitmapUtils.recycle(bitmap2);
                bitmap2 = createSameSize;
            }
        } catch (Exception e) {
            bitmap2 = null;
        }
        return bitmap2;
    }

    @Override
    public final void randomize(boolean z) {
        this.colorParams[0].setColor(RandomColors.randomColor(this.random));
        this.colorParams[1].setColor(RandomColors.randomColor(this.random));
    }

    private void drawStroke(Canvas canvas, boolean z, float f) {
        try {
            // Nothing is drawn, and the copy comes back unchanged, when the active mode has no
            // paths or segments.
            if (!(isRoundStyle() && this.pathCount == 0)) {
                if (!(this.type == BaseEffect.EffectType.STRAIGHT_LINE && this.segmentCount == 0)) {
                    Paint paint;
                    int i;
                    Path path;
                    float value = ((float) this.parameters[0].getValue()) * 1.0f;
                    int value2 = this.parameters[1].getValue();
                    boolean z2 = this.booleans[0].checked;
                    boolean z3 = this.booleans[1].checked;
                    // Fill applies only to border and closed shapes with Fill checked. Opacity 75,
                    // for example, gives fill alpha 191.
                    if (this.booleans[2].checked && (this.type == BaseEffect.EffectType.BORDER || this.type == BaseEffect.EffectType.CLOSED_SHAPE)) {
                        paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        if (value2 == 100) {
                            paint.setColor(this.colorParams[1].getColor());
                        } else {
                            paint.setColor(ColorPacker.withAlpha((value2 * 255) / 100, this.colorParams[1].getColor()));
                        }
                    } else {
                        paint = null;
                    }
                    if (isMagicMode()) {
                        this.eraserPaint.setStrokeWidth(value);
                        this.eraserPaint.setStrokeCap(z2 ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
                        // Magic mode never fills; it only erases along the path.
                        paint = null;
                    } else {
                        this.strokePaint.setStrokeWidth(value);
                        this.strokePaint.setStrokeCap(z2 ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
                        // Round joins follow round caps or round style. Otherwise joins are
                        // mitered.
                        if (z2 || isRoundStyle()) {
                            this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
                        } else {
                            this.strokePaint.setStrokeJoin(Paint.Join.MITER);
                        }
                        if (value2 == 100) {
                            this.strokePaint.setColor(this.colorParams[0].getColor());
                        } else {
                            this.strokePaint.setColor(ColorPacker.withAlpha((value2 * 255) / 100, this.colorParams[0].getColor()));
                        }
                    }
                    i = this.choices[0].getIndex();
                    if (i > 0) {
                        if (i == 1) {
                            this.strokePaint.setPathEffect(new DashPathEffect(new float[]{value * 2.0f, 3.0f * value}, 0.0f));
                        } else {
                            if (i == 2) {
                                this.strokePaint.setPathEffect(new DashPathEffect(new float[]{value, value * 2.0f}, 0.0f));
                            }
                        }
                    } else {
                        this.strokePaint.setPathEffect(null);
                    }
                    if (isRoundStyle()) {
                        for (value2 = 0; value2 < this.pathCount; value2++) {
                            i = this.paths[value2].pointCount;
                            PointF[] pointFArr = this.paths[value2].points;
                            Path path2 = new Path();
                            // Even-odd fill leaves the areas where a closed path overlaps itself
                            // unfilled.
                            path2.setFillType(Path.FillType.EVEN_ODD);
                            path2.moveTo(pointFArr[0].x, pointFArr[0].y);
                            // Each point is the control for a curve ending halfway to the next
                            // point, which rounds the corners. For A, B, C the path reaches the
                            // midpoints of AB and BC but never C.
                            for (int i2 = 0; i2 < i - 1; i2++) {
                                float f2 = pointFArr[i2].x;
                                float f3 = pointFArr[i2].y;
                                path2.quadTo(f2, f3, (f2 + pointFArr[i2 + 1].x) / 2.0f, (f3 + pointFArr[i2 + 1].y) / 2.0f);
                            }
                            if (isMagicMode()) {
                                canvas.drawPath(path2, this.eraserPaint);
                            } else {
                                if (paint != null) {
                                    path2.close();
                                    canvas.drawPath(path2, paint);
                                }
                                // The outline is drawn when there is no fill or when Stroke is
                                // checked, so unchecking Stroke matters only while filling.
                                if (paint == null || z3) {
                                    canvas.drawPath(path2, this.strokePaint);
                                }
                            }
                        }
                    } else if (this.type == BaseEffect.EffectType.STRAIGHT_LINE) {
                        for (value2 = 0; value2 < this.segmentCount; value2++) {
                            canvas.drawLine(this.segments[value2].startX, this.segments[value2].startY, this.segments[value2].endX, this.segments[value2].endY, this.strokePaint);
                        }
                    } else {
                        i = this.singlePath.pointCount;
                        PointF[] pointFArr2 = this.singlePath.points;
                        path = new Path();
                        // Winding fill, unlike the round style, also fills self-overlapping
                        // regions.
                        path.setFillType(Path.FillType.WINDING);
                        path.moveTo(pointFArr2[0].x, pointFArr2[0].y);
                        for (value2 = 1; value2 < i; value2++) {
                            path.lineTo(pointFArr2[value2].x, pointFArr2[value2].y);
                        }
                        // Only closed shapes join the last point back to the first. Open shapes
                        // also never get a fill paint.
                        if (this.type == BaseEffect.EffectType.CLOSED_SHAPE) {
                            path.close();
                        }
                        if (paint != null) {
                            canvas.drawPath(path, paint);
                        }
                        if (paint == null || z3) {
                            canvas.drawPath(path, this.strokePaint);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
