/*
 * Turns a point array into a closed Path and draws it, either with a given Paint or with a new
 * antialiased fill paint in one color.
 */
package dream.villa.droste.effect.photoeditor.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public final class PolygonDrawer {

    public static void drawPolygon(Canvas canvas, PointF[] points, Paint paint) {
        canvas.drawPath(toPath(points), paint);
    }

    public static void fillPolygon(Canvas canvas, PointF[] points, int color) {
        drawPolygon(canvas, points, PaintUtils.createFillPaint(color, true));
    }

    public static Path toPath(PointF[] points) {
        Path path = new Path();
        addPolygon(path, points);
        return path;
    }

    /**
     * An empty array adds nothing. Otherwise the last point is always joined back to the first.
     */
    public static void addPolygon(Path path, PointF[] points) {
        if (points.length > 0) {
            path.moveTo(points[0].x, points[0].y);
        }

        for (int i = 1; i < points.length; i++)
            path.lineTo(points[i].x, points[i].y);
        if (points.length > 0) {
            path.close();
        }
    }
}
