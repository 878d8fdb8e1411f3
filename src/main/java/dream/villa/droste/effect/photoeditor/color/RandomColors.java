/*
 * Picks random opaque ARGB colours from a Random the caller supplies, so a seeded Random gives
 * repeatable colours. randomColor draws any RGB value. The other kinds go through hsv, which uses
 * a random hue and draws saturation and value uniformly within each kind's ranges; the role-named
 * methods reuse the light, dark and vivid ranges.
 */
package dream.villa.droste.effect.photoeditor.color;

import android.graphics.Color;

import java.util.Random;

/**
 * Random opaque colour pickers for the effects, by kind: any colour, light (bright, background),
 * dark (foreground, text) and vivid (fully saturated: accent, base).
 */
public final class RandomColors {

    private static int hsv(Random random, float minSaturation, float maxSaturation, float minValue, float maxValue) {
        // Color.HSVToColor takes hue in 0..360 and saturation and value in 0..1, and returns alpha
        // 255. For example, randomDarkColor's value range of 0.05..0.35 keeps every channel at or
        // below about 89 of 255.
        return Color.HSVToColor(new float[]{
                random.nextFloat() * 360.0f,
                minSaturation + random.nextFloat() * (maxSaturation - minSaturation),
                minValue + random.nextFloat() * (maxValue - minValue)});
    }

    public static int randomColor(Random random) {
        // nextInt(0x1000000) gives 0..0xFFFFFF for the RGB bits, and OR-ing 0xFF000000 sets alpha
        // to 255.
        return 0xFF000000 | random.nextInt(0x1000000);
    }

    public static int randomBrightColor(Random random) {
        return hsv(random, 0.2f, 0.7f, 0.85f, 1.0f);
    }

    public static int randomLightColor(Random random) {
        return hsv(random, 0.0f, 0.3f, 0.85f, 1.0f);
    }

    public static int randomBackgroundColor(Random random) {
        return randomLightColor(random);
    }

    public static int randomDarkColor(Random random) {
        return hsv(random, 0.3f, 1.0f, 0.05f, 0.35f);
    }

    public static int randomForegroundColor(Random random) {
        return randomDarkColor(random);
    }

    public static int randomTextColor(Random random) {
        return randomDarkColor(random);
    }

    public static int randomVividColor(Random random) {
        return hsv(random, 0.9f, 1.0f, 0.9f, 1.0f);
    }

    public static int randomAccentColor(Random random) {
        return randomVividColor(random);
    }

    public static int randomBaseColor(Random random) {
        return randomVividColor(random);
    }
}
