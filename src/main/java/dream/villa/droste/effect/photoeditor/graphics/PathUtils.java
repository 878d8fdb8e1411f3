/*
 * Builds and transforms Paths. A polygon is built from points. A copy of a PathData's path is
 * scaled to a target size, optionally flipped, and centered on a point. A path is rotated in place
 * about its own center. getBounds supplies the exact bounds that the scaling, centering and
 * rotation all work from.
 */
package dream.villa.droste.effect.photoeditor.graphics;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import dream.villa.droste.effect.photoeditor.shape.PathData;

public final class PathUtils {

    /**
     * Needs at least one point and count no larger than the array. Only the first count points are
     * used.
     */
    public static Path buildPolygonPath(PointF[] points, int count, boolean close) {
        Path path = new Path();
        path.setFillType(Path.FillType.WINDING);
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < count; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        if (close) {
            path.close();
        }
        return path;
    }

    public static Path buildTransformedPath(PathData pathData, float translateX, float translateY, float width, float height, boolean flipX, boolean flipY, boolean constrainAspect) {
        try {
            Path sourcePath = pathData.getPath();
            if (sourcePath == null) {
                return null;
            }
            Path path = new Path(sourcePath);
            // With a height of 0, the aspect branch runs even without constrainAspect, and the
            // height is then derived from the width.
            if (!constrainAspect && height != 0.0f) {
                transformPath(path, translateX, translateY, width, height, flipX, flipY);
            } else {
                try {
                    // Keep the source aspect ratio, deriving one side from the other
                    RectF bounds = getBounds(path);
                    // For example, with bounds of 100x200 and a height of 50, the width becomes
                    // 100*50/200 = 25. If the inner step throws, the copy is returned with
                    // whatever transform had already been applied.
                    if (bounds.height() > bounds.width() && height != 0.0f) {
                        width = (bounds.width() * height) / bounds.height();
                    } else {
                        height = (bounds.height() * width) / bounds.width();
                    }
                    transformPath(path, translateX, translateY, width, height, flipX, flipY);
                } catch (Exception e) {
                }
            }
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales first, then flips about the origin, then recomputes the bounds and translates their
     * center to (translateX, translateY). Centering after the flip cancels the position shift that
     * the negative scale causes.
     */
    private static void transformPath(Path path, float translateX, float translateY, float width, float height, boolean flipX, boolean flipY) {
        RectF bounds = getBounds(path);
        Matrix matrix = new Matrix();
        matrix.setScale(width / bounds.width(), height / bounds.height());
        path.transform(matrix);
        if (flipX || flipY) {
            matrix.reset();
            matrix.setScale(flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f);
            path.transform(matrix);
        }
        matrix.reset();
        path.computeBounds(bounds, true);
        matrix.setTranslate(translateX - bounds.centerX(), translateY - bounds.centerY());
        path.transform(matrix);
    }

    public static RectF getBounds(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds;
    }

    /**
     * Changes the given path itself and returns that same object.
     */
    public static Path rotatePath(Path path, int degrees) {
        if (path == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        RectF bounds = getBounds(path);
        matrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
        path.transform(matrix);
        return path;
    }
}
