/*
 * Builds the outline Path of a speech bubble and draws fitted text inside it. createPath picks a
 * body by getShape() (oval, rounded rect, rect, an encoded outline or a jagged polygon) over a
 * frame sized from rangeParams[0] and rangeParams[12]. It then unions zero, one or two tails
 * chosen by getCategory(), using Path.op. booleanParams[16] selects one tail or two, and
 * passedEdit selects the public tail points or the Alt defaults. drawLayer sizes the text from the
 * same two range parameters and draws it line by line through the TextEffect in D.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.PathUtils;
import dream.villa.droste.effect.photoeditor.graphics.PolygonDrawer;
import dream.villa.droste.effect.photoeditor.graphics.TextSizeUtils;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class SpeechBubble extends ShapeCutoutParams {
	/**
	 * Public and non-final, so one value is shared by every instance; the constructor sets it as
	 * each bubble's starting text.
	 */
	public static String placeholderText = "Press\nthe Text\nbutton!";
	/**
	 * Unions a chain of ovals from the tip pt0 toward the base (pt1, pt2), growing from a quarter
	 * of radius to full radius. The nominal count is max(2, distance / radius), and each advance
	 * is the per-step vector scaled by sr * 2 / radius, times 1.2 on the first step. Example:
	 * radius 10 and distance 100 give stepCount 10, a per-step length of about 11.1, a first oval
	 * with half-axes 2 by 2 (the floor) and a first advance of about 6.7.
	 */
	@SuppressLint("NewApi")
	private static void drawDots(final Path tgtPath, final PointF pt0, final float pt1, final float pt2, final float radius) {
		final float vx = pt1 - pt0.x;
		final float vy = pt2 - pt0.y;
		final float r = (float) Math.sqrt(vx * vx + vy * vy);
		final float stepCount = Math.max(2f, r / radius);
		final float dy = vy / (stepCount - 1);
		final float dx = vx / (stepCount - 1);
		float x = pt0.x;
		float y = pt0.y;
		// Ends once the walk reaches the base distance; if the tip equals the base, the distance
		// is zero and no oval is added.
		for (int i = 0; (x - pt0.x) * (x - pt0.x) + (y - pt0.y) * (y - pt0.y) < r * r; ++i) {
			final float sr = radius * 1f / 4 + (radius * 3f / 4) * i / (stepCount - 1);
			final float rx = Math.max(2, sr * 8 / 10);
			final float ry = Math.max(2, sr * 7 / 10);
			final RectF rect = new RectF(x - rx, y - ry, x + rx, y + ry);
			final Path ellipse = new Path();
			ellipse.addOval(rect, Path.Direction.CW);
			// Path.op exists only from KitKat, so on older releases the tails in this class are
			// computed but never joined to the body.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				tgtPath.op(ellipse, Path.Op.UNION);
			x += dx * (i == 0 ? 1.2f : 1.0f) * sr * 2 / radius;
			y += dy * (i == 0 ? 1.2f : 1.0f) * sr * 2 / radius;
		}
	}
	/**
	 * The plain points are the tips used when createPath gets passedEdit true; the Alt points are
	 * used otherwise and are reset from the current frame on each call while anchorSet is false.
	 */
	public PointF tailPoint = new PointF(0, 0), leftTailPoint = new PointF(0, 0), rightTailPoint = new PointF(0, 0), tailPointAlt = new PointF(0, 0), leftTailPointAlt = new PointF(0, 0), rightTailPointAlt = new PointF(0, 0);
	private boolean anchorSet = false;
	/**
	 * Built once from the two encoded strings and scaled into the frame by createPath each time
	 * shape 4 is drawn.
	 */
	private PathData shapeData;
	private TextEffect D;
	private String shapePoints;
	private String shapeCommands;
	/**
	 * Unions a wedge whose base is 2 * tailSize wide across (pt1, pt2), perpendicular to the line
	 * to the tip. Both quadratic edges share one control point, taken tailRelPos of the way from
	 * tip to base and pushed sideways by 1.75 * tailSize. For category 1 it is pushed 2.5 *
	 * tailSize to the other side, so the wedge bends the opposite way.
	 */
	private void addWedgeTail(final Path tgtPath, final PointF pt0, final float pt1, final float pt2, final float tailSize, final float tailRelPos) {
		final float pt0x = pt0.x, pt0y = pt0.y;
		// a is the angle from base to tip; (sin a, -cos a) is perpendicular to it, so the two base
		// corners sit tailSize on either side.
		final double a = Math.atan2(pt0y - pt2, pt0x - pt1);
		final float tailHeight = (float) Math.sin(a) * tailSize;
		final float tailWidth = (float) Math.cos(a) * tailSize;
		final PointF midPt = new PointF(pt0x + (pt1 - pt0x) * tailRelPos, pt0y + (pt2 - pt0y) * tailRelPos);
		final int category = getCategory();
		final float dx = category == 1 ? -2.5f * tailHeight : 1.75f * tailHeight, dy = category == 1 ? -2.5f * tailWidth : 1.75f * tailWidth;
		final Path tailPath = new Path();
		tailPath.moveTo(pt1 - tailHeight, pt2 + tailWidth);
		tailPath.quadTo(midPt.x - dx, midPt.y + dy, pt0x, pt0y);
		tailPath.quadTo(midPt.x - dx, midPt.y + dy, pt1 + tailHeight, pt2 - tailWidth);
		tailPath.close();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			tgtPath.op(tailPath, Path.Op.UNION);
	}
	/**
	 * Unions a seven-point zigzag: a base corner, two points near the midpoint, the tip, two more
	 * midpoint points, then the other base corner. Inner points lie r2 = tip-to-base distance / 9,
	 * or half that, from the midpoint, turned by +20 or -20 degrees. Direction 1 swaps them and
	 * the angle sign, giving the mirror image used for the right tail. A tip 90 away gives offsets
	 * 10 and 5.
	 */
	private static void addCurvedTail(final Path tgtPath, final PointF pt0, final float pt1, final float pt2, final float tailSize, final int direction,
																		final float tailRelPos) {
		final float pt0x = pt0.x, pt0y = pt0.y;
		final double a = Math.atan2(pt0y - pt2, pt0x - pt1);
		final float tailSizeX = tailSize * (float) Math.sin(a), tailSizeY = tailSize * (float) Math.cos(a);
		final PointF midPt = new PointF(pt0x + (pt1 - pt0x) * tailRelPos, pt0y + (pt2 - pt0y) * tailRelPos);
		final float r2 = (float) Math.sqrt((pt0x - pt1) * (pt0x - pt1) + (pt0y - pt2) * (pt0y - pt2)) / 9.0f, ang1 = direction == 0 ? 20 : -20;
		final float dx = r2 * (float) (Math.sin(a + ang1 * Math.PI / 180.0)), dy = r2 * (float) (Math.cos(a + ang1 * Math.PI / 180.0));
		final float dx2 = r2 / 2f * (float) (Math.sin(a - ang1 * Math.PI / 180.0)), dy2 = r2 / 2f * (float) (Math.cos(a - ang1 * Math.PI / 180.0));
		final PointF leftPt1 = new PointF(midPt.x - dx, midPt.y + dy), rightPt1 = new PointF(midPt.x + dx, midPt.y - dy), leftPt2 = new PointF(midPt.x - dx2, midPt.y + dy2), rightPt2 = new PointF(midPt.x + dx2, midPt.y - dy2);
		final PointF[] pts = direction == 0 ?
					new PointF[] {new PointF(pt1 - tailSizeX, pt2 + tailSizeY), rightPt2, leftPt1, pt0, leftPt2, rightPt1, new PointF(pt1 + tailSizeX, pt2 - tailSizeY)}
					: new PointF[] {new PointF(pt1 - tailSizeX, pt2 + tailSizeY), leftPt1, rightPt2, pt0, rightPt1, leftPt2, new PointF(pt1 + tailSizeX, pt2 - tailSizeY)};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				tgtPath.op(PolygonDrawer.toPath(pts), Path.Op.UNION);
	}
	/**
	 * Unions a triangle with its apex at the tip and a base 2 * tailSize wide centred on (pt1,
	 * pt2), perpendicular to the tip direction.
	 */
	private static void addStraightTail(final Path tgtPath, final PointF pt0, final float pt1, final float pt2, final float tailSize) {
		final float pt0x = pt0.x, pt0y = pt0.y;
		final double a = Math.atan2(pt0y - pt2, pt0x - pt1);
		final float tailSizeX = tailSize * (float) Math.sin(a), tailSizeY = tailSize * (float) Math.cos(a);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			tgtPath.op(PolygonDrawer.toPath(new PointF[] {new PointF(pt1 - tailSizeX, pt2 + tailSizeY), pt0, new PointF(pt1 + tailSizeX, pt2 - tailSizeY)}), Path.Op.UNION);
	}
	/**
	 * Returns the Double Tail flag; createPath reads true as two tails, from the left and right
	 * tail points.
	 */
	private boolean getStrokeJoin() {
		return booleanParams[16].checked;
	}
	/**
	 * Sets up the encoded outline for shape 4, Tail Width at range slot 13 (its last argument
	 * false for PLAIN_BUBBLE), Double Tail at boolean slot 16, and a text effect holding the
	 * placeholder text.
	 */
	public SpeechBubble(final Context context, final int scriptIndex, final Bitmap rawBitmap) {
		super(scriptIndex, rawBitmap);
		shapePoints = "2937|14|3191|50|3419|148|3619|309|3699|378|3754|459|3786|552|3817|646|3839|766|3852|915|3864|1063|3873|1151|3878|1179|3914|1071|3944|986|3967|922|3990|858|4025|808|4072|772|4119|736|4195|719|4302|718|4314|719|4332|720|4358|722|4383|724|4401|726|4412|725|4610|742|4741|855|4805|1065|4814|1112|4819|1143|4819|1158|4819|1210|4811|1258|4793|1303|4775|1348|4753|1389|4726|1424|4699|1460|4668|1496|4634|1532|4599|1569|4560|1610|4515|1655|4740|1692|4916|1726|5044|1759|5172|1792|5285|1851|5384|1937|5542|2074|5621|2256|5621|2483|5621|2592|5597|2696|5547|2793|5420|3038|5183|3160|4835|3160|4729|3160|4638|3150|4560|3130|4660|3247|4731|3349|4773|3433|4815|3519|4835|3634|4835|3779|4828|3860|4788|3933|4715|4000|4642|4066|4551|4115|4441|4146|4417|4156|4382|4160|4338|4160|4246|4160|4181|4128|4141|4063|4102|3998|4049|3879|3983|3707|3970|3794|3930|3921|3863|4088|3723|4373|3565|4537|3389|4579|3176|4617|2975|4637|2788|4637|2447|4637|2145|4576|1883|4456|1813|4422|1758|4377|1718|4323|1679|4268|1651|4211|1635|4151|1619|4090|1607|4005|1597|3893|1587|3782|1581|3715|1579|3693|1532|3840|1472|3946|1400|4008|1328|4071|1227|4102|1098|4102|1012|4088|933|4046|861|3974|789|3903|737|3814|706|3707|701|3688|698|3662|698|3628|698|3536|739|3463|820|3409|900|3354|1008|3300|1143|3246|1035|3256|948|3260|882|3260|482|3260|220|3133|96|2879|32|2732|0|2591|0|2453|0|2204|81|1993|244|1821|334|1720|478|1670|676|1669|735|1670|824|1679|943|1698|879|1514|847|1365|847|1251|847|1134|879|1028|943|935|1005|825|1102|770|1232|769|1252|770|1282|774|1320|783|1367|796|1404|823|1430|864|1456|904|1483|967|1512|1052|1541|1137|1563|1196|1579|1230|1583|1191|1589|1108|1598|980|1607|853|1623|749|1647|669|1670|590|1710|510|1765|430|1863|290|2002|183|2181|109|2360|36|2547|0|2743|0|2792|0|2857|4|2937|14";
		shapeCommands = "033333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333|n163";
		shapeData = new PathData(shapePoints, shapeCommands);
		rangeParams[13] = new RangeParameter("Tail Width", "", 3, 1, 10, scriptIndex != BaseEffect.EffectType.PLAIN_BUBBLE);
		booleanParams[16] = new BooleanParameter("Double Tail", false);
		D = new TextEffect(context, BaseEffect.EffectType.TEXT, rawBitmap, 1);
		D.textOptions[0].setText(placeholderText);
	}
	/**
	 * Draws the text centred on (centerX, centerY) in a box of rangeParams[0] by rangeParams[12],
	 * not scaled by rescale. Nothing is drawn when the text is blank or either side of the box is
	 * under 8.
	 */
	@Override
	public final void drawLayer(final Canvas canvas, final float centerX, final float centerY, final float rescale) {
		String content = D.textOptions[0].getText();
		if (content.trim().length() > 0) {
			final float wd = rangeParams[0].getValue() * 1f, ht = rangeParams[12].getValue() * 1f;
			final RectF rect = new RectF(centerX - wd / 2, centerY - ht / 2, centerX - wd / 2 + wd, centerY - ht / 2 + ht);
			if (rect.width() >= 8 && rect.height() >= 8) {
				final String[] lines = content.split("\n");
				final int lineCount = Math.max(1, lines.length);
				final Paint paint = D.getStrokeJoin();
				final int htp;
				final int shape = getShape();
				// Fit area: 90 percent for shape 0; for shape 4, 90 by 80 percent with one line,
				// else 75 percent; 75 percent for shape 5; the whole box otherwise. The result is
				// cut to 75 percent with a floor of 8, so a 200 by 100 oval fits into 180 by 90,
				// and a fitted 40 becomes 30.
				final float sz = Math.max(8, (shape == 0 ? TextSizeUtils.fitTextSize(paint, content, rect.width() * 9 / 10, rect.height() * 9 / 10)
												: shape == 4 ? (lineCount == 1 ? TextSizeUtils.fitTextSize(paint, content, rect.width() * 9 / 10, rect.height() * 8 / 10)
																				: TextSizeUtils.fitTextSize(paint, content, rect.width() * 75 / 100, rect.height() * 75 / 100))
												: shape == 5 ? TextSizeUtils.fitTextSize(paint, content, rect.width() * 75 / 100, rect.height() * 75 / 100)
												: TextSizeUtils.fitTextSize(paint, content, rect.width(), rect.height())) * 75f / 100);
				// The text effect gets the truncated size while the paint keeps the fractional
				// one.
				htp = (int) sz;
				D.sizeOptions[0].setValue(htp);
				paint.setTextSize(sz);
				final Rect textBounds = new Rect();
				// Bounds of the whole string centre a single line and, below, set the line height.
				paint.getTextBounds(content, 0, content.length(), textBounds);
				if (lineCount == 1)
					D.drawAt(canvas, centerX - 1f * textBounds.width() / 2, centerY + 1f * textBounds.height() / 2, 1f);
				else {
					// textBounds.height() is an int, so 5/4 is integer arithmetic: height 40 gives
					// 50, and 41 gives 51 rather than 51.25.
					final float lineSkipValue = textBounds.height() * 5 / 4;
					// With three lines and a step of 50, upToValue is 75, so baselines land at li
					// * 50 - 75 + 40, i.e. centerY - 35, + 15 and + 65.
					final float upToValue = lineCount * lineSkipValue * 1 / 2;
					// With check option 10 off, every line starts at the same x, half the widest
					// line left of centre; with it on, each line is centred on its own width.
					final Integer allLinesIndent = D.checkOptions[10].checked ? null : 1;
					float allLinesIndentValue = 0;
					if (allLinesIndent != null)
						for (int i = 0; i < lineCount; ++i) {
							paint.getTextBounds(lines[i], 0, lines[i].length(), textBounds);
							if (textBounds.width() > allLinesIndentValue)
								allLinesIndentValue = textBounds.width();
						}
					for (int li = 0; li < lineCount; ++li) {
						// Each line is drawn by swapping the effect's text, and the loop's end
						// restores the full content so later calls see every line.
						D.textOptions[0].setText(lines[li]);
						if (allLinesIndent != null)
							D.drawAt(canvas, centerX - 1 * allLinesIndentValue / 2, centerY + 1 * (li * lineSkipValue - upToValue + lineSkipValue * 4 / 5), 1f);
						else {
							paint.getTextBounds(lines[li], 0, lines[li].length(), textBounds);
							D.drawAt(canvas, centerX - 1f * textBounds.width() / 2, centerY + 1 * (li * lineSkipValue - upToValue + lineSkipValue * 4 / 5), 1f);
						}
					}
					D.textOptions[0].setText(content);
				}
			}
		}
	}
	/**
	 * Indexed by getCategory(): 0 straight, 1 and 2 wedge tails bending to opposite sides, 3
	 * zigzag, 4 dots, 5 no tail.
	 */
	@Override
	public final String[] categoryNames() {
		return new String[] {"Talk", "Curved1", "Curved2", "Jagged", "Circles", "No tail"};
	}
	@Override
	public final int getMaxCount() {
		return 6;
	}
	/**
	 * Builds the body in a frame of rangeParams[0] * diameter by rangeParams[12] * diameter
	 * centred on (centerX, centerY), then unions tails onto it. Returns null if reading the shape
	 * throws, and the local shape Path if anything later throws. Shape values outside 0 to 5 give
	 * an empty body that can still get tails.
	 */
	@Override
	public final Path createPath(final float centerX, final float centerY, final float diameter, final boolean passedEdit) {
		final float wd = rangeParams[0].getValue() * diameter;
		final float ht = rangeParams[12].getValue() * diameter;
		final float _x = centerX - wd / 2;
		final float _y = centerY - ht / 2;
		final RectF frame = new RectF(_x, _y, _x + wd, _y + ht);
		Path path = null;
		int type;
		Path shape;
		try {
			type = getShape();
			shape = new Path();
		} catch (Exception e) {
			return path;
		}
		try {
			shape.setFillType(Path.FillType.WINDING);
			if (type == 0) {
				shape.addOval(frame, Path.Direction.CW);
				path = shape;
			} else if (type == 1 || type == 2) {
				// Corner radius is min(wd, ht) / 2 for shape 1 and / 8 for shape 2; a 200 by 100
				// frame gives 50 and 12.5.
				shape.addRoundRect(frame, Math.min(wd, ht) / (type == 1 ? 2 : 8), Math.min(wd, ht) / (type == 1 ? 2 : 8), Path.Direction.CW);
				path = shape;
			} else if (type == 3) {
				shape.addRect(frame, Path.Direction.CW);
				path = shape;
			} else if (type == 4)
				path = PathUtils.buildTransformedPath(shapeData, centerX, centerY, wd, ht, false, false, false);
			else {
				if (type == 5) {
					// Points on a 200 by 200 grid, scaled into the frame and offset to its
					// top-left; in a 400 by 100 frame, (30, 0) maps to (_x + 60, _y).
					final PointF[] pts = new PointF[] {
						new PointF(30, 0), new PointF(70, 28), new PointF(80, 0),
						new PointF(102, 30), new PointF(117, 0), new PointF(127, 36),
						new PointF(150, 0), new PointF(150, 40), new PointF(188, 27),
						new PointF(164, 70), new PointF(200, 80), new PointF(172, 104),
						new PointF(190, 125), new PointF(165, 130), new PointF(190, 180),
						new PointF(146, 157), new PointF(148, 190), new PointF(122, 164),
						new PointF(105, 184), new PointF(88, 165), new PointF(52, 200),
						new PointF(56, 160), new PointF(35, 168), new PointF(40, 142),
						new PointF(10, 140), new PointF(35, 110), new PointF(0, 88),
						new PointF(34, 72), new PointF(20, 44), new PointF(44, 44) };
					final float scaleX = wd / 200, scaleY = ht / 200;
					for (int i = 0; i < pts.length; ++i) {
						pts[i].x = _x + scaleX * pts[i].x;
						pts[i].y = _y + scaleY * pts[i].y;
					}
					PolygonDrawer.addPolygon(shape, pts);
				}
				path = shape;
			}
			final boolean isDotEffect = getCategory() == 5;
			if (!isDotEffect) {
				// Fraction of the way from tip to base where wedge and zigzag tails place their
				// control points.
				float t = 0.35f;
				// While no anchor is set the defaults follow this call's frame, so they track size
				// and centre changes; the single default sits half a frame height below the bottom
				// edge.
				if (!anchorSet) {
					// Default tail anchors just below the bubble
					if (isOutlineEnabled())
						tailPointAlt = type == 4 ? new PointF(centerX, centerY + ht) : new PointF(centerX - wd / 4, centerY + ht);
					else if (getStrokeJoin()) {
						leftTailPointAlt = new PointF(centerX - 3 * wd / 8, centerY + ht);
						rightTailPointAlt = new PointF(3 * wd / 8 + centerX, centerY + ht);
					}
					t = 0.3f;
				}
				// Double-tail bases sit wd / 8 either side of centre, or wd / 10 for shape 4; a
				// 160-wide frame gives 20 or 16.
				final float sizeDivider = type == 4 ? 10f : 8f;
				// A 200 by 100 frame with Tail Width 3 gives 100 * 3 / 20 = 15, a straight tail 30
				// wide at its base; the floor of 1 keeps tiny frames from a zero-width tail.
				final float tailWidth = Math.max(1, Math.min(wd, ht) * rangeParams[13].getValue() / 20f);
				if (getCategory() == 0) {
					if (isOutlineEnabled()) {
						final PointF tailPt = passedEdit ? tailPoint : tailPointAlt;
						addStraightTail(path, tailPt, centerX, centerY, tailWidth);
					} else if (getStrokeJoin()) {
						final PointF ptA = passedEdit ? leftTailPoint : leftTailPointAlt;
						addStraightTail(path, ptA, centerX - wd / sizeDivider, centerY, tailWidth);
						final PointF ptB = passedEdit ? rightTailPoint : rightTailPointAlt;
						addStraightTail(path, ptB, centerX + wd / sizeDivider, centerY, tailWidth);
					}
				} else {
					boolean tailBase = getCategory() == 1 || getCategory() == 2;
					if (tailBase) {
						if (isOutlineEnabled()) {
							final PointF tailPt = passedEdit ? tailPoint : tailPointAlt;
							addWedgeTail(path, tailPt, centerX, centerY, tailWidth, t);
						} else if (getStrokeJoin()) {
							final PointF ptA = passedEdit ? leftTailPoint : leftTailPointAlt;
							addWedgeTail(path, ptA, centerX - wd / sizeDivider, centerY, tailWidth, t);
							final PointF ptB = passedEdit ? rightTailPoint : rightTailPointAlt;
							addWedgeTail(path, ptB, centerX + wd / sizeDivider, centerY, tailWidth, t);
						}
					} else {
						tailBase = getCategory() == 3;
						if (tailBase) {
							if (isOutlineEnabled()) {
								final PointF tailPt = passedEdit ? tailPoint : tailPointAlt;
								addCurvedTail(path, tailPt, centerX, centerY, tailWidth, 0, t);
							} else if (getStrokeJoin()) {
								final PointF ptA = passedEdit ? leftTailPoint : leftTailPointAlt;
								addCurvedTail(path, ptA, centerX - wd / sizeDivider, centerY, tailWidth, 0, t);
								final PointF ptB = passedEdit ? rightTailPoint : rightTailPointAlt;
								addCurvedTail(path, ptB, centerX + wd / sizeDivider, centerY, tailWidth, 1, t);
							}
						} else {
							tailBase = getCategory() == 4;
							if (tailBase) {
								// Dots use Tail Width plus one, so the same frame with 3 gives
								// radius 20.
								final float largerTailWidth = Math.max(1, Math.min(wd, ht) * (rangeParams[13].getValue() + 1) / 20f);
								if (isOutlineEnabled()) {
									final PointF tailPt = passedEdit ? tailPoint : tailPointAlt;
									drawDots(path, tailPt, centerX, centerY, largerTailWidth);
								} else if (getStrokeJoin()) {
									final PointF ptA = passedEdit ? leftTailPoint : leftTailPointAlt;
									drawDots(path, ptA, centerX - wd / sizeDivider, centerY, largerTailWidth);
									final PointF ptB = passedEdit ? rightTailPoint : rightTailPointAlt;
									drawDots(path, ptB, centerX + wd / sizeDivider, centerY, largerTailWidth);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			path = shape;
		}
		return path;
	}
	/**
	 * Six whatever scriptIndex is, matching getMaxCount and the six category names.
	 */
	@Override
	public final int getShapeLimit(final int scriptIndex) {
		return 6;
	}
	/**
	 * True when Double Tail is off, meaning a single tail; it is tested before getStrokeJoin, and
	 * as the two read one flag, exactly one tail branch runs.
	 */
	private boolean isOutlineEnabled() {
		return !booleanParams[16].checked;
	}
}
