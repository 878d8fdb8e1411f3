/*
 * Groups the shapes offered by the shape effects into six categories indexed 0 to 5. The first
 * four hold ShapeBuilder type numbers from ResourceIds, and the last two hold ShapeSet objects
 * built from path data. categorySize maps a category index to its entry count, categoryNames hands
 * out the matching labels, and maxCount walks both through the same index range. Because of that,
 * the order of NAMES must stay in step with the switch cases.
 */
package dream.villa.droste.effect.photoeditor.shape;

/**
 * The shape categories offered by the shape effects: 0 basic, 1 arrows, 2 stars and 3 crosses as
 * ShapeBuilder types, 4 hearts and 5 patterns as path data (points in hundredths of the shape's
 * size; commands 0 move, 1 line, 3 cubic through the next two points, which carry 2).
 */
public final class PatternLibrary {
    public static final int[] basicIds = {ResourceIds.RECTANGLE, ResourceIds.ELLIPSE, ResourceIds.CIRCLE,
            ResourceIds.TRIANGLE, ResourceIds.DIAMOND, ResourceIds.PENTAGON, ResourceIds.HEXAGON, ResourceIds.OCTAGON};
    public static final int[] arrowIds = {ResourceIds.ARROW_RIGHT, ResourceIds.ARROW_LEFT, ResourceIds.ARROW_UP,
            ResourceIds.ARROW_DOWN, ResourceIds.ARROW_LEFT_RIGHT, ResourceIds.ARROW_UP_DOWN, ResourceIds.ARROW_FOUR_WAY};
    public static final int[] starIds = {ResourceIds.STAR_4, ResourceIds.STAR_5, ResourceIds.STAR_7, ResourceIds.STAR_8,
            ResourceIds.STAR_16, ResourceIds.STAR_24, ResourceIds.STAR_32};
    public static final int[] crossIds = {ResourceIds.CROSS, ResourceIds.HEXAGRAM, ResourceIds.PENTAGRAM};
    public static final ShapeSet heartIds = new ShapeSet("Hearts", new PathData[]{
            new PathData("50|30|50|0|0|0|0|35|0|65|50|80|50|100|50|80|100|65|100|35|100|0|50|0|50|30",
                    "0|322322322322")});
    /**
     * The four points (50,0), (100,50), (50,100) and (0,50) with commands 0,1,1,1 give a move to
     * the first point, then lines to the other three.
     */
    public static final ShapeSet variousPatterns = new ShapeSet("Patterns", new PathData[]{
            new PathData("50|0|100|50|50|100|0|50", "0111")});

    private static final String[] NAMES = {"Basic", "Arrows", "Stars", "Crosses", "Hearts", "Patterns"};

    public static int categorySize(int category) {
        switch (category) {
            case 0:
                return basicIds.length;
            case 1:
                return arrowIds.length;
            case 2:
                return starIds.length;
            case 3:
                return crossIds.length;
            case 4:
                return heartIds.count;
            case 5:
                return variousPatterns.count;
            // Any index outside 0 to 5, negatives included, counts as an empty category instead of
            // failing.
            default:
                return 0;
        }
    }

    public static String[] categoryNames() {
        // Returns a copy so callers cannot rewrite the shared labels.
        return NAMES.clone();
    }

    /**
     * The size of the largest category.
     */
    public static int maxCount() {
        int max = 0;
        // The loop is bounded by NAMES.length, so a case added to the switch without a name is
        // never counted. With the fixed arrays at 8, 7, 7 and 3 entries, the result is at least 8.
        for (int i = 0; i < NAMES.length; i++) {
            max = Math.max(max, categorySize(i));
        }
        return max;
    }
}
