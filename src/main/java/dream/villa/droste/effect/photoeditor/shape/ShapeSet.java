/*
 * Pairs a set name with its shape paths. count is copied from shapes.length at construction, so a
 * null array fails there.
 */
package dream.villa.droste.effect.photoeditor.shape;

public final class ShapeSet {
    public String name;
    public PathData[] shapes;
    public int count;

    public ShapeSet(String name, PathData[] shapes) {
        this.count = 0;
        this.shapes = null;
        this.name = "ClipArt";
        this.name = name;
        this.shapes = shapes;
        this.count = shapes.length;
    }
}
