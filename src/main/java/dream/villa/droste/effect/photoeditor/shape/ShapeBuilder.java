/*
 * Turns a shape id and a bounding box (x, y, width, height) into an Android Path for the photo
 * editor. buildPath settles the heart, oval and rectangle ids itself and returns null for the
 * blank and unoutlined ids. Every other id goes to buildPoints, which looks up a case number in
 * ShapeIndex.indexes and computes a vertex list. buildPath joins those vertices with straight
 * lines, closes the outline when there are more than two, and mirrors it about its own centre when
 * a flip flag is set. The only shared state is the static indexes table, filled once when
 * ShapeIndex is first touched and only read afterwards.
 */
package dream.villa.droste.effect.photoeditor.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;
import dream.villa.droste.effect.photoeditor.graphics.PathUtils;

/**
 * All members are static; the only state kept between calls is the ShapeIndex table, so calls with
 * the same arguments build equal paths.
 */
public final class ShapeBuilder {

  /**
   * Returns a path in the same coordinate space as x and y, or null when the id gives no outline
   * here. That covers BLANK, the six UNOUTLINED ids, and any id for which buildPoints yields null
   * or fewer than two points. The id tests run in order, so HEART, ELLIPSE, RECTANGLE and CIRCLE
   * are resolved before the ShapeIndex table is consulted. Callers must handle a null result and
   * should pass a positive width and height.
   */
  public static Path buildPath(final int shapeType, final float x, final float y,
                               final float width, final float height,
                               final boolean flipHorizontally, final boolean flipVertically) {
    Path path;
    // The heart comes from encoded outline data handed to PathUtils.buildTransformedPath with the
    // box centre, the box size and both flip flags, so the mirroring further down never applies to
    // it. For a box at (10, 20) sized 100×60 the centre passed is (60, 50).
    if (shapeType == ResourceIds.HEART) {
      path = PathUtils.buildTransformedPath(new PathData(
          "3040|5248|2892|5206|2475|4874|1787|4255|1035|3583|553|3062|341|2692|113|2309|0|1937|0|1576|0|1260|86|977|259|727|418|492|640|310|927|179|1189|60|1456|0|1727|0|2356|0|2793|259|3040|777|3288|259|3725|0|4353|0|4625|0|4892|60|5154|179|5441|310|5663|492|5821|727|5994|977|6081|1260|6081|1576|6081|1937|5971|2307|5751|2686|5531|3065|5048|3591|4301|4262|3604|4891|3184|5220|3040|5248",
          "033333333333333333333333333333333333333333|n163"),
          x + width / 2, y + height / 2, width, height, flipHorizontally, flipVertically, false);
    } else if (shapeType == ResourceIds.ELLIPSE) {
      // The oval's bounds are exactly the box, from (x, y) to (x + width, y + height). An
      // axis-aligned oval or rectangle looks the same after mirroring about its centre, so these
      // branches need no flip step.
      path = new Path();
      path.addOval(new RectF(x, y, x + width, y + height), Path.Direction.CW);
    } else if (shapeType == ResourceIds.RECTANGLE) {
      // One clockwise contour with corners on the box edges; a 100×60 box at (10, 20) gives the
      // rectangle (10, 20) to (110, 80).
      path = new Path();
      path.addRect(x, y, x + width, y + height, Path.Direction.CW);
    } else if (shapeType == ResourceIds.CIRCLE) {
      // CIRCLE uses the same oval call as ELLIPSE, so it is round only when width equals height; a
      // 100×60 box gives an ellipse.
      path = new Path();
      path.addOval(new RectF(x, y, x + width, y + height), Path.Direction.CW);
    } else if (shapeType == ResourceIds.BLANK) {
      // BLANK gives no path, so callers receive null for it.
      path = null;
    } else if (shapeType == ResourceIds.UNOUTLINED_FIRST || shapeType == ResourceIds.UNOUTLINED_SECOND ||
        shapeType == ResourceIds.UNOUTLINED_THIRD || shapeType == ResourceIds.UNOUTLINED_FOURTH ||
        shapeType == ResourceIds.UNOUTLINED_FIFTH || shapeType == ResourceIds.UNOUTLINED_SIXTH) {
      // The six UNOUTLINED ids also give null and never reach buildPoints.
      path = null;
    } else {
      // All remaining ids go through buildPoints with a start angle of 0.0. shapeType must lie
      // between 1 and the length of ShapeIndex.indexes, because buildPoints reads the table at
      // shapeType - 1 and throws ArrayIndexOutOfBoundsException otherwise.
      final PointF[] points = buildPoints(shapeType, x, y, width, height, 0.0);
      // A null vertex list covers every case number that produces no vertices, including ids whose
      // ShapeIndex slot was never written and so match the default case.
      if (points == null) {
        path = null;
      } else if (points.length < 2) {
        path = null;
      } else if (points.length < 2) {
        path = null;
      } else {
        path = new Path();
        // WINDING fills every region the outline winds around a nonzero number of times, so parts
        // where an outline overlaps itself fill solid rather than leaving holes.
        path.setFillType(Path.FillType.WINDING);
        Log.e("points[0]==null", "" + (points[0] == null));
        // The outline starts at the first vertex; for both star families that is the inner corner
        // at angle 0, to the right of the box centre.
        path.moveTo(points[0].x, points[0].y);
        // Vertices are joined in array order with straight segments, so the order buildPoints
        // produces is the drawing order, and reordering entries there changes the shape.
        for (int i = 1; i < points.length; i++) {
          path.lineTo(points[i].x, points[i].y);
        }
        // Two points give an open segment, while three or more are closed back to the first
        // vertex. Both star families produce at least six points, so their outlines are closed.
        if (points.length > 2) {
          path.close();
        }

        // Mirror the outline around the centre of its bounds.
        if (flipHorizontally || flipVertically) {
          // The bounds are read once, before any transform. Mirroring about the centre leaves the
          // bounds unchanged, so the same centre is still correct for the final translate back.
          final RectF pathBounds = PathUtils.getBounds(path);
          final Matrix matrix = new Matrix();
          // Moving the centre to the origin first makes the scale below mirror about the outline's
          // own centre instead of about (0, 0).
          matrix.setTranslate(-pathBounds.centerX(), -pathBounds.centerY());
          path.transform(matrix);
          matrix.reset();
          // A factor of -1 mirrors that axis; setting both flags amounts to a half-turn. Example
          // with bounds 0 to 100 wide: a vertex at x = 10 becomes -40 after the first translate,
          // 40 after the scale and 90 after the translate back.
          matrix.setScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
          path.transform(matrix);
          matrix.reset();
          matrix.setTranslate(pathBounds.centerX(), pathBounds.centerY());
          path.transform(matrix);
        }
      }
    }
    return path;
  }

  /**
   * Computes the vertex list for one shape id inside the box, in absolute coordinates, or null.
   * The id is mapped through ShapeIndex.indexes to a case number, and the switch arm for that
   * number builds the points. Every vertex is a newly created PointF, so the returned array and
   * its points belong to the caller.
   */
  private static PointF[] buildPoints(final int shapeType, final float x, final float y,
                                      final float width, final float height, final double startAngle) {
    // Fractions of the box size shared by many arms; they are offsets from x and y, not absolute
    // coordinates. For a 120×80 box: half_w 60, third_w 40, quarter_w 30, three_quarter_w 90,
    // half_h 40, third_h about 26.67, quarter_h 20, three_quarter_h 60.
    final float half_w = width / 2;
    final float third_w = width / 3;
    final float quarter_w = width / 4;
    final float three_quarter_w = width - quarter_w;
    final float half_h = height / 2;
    final float third_h = height / 3;
    final float quarter_h = height / 4;
    final float three_quarter_h = height - quarter_h;
    PointF[] points;
    // Only the star families return points; the other outlines are built but not returned.
    switch (ShapeIndex.indexes[shapeType - 1]) {
      case 1: {
        float wval = width / 48;
        float hval = height / 48;
        PointF[] outline = new PointF[14];
        outline[2] = new PointF(x + 17 * wval, y);
        outline[3] = new PointF(x + 30 * wval, y);
        outline[4] = new PointF(x + 33 * wval, y + 3 * hval);
        outline[5] = new PointF(x + 43 * wval, y + 3 * hval);
        outline[6] = new PointF(x + 43 * wval, y + 10 * hval);
        outline[7] = new PointF(x + 39 * wval, y + 10 * hval);
        outline[8] = new PointF(x + 39 * wval, y + 46 * hval);
        outline[9] = new PointF(x + 37 * wval, y + height);
        outline[10] = new PointF(x + 10 * wval, y + height);
        outline[11] = new PointF(x + 8 * wval, y + 46 * hval);
        outline[12] = new PointF(x + 8 * wval, y + 10 * hval);
        outline[13] = new PointF(x + 4 * wval, y + 10 * hval);
        points = null;
        break;
      }
      case 2: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + quarter_h),
            new PointF(x + half_w, y + quarter_h),
            new PointF(x + half_w, y),
            new PointF(x + width, y + half_h),
            new PointF(x + half_w, y + height),
            new PointF(x + half_w, y + three_quarter_h),
            new PointF(x, y + three_quarter_h),
        };
        points = null;
        break;
      }
      case 3: {
        PointF[] outline = new PointF[7];
        outline[2] = new PointF(x + half_w, y);
        outline[3] = new PointF(x, y + half_h);
        outline[4] = new PointF(x + half_w, y + height);
        outline[5] = new PointF(x + half_w, y + three_quarter_h);
        outline[6] = new PointF(x + width, y + three_quarter_h);
        points = null;
        break;
      }
      case 4: {
        PointF[] outline = new PointF[]{
            new PointF(x + quarter_w, y + height),
            new PointF(x + quarter_w, y + half_h),
            new PointF(x, y + half_h),
            new PointF(x + half_w, y),
            new PointF(x + width, y + half_h),
            new PointF(x + three_quarter_w, y + half_h),
            new PointF(x + three_quarter_w, y + height),
        };
        points = null;
        break;
      }
      case 5: {
        PointF[] outline = new PointF[]{
            new PointF(x + three_quarter_w, y),
            new PointF(x + three_quarter_w, y + half_h),
            new PointF(x + width, y + half_h),
            new PointF(x + half_w, y + height),
            new PointF(x, y + half_h),
            new PointF(x + quarter_w, y + half_h),
            new PointF(x + quarter_w, y),
        };
        points = null;
        break;
      }
      case 6: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + half_h),
            new PointF(x + quarter_w, y),
            new PointF(x + quarter_w, y + quarter_h),
            new PointF(x + three_quarter_w, y + quarter_h),
            new PointF(x + three_quarter_w, y),
            new PointF(x + width, y + half_h),
            new PointF(x + three_quarter_w, y + height),
            new PointF(x + three_quarter_w, y + three_quarter_h),
            new PointF(x + quarter_w, y + three_quarter_h),
            new PointF(x + quarter_w, y + height),
        };
        points = null;
        break;
      }
      case 7: {
        PointF[] outline = new PointF[]{
            new PointF(x + half_w, y),
            new PointF(x + width, y + quarter_h),
            new PointF(x + three_quarter_w, y + quarter_h),
            new PointF(x + three_quarter_w, y + three_quarter_h),
            new PointF(x + width, y + three_quarter_h),
            new PointF(x + half_w, y + height),
            new PointF(x, y + three_quarter_h),
            new PointF(x + quarter_w, y + three_quarter_h),
            new PointF(x + quarter_w, y + quarter_h),
            new PointF(x, y + quarter_h),
        };
        points = null;
        break;
      }
      case 8: {
        float fifth_w = width / 5;
        float ten_three_w = 3 * width / 10;
        float five_two_w = 2 * width / 5;
        float five_three_w = 3 * width / 5;
        float ten_seven_w = 7 * width / 10;
        float five_four_w = 4 * width / 5;
        float fifth_h = height / 5;
        float ten_three_h = 3 * height / 10;
        float five_two_h = 2 * height / 5;
        float five_three_h = 3 * height / 5;
        float ten_seven_h = 7 * height / 10;
        float five_four_h = 4 * height / 5;

        PointF[] outline = new PointF[]{
            new PointF(x + half_w, y),
            new PointF(x + ten_seven_w, y + fifth_h),
            new PointF(x + five_three_w, y + fifth_h),
            new PointF(x + five_three_w, y + five_two_h),
            new PointF(x + five_four_w, y + five_two_h),
            new PointF(x + five_four_w, y + ten_three_h),
            new PointF(x + width, y + half_h),
            new PointF(x + five_four_w, y + ten_seven_h),
            new PointF(x + five_four_w, y + five_three_h),
            new PointF(x + five_three_w, y + five_three_h),
            new PointF(x + five_three_w, y + five_four_h),
            new PointF(x + ten_seven_w, y + five_four_h),
            new PointF(x + half_w, y + height),
            new PointF(x + ten_three_w, y + five_four_h),
            new PointF(x + five_two_w, y + five_four_h),
            new PointF(x + five_two_w, y + five_three_h),
            new PointF(x + fifth_w, y + five_three_h),
            new PointF(x + fifth_w, y + ten_seven_h),
            new PointF(x, y + half_h),
            new PointF(x + fifth_w, y + ten_three_h),
            new PointF(x + fifth_w, y + five_two_h),
            new PointF(x + five_two_w, y + five_two_h),
            new PointF(x + five_two_w, y + fifth_h),
            new PointF(x + ten_three_w, y + fifth_h),
        };
        points = null;
        break;
      }
      case 9: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + quarter_h),
            new PointF(x + half_w, y + quarter_h),
            new PointF(x + half_w, y),
            new PointF(x + width, y + half_h),
            new PointF(x + half_w, y + height),
            new PointF(x + half_w, y + three_quarter_h),
            new PointF(x, y + three_quarter_h),
            new PointF(x + quarter_h, y + half_h),
        };
        points = null;
        break;
      }
      case 10: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      case 11: {
        PointF[] outline = new PointF[6];
        outline[4] = new PointF(x, y + height);
        outline[5] = new PointF(x + quarter_w, y + half_h);
        points = null;
        break;
      }
      case 12: {
        PointF[] outline = new PointF[6];
        outline[4] = new PointF(x, y + height);
        outline[5] = new PointF(x + quarter_w, y + half_h);
        points = null;
        break;
      }
      case 13: {
        PointF[] outline = new PointF[6];
        outline[4] = new PointF(x, y + height);
        outline[5] = new PointF(x + width / 8, y + half_h);
        points = null;
        break;
      }
      case 14: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x + width, y)
        };
        points = null;
        break;
      }
      case 15: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x + half_w, y + height),
            new PointF(x + half_w, y),
            new PointF(x + width, y)
        };
        points = null;
        break;
      }
      case 16: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x, y + half_h),
            new PointF(x + half_w, y),
            new PointF(x + width, y)
        };
        points = null;
        break;
      }
      case 17: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x, y),
            new PointF(x + width, y),
            new PointF(x + width, y + height)
        };
        points = null;
        break;
      }
      case 18: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x, y + half_h),
            new PointF(x + half_w, y),
            new PointF(x + width, y),
            new PointF(x + width, y + height)
        };
        points = null;
        break;
      }
      case 19: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x, y + half_h),
            new PointF(x, y),
            new PointF(x + width, y),
            new PointF(x + width, y + half_h),
            new PointF(x + width, y + height)
        };
        points = null;
        break;
      }
      case 20: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x + 3 * width / 8, y + 3 * height / 4),
            new PointF(x + quarter_w, y),
            new PointF(x + half_w, y),
            new PointF(x + three_quarter_w, y),
            new PointF(x + 5 * width / 8, y + 3 * height / 4),
            new PointF(x + width, y + height)
        };
        points = null;
        break;
      }
      case 21: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + quarter_h),
            new PointF(x + quarter_w, y),
            new PointF(x + three_quarter_w, y + 3 * height / 8),
            new PointF(x + width, y + height / 8),
            new PointF(x + width, y + 6 * height / 8),
            new PointF(x + three_quarter_w, y + height),
            new PointF(x + quarter_w, y + 5 * height / 8),
            new PointF(x, y + 7 * height / 8)
        };
        points = null;
        break;
      }
      case 22: {
        PointF[] outline = new PointF[12];
        outline[10] = new PointF(x, y + height);
        outline[11] = new PointF(x + quarter_w, y + half_h);
        points = null;
        break;
      }
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32: {
        // Star with flat tips: one inner point and two outer points per segment.
        float insetW = width / 4;
        float insetH = height / 4;
        // insetW and insetH start at a quarter of the box, and the id chain below may replace them
        // while choosing the ray count (segment). A larger inset gives a bigger inner core and
        // shorter rays.
        int segment;
        // FLAT_STAR_6 keeps the quarter inset. FLAT_STAR_8 is handled by the outer else at the end
        // of this chain, also with a quarter inset. Any other id reaching this arm falls to the
        // inner else, with 8 rays and a quarter inset.
        if (shapeType == ResourceIds.FLAT_STAR_6) {
          segment = 6;
        } else if (shapeType == ResourceIds.FLAT_STAR_6_SMALL_CORE) {
          segment = 6;
          insetW = width / 5;
          insetH = height / 5;
        } else if (shapeType != ResourceIds.FLAT_STAR_8) {
          if (shapeType == ResourceIds.FLAT_STAR_8_SMALL_CORE) {
            segment = 8;
            insetW = width / 5;
            insetH = height / 5;
          } else if (shapeType == ResourceIds.FLAT_STAR_16_LARGE_CORE) {
            segment = 16;
            insetW = width / 3;
            insetH = height / 3;
          } else if (shapeType == ResourceIds.FLAT_STAR_16) {
            segment = 16;
          } else if (shapeType == ResourceIds.FLAT_STAR_24) {
            segment = 24;
            insetW = width / 4;
            insetH = height / 4;
          } else if (shapeType == ResourceIds.FLAT_STAR_24_SMALL_CORE) {
            segment = 24;
            insetW = width / 8;
            insetH = height / 8;
          } else if (shapeType == ResourceIds.FLAT_STAR_32) {
            segment = 32;
            insetW = width / 4;
            insetH = height / 4;
          } else if (shapeType == ResourceIds.FLAT_STAR_32_SMALL_CORE) {
            segment = 32;
            insetW = width / 8;
            insetH = height / 8;
          } else {
            segment = 8;
          }
        } else {
          segment = 8;
        }

        // Three vertices per ray: FLAT_STAR_6 gives 18, the 8-ray ids 24, the 16-ray ids 48, the
        // 24-ray ids 72 and the 32-ray ids 96.
        points = new PointF[segment * 3];

        // Half extents of the box, used as centre offsets that are added to x and y for each
        // vertex.
        float centerX = width / 2;
        float centerY = height / 2;
        // Half the angle of one ray's sector; each ray's two tips sit symmetrically about angle +
        // defaultAngle. With 8 rays it is π/8, about 0.393 rad.
        float defaultAngle = (float) Math.PI / segment;
        // How far the flat tip is pushed beyond the inner circle. Taking the smaller of the two
        // differences keeps the star inside a non-square box. For a 100×100 FLAT_STAR_8 it is
        // min(50 - 25, 50 - 25) = 25.
        float innerOffset = Math.min(centerX - insetW, centerY - insetH);
        // Radius of the circle through the inner corners. The same radius is used on both axes, so
        // the star stays circular and is sized by the shorter side instead of stretching with the
        // box. For 100×100 with a quarter inset it is 25.
        float r_inner = Math.min(insetW, insetH);
        // x leg of the inner-circle point at angle defaultAngle: 25 · cos(π/8), about 23.10, in
        // the running example.
        float innerCos = (float) Math.cos(defaultAngle) * r_inner;
        // The legs are that x leg pushed out by innerOffset and the y leg r_inner ·
        // sin(defaultAngle); r_outer is what MathUtils.hypot returns for them. Taking it as the
        // Euclidean length, the example legs 48.10 and 9.57 give r_outer of about 49.04, just
        // inside the 50-unit half side.
        float r_outer = MathUtils.hypot(innerCos + innerOffset, (float) Math.sin(defaultAngle) * r_inner);
        // drawAngle is the direction of that pushed-out point seen from the centre, so a ray's two
        // tips sit at angle + defaultAngle ± drawAngle, at radius r_outer. In the example
        // acos(48.10 / 49.04) is about 0.196 rad. It stays below defaultAngle while innerOffset is
        // positive, so vertex angles keep increasing and the outline does not cross itself. At
        // zero width or height, both r_inner and innerOffset are 0.
        float drawAngle = (float) Math.acos((innerCos + innerOffset) / r_outer);
        for (int i = 0; i < segment; i++) {
          // Start angle of ray i; with 8 rays it steps by π/4.
          float angle = i * 2 * (float) Math.PI / segment;
          // Inner corner of ray i on the circle of radius r_inner; in the example, i = 0 gives (x
          // + 75, y + 50).
          points[i * 3] = new PointF(
              x + centerX + (float) Math.cos(angle) * r_inner,
              y + centerY + (float) Math.sin(angle) * r_inner);
          // First tip, before the ray's centre line; in the example, i = 0 puts it at about 0.393
          // - 0.196 = 0.196 rad.
          points[i * 3 + 1] = new PointF(
              x + centerX + (float) Math.cos(angle + defaultAngle - drawAngle) * r_outer,
              y + centerY + (float) Math.sin(angle + defaultAngle - drawAngle) * r_outer);
          // Second tip, after the centre line, at about 0.589 rad for i = 0. Its y is the same sum
          // as the first tip's, with the terms in another order. The next ray's inner corner
          // follows at π/4.
          points[i * 3 + 2] = new PointF(
              x + centerX + (float) Math.cos(angle + defaultAngle + drawAngle) * r_outer,
              (float) Math.sin(angle + defaultAngle + drawAngle) * r_outer + (y + centerY));
        }
        break;
      }
      case 33: {
        float armLeft = x + third_w;
        float armRight = third_w * 2 + x;
        float rightEdge = x + width;
        float armTop = y + third_h;
        float armBottom = third_h * 2 + y;
        float bottomEdge = y + height;
        PointF[] outline = new PointF[]{
            new PointF(armLeft, y),
            new PointF(armRight, y),
            new PointF(armRight, armTop),
            new PointF(rightEdge, armTop),
            new PointF(rightEdge, armBottom),
            new PointF(armRight, armBottom),
            new PointF(armRight, bottomEdge),
            new PointF(armLeft, bottomEdge),
            new PointF(armLeft, armBottom),
            new PointF(x, armBottom),
            new PointF(x, armTop),
            new PointF(armLeft, armTop),
        };
        points = null;
        break;
      }
      case 34: {
        float ten_three_h = 3 * height / 8 + y;
        PointF[] outline = new PointF[16];
        outline[13] = new PointF(x, y + half_h);
        outline[14] = new PointF(x + width / 8, ten_three_h);
        outline[15] = new PointF(x + 3 * width / 8, ten_three_h);
        points = null;
        break;
      }
      case 35: {
        float fragments = width / 16;
        float fragments_h = height / 16;
        PointF[] outline = new PointF[]{
            new PointF(x + quarter_w, y),
            new PointF(x + three_quarter_w, y),
            new PointF(x + half_w + fragments, y + half_h - fragments_h),
            new PointF(x + width, y + quarter_h),
            new PointF(x + width, y + three_quarter_h),
            new PointF(x + half_w + fragments, y + half_h + fragments_h),
            new PointF(x + three_quarter_w, y + height),
            new PointF(x + quarter_w, y + height),
            new PointF(x + half_w - fragments, y + half_h + fragments_h),
            new PointF(x, y + three_quarter_h),
            new PointF(x, y + quarter_h),
            new PointF(x + half_w - fragments, y + half_h - fragments_h),
        };
        points = null;
        break;
      }
      case 36:
      case 37: {
        float fragments = width / 7;
        float two_fragments = 2 * width / 7;
        float three_fragments = 3 * width / 7;
        float fragments_h = height / 7;
        float two_fragments_h = 2 * height / 7;
        float three_fragments_h = 3 * height / 7;
        float five_fragments_h = 5 * height / 7;
        if (shapeType != ResourceIds.THIRTY_SIX_POINT_BLOCK) {
          PointF[] outline = new PointF[28];
          outline[21] = new PointF(x, y + five_fragments_h);
          outline[22] = new PointF(x, y + two_fragments_h);
          outline[23] = new PointF(x + fragments, y + two_fragments_h);
          outline[24] = new PointF(x + fragments, y + three_fragments_h);
          outline[25] = new PointF(x + three_fragments, y + three_fragments_h);
          outline[26] = new PointF(x + three_fragments, y + fragments_h);
          outline[27] = new PointF(x + two_fragments, y + fragments_h);
          points = null;
          break;
        }
        PointF[] outline = new PointF[36];
        outline[27] = new PointF(x, y + five_fragments_h);
        outline[28] = new PointF(x, y + two_fragments_h);
        outline[29] = new PointF(x + fragments, y + two_fragments_h);
        outline[30] = new PointF(x + fragments, y + three_fragments_h);
        outline[31] = new PointF(x + two_fragments, y + three_fragments_h);
        outline[32] = new PointF(x + two_fragments, y + two_fragments_h);
        outline[33] = new PointF(x + three_fragments, y + two_fragments_h);
        outline[34] = new PointF(x + three_fragments, y + fragments_h);
        outline[35] = new PointF(x + two_fragments, y + fragments_h);
        points = null;
        break;
      }
      case 38: {
        PointF[] outline = new PointF[8];
        outline[2] = new PointF(x, y + three_quarter_h);
        outline[3] = new PointF(x, y + quarter_h);
        outline[4] = new PointF(x + three_quarter_w, y + height);
        outline[5] = new PointF(x + quarter_w, y + height);
        outline[6] = new PointF(x + width, y + quarter_h);
        outline[7] = new PointF(x + width, y + three_quarter_h);
        points = null;
        break;
      }
      case 39: {
        PointF[] outline = new PointF[12];
        outline[7] = new PointF(x, y + height);
        outline[8] = outline[2];
        outline[9] = new PointF(x, y + half_h);
        outline[10] = new PointF(x, y);
        outline[11] = outline[2];
        points = null;
        break;
      }
      case 40: {
        PointF[] outline = new PointF[16];
        outline[12] = new PointF(x, y + half_h);
        outline[13] = new PointF(x, y + quarter_h);
        outline[14] = new PointF(x + quarter_w, y + quarter_h);
        outline[15] = outline[3];
        points = null;
        break;
      }
      case 41: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x, y + third_h),
            new PointF(x + quarter_w, y + half_h),
            new PointF(x + half_w, y + height / 8),
            new PointF(x + three_quarter_w, y + half_h),
            new PointF(x + width, y + third_h),
            new PointF(x + width, y + height),
        };
        points = null;
        break;
      }
      case 42: {
        PointF[] outline = new PointF[7];
        outline[1] = new PointF(x, y + third_h);
        outline[2] = new PointF(x + quarter_w, y + half_h);
        outline[3] = new PointF(x + half_w, y + height / 8);
        outline[4] = new PointF(x + three_quarter_w, y + half_h);
        outline[5] = new PointF(x + width, y + third_h);
        outline[6] = new PointF(x + width - width / 4, y + height);
        points = null;
        break;
      }
      case 43: {
        float fragments = width / 8;
        PointF[] outline = new PointF[]{
            new PointF(x + fragments, y),
            new PointF(x + width - fragments, y + half_h),
            new PointF(x + fragments, y + height),
            new PointF(fragments + x + quarter_w, y + half_h),
        };
        points = null;
        break;
      }
      case 44: {
        PointF[] outline = new PointF[360];
        float ew = width / 2;
        float eh = height / 2;
        for (int i = 0; i < 360; i++) {
          float radians = (float) (i * Math.PI / 180.0);
          outline[i] = new PointF(
              x + ew + (float) Math.cos(radians) * ew,
              (float) Math.sin(radians) * eh + (y + eh));
        }
        points = null;
        break;
      }
      case 45: {
        float inset = (width - (float) (width / (2.0 * Math.cos(0.5235987755982988)))) / 2;
        PointF[] outline = new PointF[]{
            new PointF(x + inset, y),
            new PointF(x + width - inset, y),
            new PointF(x + width, y + half_h),
            new PointF(x + width - inset, y + height),
            new PointF(x + inset, y + height),
            new PointF(x, y + half_h),
        };
        points = null;
        break;
      }
      case 46: {
        PointF[] outline = new PointF[]{
            new PointF(x + half_w, y),
            new PointF(x + width, y + quarter_h),
            new PointF(x + half_w, y + height),
            new PointF(x, y + quarter_h),
        };
        points = null;
        break;
      }
      case 47:
      case 48:
      case 49: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      case 50: {
        PointF[] outline = new PointF[]{
            new PointF(x + 2 * width / 5, y),
            new PointF(x + 8 * width / 10, y),
            new PointF(x + half_w, y + 2 * height / 5),
            new PointF(x + 7 * width / 10, y + 2 * height / 5),
            new PointF(x + width / 5, y + height),
            new PointF(x + 2 * width / 5, y + half_h),
            new PointF(x + width / 5, y + half_h),
        };
        points = null;
        break;
      }
      case 51: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height / 2),
            new PointF(x + width / 2, y),
            new PointF(x + width, y + height / 2),
            new PointF(x + width / 2, y + height)
        };
        points = null;
        break;
      }
      case 52: {
        int offsetX = (int) (half_w * Math.cos(0.3141592653589793));
        int offsetY = (int) (half_h * Math.sin(0.3141592653589793));
        PointF[] outline = new PointF[5];
        outline[3] = new PointF(
            x + half_w - (int) (half_w * Math.cos(0.9424777960769379)),
            (int) (half_h * Math.sin(0.9424777960769379)) + (y + half_h));
        outline[4] = new PointF(x + half_w - offsetX, y + half_h - offsetY);
        points = null;
        break;
      }
      case 53: {
        Math.sqrt(2.0);
        float cut = (float) ((height - height / (1.0 + Math.sqrt(2.0))) / 2.0);
        PointF[] outline = new PointF[8];
        outline[6] = new PointF(x, y + height - cut);
        outline[7] = new PointF(x, y + cut);
        points = null;
        break;
      }
      case 54: {
        PointF[] outline = new PointF[]{
            new PointF(x, y),
            new PointF(x + width, y + height),
            new PointF(x, y + height),
        };
        points = null;
        break;
      }
      case 55: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      case 56: {
        PointF[] outline = new PointF[]{
            new PointF(x + width, y),
            new PointF(x + width, y + height),
            new PointF(x, y + height),
        };
        points = null;
        break;
      }
      case 57: {
        PointF[] outline = new PointF[3];
        outline[1] = new PointF(x + width, y);
        outline[2] = new PointF(x + width, y + height);
        points = null;
        break;
      }
      case 58: {
        PointF[] outline = new PointF[4];
        outline[2] = new PointF(x, y + height);
        outline[3] = new PointF(x + width, y + height);
        points = null;
        break;
      }
      case 59: {
        float fragments = width / 5;
        float two_fragments = 2 * width / 5;
        float four_fragments = 4 * width / 5;
        float fragments_h = height / 5;
        float three_fragments_h = 3 * height / 5;
        float four_fragments_h = 4 * height / 5;
        PointF[] outline = new PointF[12];
        outline[3] = new PointF(x, y + height);
        outline[4] = new PointF(x, y);
        outline[5] = new PointF(x + width, y);
        outline[6] = new PointF(x + width, y + fragments_h);
        outline[7] = new PointF(x + fragments, y + fragments_h);
        outline[8] = new PointF(x + fragments, y + four_fragments_h);
        outline[9] = new PointF(x + four_fragments, y + four_fragments_h);
        outline[10] = new PointF(x + four_fragments, y + three_fragments_h);
        outline[11] = new PointF(x + two_fragments, y + three_fragments_h);
        points = null;
        break;
      }
      case 60: {
        float fragments = width / 7;
        float two_fragments = 2 * width / 7;
        float four_fragments = 4 * width / 7;
        float six_fragments = 6 * width / 7;
        float fragments_h = height / 7;
        float three_fragments_h = 3 * height / 7;
        float four_fragments_h = 4 * height / 7;
        float six_fragments_h = 6 * height / 7;
        PointF[] outline = new PointF[16];
        outline[3] = new PointF(x, y + 5 * height / 7);
        outline[4] = new PointF(x, y);
        outline[5] = new PointF(x + width, y);
        outline[6] = new PointF(x + width, y + height);
        outline[7] = new PointF(x, y + height);
        outline[8] = new PointF(x, y + six_fragments_h);
        outline[9] = new PointF(x + six_fragments, y + six_fragments_h);
        outline[10] = new PointF(x + six_fragments, y + fragments_h);
        outline[11] = new PointF(x + fragments, y + fragments_h);
        outline[12] = new PointF(x + fragments, y + four_fragments_h);
        outline[13] = new PointF(x + four_fragments, y + four_fragments_h);
        outline[14] = new PointF(x + four_fragments, y + three_fragments_h);
        outline[15] = new PointF(x + two_fragments, y + three_fragments_h);
        points = null;
        break;
      }
      case 61: {
        float fragments = width / 9;
        float three_fragments = 3 * width / 9;
        float four_fragments = 4 * width / 9;
        float six_fragments = 6 * width / 9;
        float eight_fragments = 8 * width / 9;
        float fragments_h = height / 9;
        float three_fragments_h = 3 * height / 9;
        float five_fragments_h = 5 * height / 9;
        float six_fragments_h = 6 * height / 9;
        float eight_fragments_h = 8 * height / 9;
        PointF[] outline = new PointF[20];
        outline[7] = new PointF(x, y + height);
        outline[8] = new PointF(x, y);
        outline[9] = new PointF(x + width, y);
        outline[10] = new PointF(x + width, y + fragments_h);
        outline[11] = new PointF(x + fragments, y + fragments_h);
        outline[12] = new PointF(x + fragments, y + eight_fragments_h);
        outline[13] = new PointF(x + eight_fragments, y + eight_fragments_h);
        outline[14] = new PointF(x + eight_fragments, y + three_fragments_h);
        outline[15] = new PointF(x + three_fragments, y + three_fragments_h);
        outline[16] = new PointF(x + three_fragments, y + six_fragments_h);
        outline[17] = new PointF(x + six_fragments, y + six_fragments_h);
        outline[18] = new PointF(x + six_fragments, y + five_fragments_h);
        outline[19] = new PointF(x + four_fragments, y + five_fragments_h);
        points = null;
        break;
      }
      case 62: {
        float fragments = width / 11;
        float three_fragments = 3 * width / 11;
        float four_fragments = 4 * width / 11;
        float six_fragments = 6 * width / 11;
        float eight_fragments = 8 * width / 11;
        float ten_fragments = 10 * width / 11;
        float fragments_h = height / 11;
        float three_fragments_h = 3 * height / 11;
        float five_fragments_h = 5 * height / 11;
        float six_fragments_h = 6 * height / 11;
        float eight_fragments_h = 8 * height / 11;
        float ten_fragments_h = 10 * height / 11;
        PointF[] outline = new PointF[24];
        outline[7] = new PointF(x, y + 9 * height / 11);
        outline[8] = new PointF(x, y);
        outline[9] = new PointF(x + width, y);
        outline[10] = new PointF(x + width, y + height);
        outline[11] = new PointF(x, y + height);
        outline[12] = new PointF(x, y + ten_fragments_h);
        outline[13] = new PointF(x + ten_fragments, y + ten_fragments_h);
        outline[14] = new PointF(x + ten_fragments, y + fragments_h);
        outline[15] = new PointF(x + fragments, y + fragments_h);
        outline[16] = new PointF(x + fragments, y + eight_fragments_h);
        outline[17] = new PointF(x + eight_fragments, y + eight_fragments_h);
        outline[18] = new PointF(x + eight_fragments, y + three_fragments_h);
        outline[19] = new PointF(x + three_fragments, y + three_fragments_h);
        outline[20] = new PointF(x + three_fragments, y + six_fragments_h);
        outline[21] = new PointF(x + six_fragments, y + six_fragments_h);
        outline[22] = new PointF(x + six_fragments, y + five_fragments_h);
        outline[23] = new PointF(x + four_fragments, y + five_fragments_h);
        points = null;
        break;
      }
      case 63:
      case 64:
      case 65:
      case 66:
      case 67: {
        // Star whose rays alternate between full and shortened length.
        int segments;
        float fragments_w;
        float fragments_h;
        if (shapeType == ResourceIds.ALTERNATING_STAR_6) {
          segments = 6;
          fragments_w = width / 6;
          fragments_h = height / 6;
        } else if (shapeType == ResourceIds.ALTERNATING_STAR_8) {
          segments = 8;
          fragments_w = width / 4;
          fragments_h = height / 4;
        } else if (shapeType == ResourceIds.ALTERNATING_STAR_16) {
          segments = 16;
          fragments_w = width / 8;
          fragments_h = height / 8;
        } else if (shapeType == ResourceIds.ALTERNATING_STAR_24) {
          segments = 24;
          fragments_w = width / 8;
          fragments_h = height / 8;
        } else if (shapeType == ResourceIds.ALTERNATING_STAR_32) {
          segments = 32;
          fragments_w = width / 8;
          fragments_h = height / 8;
        } else {
          segments = 4;
          fragments_w = width / 6;
          fragments_h = height / 6;
        }
        PointF[] outline = new PointF[segments * 2];
        float centerX = width / 2;
        float centerY = height / 2;
        for (int i = 0; i < segments; i++) {
          float angle = i * 2 * (float) Math.PI / segments;
          outline[i * 2] = new PointF(
              x + centerX + (float) Math.cos(angle) * fragments_w,
              y + centerY + (float) Math.sin(angle) * fragments_h);
          float tipAngle = (float) Math.PI / segments + angle;
          int tipIndex = i * 2 + 1;
          float tipX = x + centerX
              + (i % 2 == 0 ? centerX : (centerX - fragments_w) / 2 + fragments_w) * (float) Math.cos(tipAngle);
          float tipRadiusY = i % 2 == 0 ? centerY : (centerY - fragments_h) / 2 + fragments_h;
          outline[tipIndex] = new PointF(tipX, tipRadiusY * (float) Math.sin(tipAngle) + (y + centerY));
        }
        points = null;
        break;
      }
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81: {
        // Regular star: inner and outer points alternate.
        int segments;
        float fragments_w;
        float fragments_h;
        // Each id sets the ray count (segments) and the inner radii fragments_w and fragments_h. A
        // larger fraction gives a bigger core and shorter rays; STAR_24, for example, uses 3/8 of
        // the box against an outer radius of 1/2. STAR_3 is taken by the outer else, and any other
        // id reaching this arm falls to the inner else, which has the same 3 rays and one-sixth
        // radii.
        if (shapeType != ResourceIds.STAR_3) {
          if (shapeType == ResourceIds.STAR_3_THIN) {
            segments = 3;
            fragments_w = width / 8;
            fragments_h = height / 8;
          } else if (shapeType == ResourceIds.STAR_4) {
            segments = 4;
            fragments_w = width / 4;
            fragments_h = height / 4;
          } else if (shapeType == ResourceIds.STAR_4_THIN) {
            segments = 4;
            fragments_w = width / 6;
            fragments_h = height / 6;
          } else if (shapeType == ResourceIds.STAR_5) {
            segments = 5;
            fragments_w = width / 4;
            fragments_h = height / 4;
          } else if (shapeType == ResourceIds.STAR_7) {
            segments = 7;
            fragments_w = width / 4;
            fragments_h = height / 4;
          } else if (shapeType == ResourceIds.STAR_7_THIN) {
            segments = 7;
            fragments_w = width / 5;
            fragments_h = height / 5;
          } else if (shapeType == ResourceIds.STAR_8) {
            segments = 8;
            fragments_w = width / 4;
            fragments_h = height / 4;
          } else if (shapeType == ResourceIds.STAR_16) {
            segments = 16;
            fragments_w = width / 3;
            fragments_h = height / 3;
          } else if (shapeType == ResourceIds.STAR_16_THIN) {
            segments = 16;
            fragments_w = width / 8;
            fragments_h = height / 8;
          } else if (shapeType == ResourceIds.STAR_24) {
            segments = 24;
            fragments_w = 3 * width / 8;
            fragments_h = 3 * height / 8;
          } else if (shapeType == ResourceIds.STAR_24_THIN) {
            segments = 24;
            fragments_w = width / 8;
            fragments_h = height / 8;
          } else if (shapeType == ResourceIds.STAR_32) {
            segments = 32;
            fragments_w = 2 * width / 5;
            fragments_h = 2 * height / 5;
          } else if (shapeType == ResourceIds.STAR_32_THIN) {
            segments = 32;
            fragments_w = width / 8;
            fragments_h = height / 8;
          } else {
            segments = 3;
            fragments_w = width / 6;
            fragments_h = height / 6;
          }
        } else {
          segments = 3;
          fragments_w = width / 6;
          fragments_h = height / 6;
        }
        // Two vertices per ray, inner corner then tip: STAR_3 gives 6 points and the 32-ray ids
        // give 64.
        points = new PointF[segments * 2];
        // Tips reach the box edges through radii centerX and centerY, while inner corners use
        // fragments_w and fragments_h. In a non-square box both rings become ellipses, so this
        // star stretches with the box, unlike the flat-star arm.
        float centerX = width / 2;
        float centerY = height / 2;
        for (int i = 0; i < segments; i++) {
          float angle = i * 2 * (float) Math.PI / segments;
          // Inner corner i lies at angle 2πi/segments on the inner ellipse. For STAR_5 in a
          // 100×100 box at (0, 0), i = 0 gives (75, 50) and i = 1, at 72°, gives about (57.73,
          // 73.78).
          points[i * 2] = new PointF(
              x + centerX + (float) Math.cos(angle) * fragments_w,
              y + centerY + (float) Math.sin(angle) * fragments_h);
          // Each tip lies halfway between two inner corners, π/segments further on. For STAR_5 the
          // tips fall at 36°, 108°, 180°, 252° and 324°, so none sits at 270°, and the 180° tip
          // touches the left edge at (x, y + centerY).
          float tipAngle = angle + (float) Math.PI / segments;
          // Tip on the outer ellipse, which touches the box edges; for STAR_5 in the example box,
          // i = 0 gives about (90.45, 79.39).
          points[i * 2 + 1] = new PointF(
              x + centerX + (float) Math.cos(tipAngle) * centerX,
              (float) Math.sin(tipAngle) * centerY + (y + centerY));
        }
        break;
      }
      case 82: {
        float radiusW = width / (2 * (float) Math.cos(0.3141592653589793));
        float radiusH = height / (2 * (float) Math.cos(0.3141592653589793));
        Math.sin(0.3141592653589793);
        float drop = (float) Math.sin(0.3141592653589793) * radiusH;
        float span = radiusW * (float) Math.sin(0.6283185307179586);
        Math.sin(0.6283185307179586);
        float pho = 1 + (1 + (float) Math.sqrt(5.0)) / 2;
        PointF[] outline = new PointF[10];
        outline[8] = new PointF(x, y + radiusH - drop);
        outline[9] = new PointF(x + half_w - span / pho, radiusH + y - drop);
        points = null;
        break;
      }
      case 83: {
        PointF[] outline = new PointF[]{
            new PointF(x + half_w, y),
            new PointF(x + 2 * third_w, y + quarter_h),
            new PointF(x + width, y + quarter_h),
            new PointF(x + 5 * width / 6, y + half_h),
            new PointF(x + width, y + three_quarter_h),
            new PointF(x + 2 * third_w, y + three_quarter_h),
            new PointF(x + half_w, y + height),
            new PointF(x + third_w, y + three_quarter_h),
            new PointF(x, y + three_quarter_h),
            new PointF(x + width / 6, y + half_h),
            new PointF(x, y + quarter_h),
            new PointF(x + third_w, y + quarter_h),
        };
        points = null;
        break;
      }
      case 84: {
        PointF[] outline = new PointF[12];
        outline[3] = new PointF(x, y + height);
        outline[4] = new PointF(x, y + three_quarter_h);
        outline[5] = new PointF(x + width, y + three_quarter_h);
        outline[6] = new PointF(x + width, y + height);
        outline[7] = new PointF(x + three_quarter_w, y + height);
        outline[8] = new PointF(x + three_quarter_w, y);
        outline[9] = new PointF(x + width, y);
        outline[10] = new PointF(x + width, y + quarter_h);
        outline[11] = new PointF(x, y + quarter_h);
        points = null;
        break;
      }
      case 85: {
        PointF[] outline = new PointF[]{
            new PointF(x, y + height),
            new PointF(x + half_w, y),
            new PointF(x + width, y + height),
        };
        points = null;
        break;
      }
      case 86: {
        PointF[] outline = new PointF[]{
            new PointF(x, y),
            new PointF(x + width, y + half_h),
            new PointF(x, y + height),
        };
        points = null;
        break;
      }
      case 87: {
        PointF[] outline = new PointF[]{
            new PointF(x + width, y),
            new PointF(x + width, y + height),
            new PointF(x, y + half_h),
        };
        points = null;
        break;
      }
      case 88: {
        PointF[] outline = new PointF[3];
        outline[1] = new PointF(x + width, y);
        outline[2] = new PointF(x + half_w, y + height);
        points = null;
        break;
      }
      case 89: {
        new PointF(x, y + half_h);
        points = null;
        break;
      }
      case 90: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      case 91: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      case 92: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      case 93: {
        new PointF(x, y + third_h);
        points = null;
        break;
      }
      case 94: {
        new PointF(x, y + third_h);
        points = null;
        break;
      }
      case 95: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      case 96: {
        new PointF(x, y + 2 * third_h);
        points = null;
        break;
      }
      case 97: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      case 98: {
        new PointF(x, y + height);
        points = null;
        break;
      }
      default: {
        points = null;
        break;
      }
    }
    if (isAngleValid(shapeType, 0.0)) {
      final PointF centerPoint = new PointF(
          x + half_w,
          y + half_h);
      for (int i = 0; i < points.length; i++) {
        final float angle = (float) (Math.atan2(
            points[i].y - centerPoint.y,
            points[i].x - centerPoint.x) + 0.0);
        final double hypotenuse = Math.sqrt(
            ((points[i].x - centerPoint.x) * (points[i].x - centerPoint.x)) +
                ((points[i].y - centerPoint.y) * (points[i].y - centerPoint.y)));
        points[i].x = (float) (centerPoint.x + Math.cos(angle) * hypotenuse);
        points[i].y = (float) (centerPoint.y + Math.sin(angle) * hypotenuse);
      }
    }
    return points;
  }

  /**
   * Returns true only when startAngle is neither 0 nor 360. For RECTANGLE, CROSS, DIAMOND,
   * OCTAGON, STAR_4 and STAR_4_THIN it also requires that startAngle is not 180. Examples: DIAMOND
   * at 90 gives true, DIAMOND at 180 gives false, STAR_5 at 180 gives true, and any id at 0 gives
   * false. Other multiples of 360, such as 720, are not excluded.
   */
  private static boolean isAngleValid(final int shapeType, final double startAngle) {
    return startAngle != 0 && startAngle != 360 &&
        !((
            shapeType == ResourceIds.RECTANGLE ||
                shapeType == ResourceIds.CROSS ||
                shapeType == ResourceIds.DIAMOND ||
                shapeType == ResourceIds.OCTAGON ||
                shapeType == ResourceIds.STAR_4 ||
                shapeType == ResourceIds.STAR_4_THIN) &&
            startAngle == 180);
  }

  /**
   * Lookup table from shape id to the case number used by the switch in buildPoints. As a nested
   * class it is initialised on first access to indexes, not when ShapeBuilder itself loads.
   */
  static final class ShapeIndex {
    /**
     * One slot per value returned by ResourceIds.values(), indexed by id - 1, so ids are expected
     * to run from 1 upward. Slots never written stay 0, which matches no case in the switch.
     */
    static final int[] indexes = new int[ResourceIds.values().length];

    static {
      // Logs the table size at error priority once, while the class initialises.
      Log.e("int[ShapeType", ResourceIds.values().length + "");
      // Each assignment has its own try, so a NoSuchFieldError skips only that entry and the rest
      // of the table is still filled; that error is thrown when a referenced static field is
      // absent at link time. Other errors are not caught: an id whose value minus one falls
      // outside the array throws ArrayIndexOutOfBoundsException, and ShapeIndex then fails to
      // initialise.
      try {
        // Case numbers run from 1 to 98 in the order of this block, each used once. Each switch
        // arm is therefore reached by the ids given its numbers here, unless two ids share the
        // same value.
        indexes[ResourceIds.LIDDED_CAN - 1] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ARROW_RIGHT - 1] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ARROW_LEFT - 1] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ARROW_UP - 1] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ARROW_DOWN - 1] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ARROW_LEFT_RIGHT - 1] = 6;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ARROW_UP_DOWN - 1] = 7;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ARROW_FOUR_WAY - 1] = 8;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.NOTCHED_ARROW_RIGHT - 1] = 9;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_FIRST - 1] = 10;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.LEFT_NOTCH_SIX_POINT_FIRST - 1] = 11;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.LEFT_NOTCH_SIX_POINT_SECOND - 1] = 12;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.LEFT_NOTCH_SIX_POINT_SHALLOW - 1] = 13;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.LINE - 1] = 14;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ELBOW_CONNECTOR - 1] = 15;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.BEVELED_CONNECTOR - 1] = 16;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.BRACKET_CONNECTOR - 1] = 17;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.BEVELED_BRACKET_CONNECTOR - 1] = 18;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.BRACKET_CONNECTOR_WITH_MIDPOINTS - 1] = 19;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.SPLAYED_ARCH - 1] = 20;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAG - 1] = 21;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.LEFT_NOTCH_TWELVE_POINT - 1] = 22;
      } catch (NoSuchFieldError e) {
      }
      try {
        // Ids mapped to 23 through 32 share the flat-star arm, which tells them apart by comparing
        // shapeType again. The number assigned here only selects the arm, not the ray count or
        // inset.
        indexes[ResourceIds.FLAT_STAR_6 - 1] = 23;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_6_SMALL_CORE - 1] = 24;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_8 - 1] = 25;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_8_SMALL_CORE - 1] = 26;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_16_LARGE_CORE - 1] = 27;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_16 - 1] = 28;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_24 - 1] = 29;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_24_SMALL_CORE - 1] = 30;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_32 - 1] = 31;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.FLAT_STAR_32_SMALL_CORE - 1] = 32;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.CROSS - 1] = 33;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.SIXTEEN_POINT_SLOPED - 1] = 34;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.PINCHED_OCTAGON - 1] = 35;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.THIRTY_SIX_POINT_BLOCK - 1] = 36;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.TWENTY_EIGHT_POINT_BLOCK - 1] = 37;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.EIGHT_POINT_POLYGON - 1] = 38;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.TWELVE_POINT_POLYGON - 1] = 39;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.SIXTEEN_POINT_SQUARED - 1] = 40;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.CROWN - 1] = 41;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.CROWN_ALTERNATE - 1] = 42;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ARROWHEAD - 1] = 43;
      } catch (NoSuchFieldError e) {
      }
      try {
        // Circles are drawn by the oval branch in buildPath, which runs before buildPoints, so
        // changing case 44 does not change how CIRCLE is drawn. The same holds for RECTANGLE and
        // case 47.
        indexes[ResourceIds.CIRCLE - 1] = 44;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.HEXAGON - 1] = 45;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.KITE - 1] = 46;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.RECTANGLE - 1] = 47;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_SECOND - 1] = 48;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_THIRD - 1] = 49;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.LIGHTNING - 1] = 50;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.DIAMOND - 1] = 51;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.PENTAGON - 1] = 52;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.OCTAGON - 1] = 53;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.RIGHT_TRIANGLE_BOTTOM_LEFT - 1] = 54;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_FOURTH - 1] = 55;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.RIGHT_TRIANGLE_BOTTOM_RIGHT - 1] = 56;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.RIGHT_TRIANGLE_TOP_RIGHT - 1] = 57;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.QUAD_ON_BASE - 1] = 58;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.SQUARE_SPIRAL_5 - 1] = 59;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.SQUARE_SPIRAL_7 - 1] = 60;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.SQUARE_SPIRAL_9 - 1] = 61;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.SQUARE_SPIRAL_11 - 1] = 62;
      } catch (NoSuchFieldError e) {
      }
      try {
        // Ids mapped to 63 through 67 share one switch arm, which picks the ray count and core
        // size by comparing the id.
        indexes[ResourceIds.ALTERNATING_STAR_6 - 1] = 63;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ALTERNATING_STAR_8 - 1] = 64;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ALTERNATING_STAR_16 - 1] = 65;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ALTERNATING_STAR_24 - 1] = 66;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ALTERNATING_STAR_32 - 1] = 67;
      } catch (NoSuchFieldError e) {
      }
      try {
        // Ids mapped to 68 through 81 share the regular-star arm. As with the flat stars, the ray
        // count and core size come from the id comparisons inside that arm, not from these
        // numbers.
        indexes[ResourceIds.STAR_3 - 1] = 68;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_3_THIN - 1] = 69;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_4 - 1] = 70;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_4_THIN - 1] = 71;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_5 - 1] = 72;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_7 - 1] = 73;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_7_THIN - 1] = 74;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_8 - 1] = 75;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_16 - 1] = 76;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_16_THIN - 1] = 77;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_24 - 1] = 78;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_24_THIN - 1] = 79;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_32 - 1] = 80;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.STAR_32_THIN - 1] = 81;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.PENTAGRAM - 1] = 82;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.HEXAGRAM - 1] = 83;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.TWELVE_POINT_BARS - 1] = 84;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.TRIANGLE - 1] = 85;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.TRIANGLE_RIGHT - 1] = 86;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.TRIANGLE_LEFT - 1] = 87;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.TRIANGLE_DOWN - 1] = 88;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_MID_LEFT - 1] = 89;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_FIFTH - 1] = 90;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_SIXTH - 1] = 91;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_SEVENTH - 1] = 92;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_UPPER_THIRD_FIRST - 1] = 93;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_UPPER_THIRD_SECOND - 1] = 94;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_EIGHTH - 1] = 95;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_LOWER_THIRD - 1] = 96;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_NINTH - 1] = 97;
      } catch (NoSuchFieldError e) {
      }
      try {
        indexes[ResourceIds.ANCHORED_BOTTOM_LEFT_TENTH - 1] = 98;
      } catch (NoSuchFieldError e) {
      }
    }
  }
}
