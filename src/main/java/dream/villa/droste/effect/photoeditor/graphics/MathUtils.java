/*
 * Small numeric helpers: clamping an int into 0–255, and the length of a 2D vector from its two
 * components.
 */
package dream.villa.droste.effect.photoeditor.graphics;

public final class MathUtils {

    public static int clampByte(int value) {
        return value > 255 ? 255 : (value < 0 ? 0 : value);
    }

    public static float hypot(float a, float b) {
        return (float) Math.sqrt(a * a + b * b);
    }

    public static float hypotInt(int a, int b) {
        return (float) Math.sqrt(a * a + b * b);
    }
}
