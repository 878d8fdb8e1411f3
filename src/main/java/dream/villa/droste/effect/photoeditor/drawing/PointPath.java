/*
 * A point list with room for 1000 entries, where pointCount tells how many leading points are in
 * use.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.PointF;

public final class PointPath {
    public int[] indices = new int[1000];
    public int pointCount = 0;
    public PointF[] points = new PointF[1000];
    public PointF[] handles = new PointF[1000];
}
