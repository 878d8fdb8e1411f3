/*
 * Gives every ShapeBuilder shape type a fixed int, numbered 1 to 107 in alphabetical order of the
 * constant names, and exposes the whole range through values(). values() does not read the
 * constants themselves: the static block fills an array of length 107 with 1 to 107. The list is
 * therefore right only while the constants stay contiguous from 1 and the highest one equals the
 * array length. PatternLibrary builds its category arrays from these constants.
 */
package dream.villa.droste.effect.photoeditor.shape;

/**
 * Shape types for ShapeBuilder, numbered from 1 up to the count of types.
 */
public final class ResourceIds {
    /**
     * Numbering starts at 1, and no constant here takes 0, so a zero int never matches a type.
     */
    public static final int ALTERNATING_STAR_16 = 1;
    public static final int ALTERNATING_STAR_24 = 2;
    public static final int ALTERNATING_STAR_32 = 3;
    public static final int ALTERNATING_STAR_6 = 4;
    public static final int ALTERNATING_STAR_8 = 5;
    public static final int ANCHORED_BOTTOM_LEFT_EIGHTH = 6;
    public static final int ANCHORED_BOTTOM_LEFT_FIFTH = 7;
    public static final int ANCHORED_BOTTOM_LEFT_FIRST = 8;
    public static final int ANCHORED_BOTTOM_LEFT_FOURTH = 9;
    public static final int ANCHORED_BOTTOM_LEFT_NINTH = 10;
    public static final int ANCHORED_BOTTOM_LEFT_SECOND = 11;
    public static final int ANCHORED_BOTTOM_LEFT_SEVENTH = 12;
    public static final int ANCHORED_BOTTOM_LEFT_SIXTH = 13;
    public static final int ANCHORED_BOTTOM_LEFT_TENTH = 14;
    public static final int ANCHORED_BOTTOM_LEFT_THIRD = 15;
    public static final int ANCHORED_LOWER_THIRD = 16;
    public static final int ANCHORED_MID_LEFT = 17;
    public static final int ANCHORED_UPPER_THIRD_FIRST = 18;
    public static final int ANCHORED_UPPER_THIRD_SECOND = 19;
    public static final int ARROWHEAD = 20;
    /**
     * Ids follow the alphabetical order of the names, not any visual order.
     * PatternLibrary.arrowIds therefore lists ARROW_RIGHT (25) before ARROW_LEFT (23) and is not
     * sorted numerically.
     */
    public static final int ARROW_DOWN = 21;
    public static final int ARROW_FOUR_WAY = 22;
    public static final int ARROW_LEFT = 23;
    public static final int ARROW_LEFT_RIGHT = 24;
    public static final int ARROW_RIGHT = 25;
    public static final int ARROW_UP = 26;
    public static final int ARROW_UP_DOWN = 27;
    public static final int BEVELED_BRACKET_CONNECTOR = 28;
    public static final int BEVELED_CONNECTOR = 29;
    /**
     * BLANK is numbered like any other type and is included in values().
     */
    public static final int BLANK = 30;
    public static final int BRACKET_CONNECTOR = 31;
    public static final int BRACKET_CONNECTOR_WITH_MIDPOINTS = 32;
    public static final int CIRCLE = 33;
    public static final int CROSS = 34;
    public static final int CROWN = 35;
    public static final int CROWN_ALTERNATE = 36;
    public static final int DIAMOND = 37;
    public static final int EIGHT_POINT_POLYGON = 38;
    public static final int ELBOW_CONNECTOR = 39;
    public static final int ELLIPSE = 40;
    public static final int FLAG = 41;
    public static final int FLAT_STAR_16 = 42;
    public static final int FLAT_STAR_16_LARGE_CORE = 43;
    public static final int FLAT_STAR_24 = 44;
    public static final int FLAT_STAR_24_SMALL_CORE = 45;
    public static final int FLAT_STAR_32 = 46;
    public static final int FLAT_STAR_32_SMALL_CORE = 47;
    public static final int FLAT_STAR_6 = 48;
    public static final int FLAT_STAR_6_SMALL_CORE = 49;
    public static final int FLAT_STAR_8 = 50;
    public static final int FLAT_STAR_8_SMALL_CORE = 51;
    public static final int HEART = 52;
    public static final int HEXAGON = 53;
    public static final int HEXAGRAM = 54;
    public static final int KITE = 55;
    public static final int LEFT_NOTCH_SIX_POINT_FIRST = 56;
    public static final int LEFT_NOTCH_SIX_POINT_SECOND = 57;
    public static final int LEFT_NOTCH_SIX_POINT_SHALLOW = 58;
    public static final int LEFT_NOTCH_TWELVE_POINT = 59;
    public static final int LIDDED_CAN = 60;
    public static final int LIGHTNING = 61;
    public static final int LINE = 62;
    public static final int NOTCHED_ARROW_RIGHT = 63;
    public static final int OCTAGON = 64;
    public static final int PENTAGON = 65;
    public static final int PENTAGRAM = 66;
    public static final int PINCHED_OCTAGON = 67;
    public static final int QUAD_ON_BASE = 68;
    public static final int RECTANGLE = 69;
    public static final int RIGHT_TRIANGLE_BOTTOM_LEFT = 70;
    public static final int RIGHT_TRIANGLE_BOTTOM_RIGHT = 71;
    public static final int RIGHT_TRIANGLE_TOP_RIGHT = 72;
    public static final int SIXTEEN_POINT_SLOPED = 73;
    public static final int SIXTEEN_POINT_SQUARED = 74;
    public static final int SPLAYED_ARCH = 75;
    public static final int SQUARE_SPIRAL_11 = 76;
    public static final int SQUARE_SPIRAL_5 = 77;
    public static final int SQUARE_SPIRAL_7 = 78;
    public static final int SQUARE_SPIRAL_9 = 79;
    /**
     * STAR_16 and STAR_16_THIN are separate types; PatternLibrary.starIds uses only the plain
     * variants.
     */
    public static final int STAR_16 = 80;
    public static final int STAR_16_THIN = 81;
    public static final int STAR_24 = 82;
    public static final int STAR_24_THIN = 83;
    public static final int STAR_3 = 84;
    public static final int STAR_32 = 85;
    public static final int STAR_32_THIN = 86;
    public static final int STAR_3_THIN = 87;
    public static final int STAR_4 = 88;
    public static final int STAR_4_THIN = 89;
    public static final int STAR_5 = 90;
    public static final int STAR_7 = 91;
    public static final int STAR_7_THIN = 92;
    public static final int STAR_8 = 93;
    public static final int THIRTY_SIX_POINT_BLOCK = 94;
    public static final int TRIANGLE = 95;
    public static final int TRIANGLE_DOWN = 96;
    public static final int TRIANGLE_LEFT = 97;
    public static final int TRIANGLE_RIGHT = 98;
    public static final int TWELVE_POINT_BARS = 99;
    public static final int TWELVE_POINT_POLYGON = 100;
    public static final int TWENTY_EIGHT_POINT_BLOCK = 101;
    public static final int UNOUTLINED_FIFTH = 102;
    public static final int UNOUTLINED_FIRST = 103;
    public static final int UNOUTLINED_FOURTH = 104;
    public static final int UNOUTLINED_SECOND = 105;
    public static final int UNOUTLINED_SIXTH = 106;
    /**
     * The highest id. It must equal the length of VALUES, or values() either omits ids or returns
     * numbers that no constant names.
     */
    public static final int UNOUTLINED_THIRD = 107;

    /**
     * Both defaults name the same type, RECTANGLE (69), which is also the first entry of
     * PatternLibrary.basicIds.
     */
    public static final int defaultId = RECTANGLE;
    public static final int defaultShape = RECTANGLE;

    /**
     * Sized by a literal rather than derived from the constants, so adding a type means raising
     * this number as well.
     */
    private static final int[] VALUES = new int[107];

    static {
        for (int i = 0; i < VALUES.length; i++) {
            // Index i holds id i + 1, so VALUES[0] is 1 (ALTERNATING_STAR_16) and VALUES[106] is
            // 107 (UNOUTLINED_THIRD).
            VALUES[i] = i + 1;
        }
    }

    public static int[] values() {
        // Returns a fresh copy on each call, so a caller that sorts or overwrites the result
        // leaves the shared table intact.
        return VALUES.clone();
    }
}
