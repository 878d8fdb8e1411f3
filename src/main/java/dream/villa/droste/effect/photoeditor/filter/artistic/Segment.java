/*
 * Mutable start and end Points of a panel border line, which ComicFilter's clipping rewrites in
 * place.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Point;

public final class Segment {
    public Point end;
    public Point start;

    public Segment(int x1, int y1, int x2, int y2) {
        this.start = new Point(x1, y1);
        this.end = new Point(x2, y2);
    }
}
