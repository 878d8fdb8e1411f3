/*
 * Mutable endpoints of one straight line, drawn by StrokeEffect for STRAIGHT_LINE.
 */
package dream.villa.droste.effect.photoeditor.drawing;

public final class LineSegment {
    public float endX;
    public float endY;
    public float startX;
    public float startY;
}
