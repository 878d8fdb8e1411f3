/*
 * Draws strokes onto a copy of a bitmap for several stroke types, chosen by the type given to the
 * constructor. Round-style types (BORDER, STROKE_EFFECT, MAGIC_STROKE) draw each PointPath in
 * paths as a smoothed curve. STRAIGHT_LINE draws each LineSegment, and the remaining types draw
 * singlePath as a polyline. Callers fill these arrays and their counts before calling process.
 * MAGIC_STROKE erases along the curves instead of painting, then lays the result over a new bitmap
 * built with black.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class StrokeEffect extends BaseEffect {
    public Bitmap background = null;
    /**
     * When non-null, process sets it as a bitmap shader on strokePaint, so strokes show the mask
     * image instead of the flat line color.
     */
    public Bitmap mask = null;
    /**
     * A stroke paint in CLEAR mode, used only by MAGIC_STROKE to cut pixels to transparent along
     * each curve.
     */
    protected Paint eraserPaint = new Paint();
    public int segmentCount = 0;
    public LineSegment[] segments = new LineSegment[100];
    /**
     * Curves for the round-style types. Only the first pathCount entries are read, and each needs
     * at least one point.
     */
    public PointPath[] paths = new PointPath[100];
    protected Paint strokePaint = new Paint();
    public int pathCount = 0;
    /**
     * The single polyline for types that are neither round-style nor STRAIGHT_LINE.
     */
    public PointPath singlePath = new PointPath();

    /**
     * The default width is one fifteenth of the shorter side, at least 10. A 600x900 bitmap gives
     * 40, and non-detailed types quarter that to 10; with no bitmap it stays 40. type is assigned
     * before isDetailed is called because that helper reads it.
     */
    public StrokeEffect(int strokeType, Bitmap bitmap) {
        int width = 40;
        this.type = strokeType;
        // True for every type except BORDER and CLOSED_SHAPE. It is passed as the extra flag on
        // the Stroke, Fill and fill-color options.
        boolean isOtherType = strokeType != BaseEffect.EffectType.BORDER && strokeType != BaseEffect.EffectType.CLOSED_SHAPE;
        if (bitmap != null) {
            width = Math.max(10, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 15);
            if (!isDetailed()) {
                width /= 4;
            }
        }
        this.parameters[0] = new RangeParameter("Width", "", width, 1, 200);
        this.parameters[1] = new OpacityParameter();
        // Opacity is enabled only for the two detailed types, but drawStroke reads it for every
        // type.
        this.parameters[1].enabled = strokeType == BaseEffect.EffectType.STROKE_EFFECT || strokeType == BaseEffect.EffectType.MAGIC_STROKE;
        this.booleans[0] = new BooleanParameter("Round caps", isDetailed());
        this.booleans[1] = new BooleanParameter("Stroke", true, isOtherType);
        this.booleans[2] = new BooleanParameter("Fill", strokeType == BaseEffect.EffectType.CLOSED_SHAPE, isOtherType);
        this.booleans[3] = new BooleanParameter("Draw original", false, strokeType != BaseEffect.EffectType.STROKE_EFFECT);
        this.colorParams[0] = new ColorParameter("Line color", Color.BLACK, strokeType == BaseEffect.EffectType.STROKE_EFFECT || strokeType == BaseEffect.EffectType.MAGIC_STROKE);
        this.colorParams[1] = new ColorParameter("Fill color", Color.WHITE, isOtherType);
        this.choices[0] = new ChoiceParameter("Pattern", 0, new String[]{"Solid", "Dashed", "Dotted"}, isDetailed());
        if (strokeType == BaseEffect.EffectType.STROKE_EFFECT) {
            this.choices[1] = new ChoiceParameter("Effect", effectIndex(BaseEffect.EffectType.EFFECT_TYPES), effectOptions(false), false);
        }
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setAntiAlias(true);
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
        Bitmap result;
        try {
            // strokePaint lives across calls, so a shader set here stays on it for later calls.
            if (this.mask != null) {
                PaintUtils.setBitmapShader(this.strokePaint, this.mask);
            }
            result = BitmapUtils.copy(bitmap);
            drawStroke(new Canvas(result), true, 1.0f);
            // Erased areas are transparent in result, so drawing it onto the black-built bitmap
            // lets that bitmap's pixels show through the cuts.
            if (isMagicMode()) {
                Bitmap sameSize = BitmapUtils.createSameSize(result, Color.BLACK, true);
                new Canvas(sameSize).drawBitmap(result, 0.0f, 0.0f, null);
                BitmapUtils.recycle(result);
                result = sameSize;
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    @Override
    public final void randomize(boolean withColors) {
        // Only the two colors change. Width, pattern and switches keep their values, and
        // withColors is not read.
        this.colorParams[0].setColor(RandomColors.randomColor(this.random));
        this.colorParams[1].setColor(RandomColors.randomColor(this.random));
    }

    /**
     * Nothing is drawn when a round-style type has no paths or STRAIGHT_LINE has no segments.
     * Exceptions are swallowed, so a failure partway through keeps whatever was already drawn.
     */
    private void drawStroke(Canvas canvas, boolean z, float f) {
        try {
            if (!(isRoundStyle() && this.pathCount == 0)) {
                if (!(this.type == BaseEffect.EffectType.STRAIGHT_LINE && this.segmentCount == 0)) {
                    Paint paint;
                    Path path;
                    float strokeWidth = this.parameters[0].getValue();
                    int opacity = this.parameters[1].getValue();
                    boolean roundCaps = this.booleans[0].checked;
                    boolean stroke = this.booleans[1].checked;
                    // A fill paint exists only when Fill is checked and the type is BORDER or
                    // CLOSED_SHAPE. Opacity scales its alpha, so 60 gives 153.
                    if (this.booleans[2].checked && (this.type == BaseEffect.EffectType.BORDER || this.type == BaseEffect.EffectType.CLOSED_SHAPE)) {
                        paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        paint.setAntiAlias(true);
                        if (opacity == 100) {
                            paint.setColor(this.colorParams[1].getColor());
                        } else {
                            paint.setColor(ColorPacker.withAlpha((opacity * 255) / 100, this.colorParams[1].getColor()));
                        }
                    } else {
                        paint = null;
                    }
                    // Magic mode sets width and caps on the eraser and drops any fill, so it only
                    // ever erases.
                    if (isMagicMode()) {
                        this.eraserPaint.setStrokeWidth(strokeWidth);
                        this.eraserPaint.setStrokeCap(roundCaps ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
                        paint = null;
                    } else {
                        this.strokePaint.setStrokeWidth(strokeWidth);
                        this.strokePaint.setStrokeCap(roundCaps ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
                        if (roundCaps || isRoundStyle()) {
                            this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
                        } else {
                            this.strokePaint.setStrokeJoin(Paint.Join.MITER);
                        }
                        if (opacity == 100) {
                            this.strokePaint.setColor(this.colorParams[0].getColor());
                        } else {
                            this.strokePaint.setColor(ColorPacker.withAlpha((opacity * 255) / 100, this.colorParams[0].getColor()));
                        }
                    }
                    // Dashes scale with width: Dashed is 2w on and 3w off, so width 10 gives 20 on
                    // and 30 off, and Dotted is w on and 2w off. Only strokePaint gets the dashes,
                    // so the eraser and the fill stay solid.
                    int pattern = this.choices[0].getIndex();
                    if (pattern > 0) {
                        if (pattern == 1) {
                            this.strokePaint.setPathEffect(new DashPathEffect(new float[]{strokeWidth * 2.0f, 3.0f * strokeWidth}, 0.0f));
                        } else {
                            if (pattern == 2) {
                                this.strokePaint.setPathEffect(new DashPathEffect(new float[]{strokeWidth, strokeWidth * 2.0f}, 0.0f));
                            }
                        }
                    } else {
                        this.strokePaint.setPathEffect(null);
                    }
                    if (isRoundStyle()) {
                        // Each curve starts at point 0 and runs a quadratic to the midpoint of
                        // each pair of neighbours, with the earlier point as control. Points
                        // (0,0), (10,0), (10,10) end at (5,0) and then (10,5), so the last point
                        // is never reached, and a one-point path is only a move.
                        for (int p = 0; p < this.pathCount; p++) {
                            int pointCount = this.paths[p].pointCount;
                            PointF[] points = this.paths[p].points;
                            Path curve = new Path();
                            // EVEN_ODD leaves overlapping areas of a self-crossing curve unfilled.
                            curve.setFillType(Path.FillType.EVEN_ODD);
                            curve.moveTo(points[0].x, points[0].y);
                            for (int k = 0; k < pointCount - 1; k++) {
                                float x = points[k].x;
                                float y = points[k].y;
                                curve.quadTo(x, y, (x + points[k + 1].x) / 2.0f, (y + points[k + 1].y) / 2.0f);
                            }
                            if (isMagicMode()) {
                                canvas.drawPath(curve, this.eraserPaint);
                            } else {
                                if (paint != null) {
                                    // close changes the shared curve, so the stroke drawn next
                                    // also includes the closing edge.
                                    curve.close();
                                    canvas.drawPath(curve, paint);
                                }
                                // With no fill the outline is always drawn, even when Stroke is
                                // unchecked. With a fill it is drawn only when Stroke is checked.
                                if (paint == null || stroke) {
                                    canvas.drawPath(curve, this.strokePaint);
                                }
                            }
                        }
                    } else if (this.type == BaseEffect.EffectType.STRAIGHT_LINE) {
                        for (int k = 0; k < this.segmentCount; k++) {
                            canvas.drawLine(this.segments[k].startX, this.segments[k].startY, this.segments[k].endX, this.segments[k].endY, this.strokePaint);
                        }
                    } else {
                        int pointCount = this.singlePath.pointCount;
                        PointF[] points = this.singlePath.points;
                        path = new Path();
                        path.setFillType(Path.FillType.WINDING);
                        // The polyline needs points[0] to be set. Points are joined by straight
                        // edges, and only CLOSED_SHAPE is closed back to the start.
                        path.moveTo(points[0].x, points[0].y);
                        for (int k = 1; k < pointCount; k++) {
                            path.lineTo(points[k].x, points[k].y);
                        }
                        if (this.type == BaseEffect.EffectType.CLOSED_SHAPE) {
                            path.close();
                        }
                        if (paint != null) {
                            canvas.drawPath(path, paint);
                        }
                        if (paint == null || stroke) {
                            canvas.drawPath(path, this.strokePaint);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
