/*
 * Holds an index, a count and flags together with two Point arrays, corners and points; the
 * constructor stores the given references as they are.
 */
package dream.villa.droste.effect.photoeditor.a.b.distort;

import android.graphics.Point;

public final class PointGroup {
	public int count = 0;
	public int index = 0;
	public int flags = 0;
	Point[] corners = null;
	Point[] points = null;

	public PointGroup(int index, int count, int flags, Point[] corners, Point[] points) {
		this.index = index;
		this.count = count;
		this.flags = flags;
		this.corners = corners;
		this.points = points;
	}
}
