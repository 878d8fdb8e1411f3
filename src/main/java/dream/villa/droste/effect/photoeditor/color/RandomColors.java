package dream.villa.droste.effect.photoeditor.color;

import android.graphics.Color;

import java.util.Random;

/**
 * Random opaque colour pickers for the effects, by kind: any colour, light (bright, background),
 * dark (foreground, text) and vivid (fully saturated: accent, base).
 */
public final class RandomColors {

    private static int hsv(Random random, float minSaturation, float maxSaturation, float minValue, float maxValue) {
        return Color.HSVToColor(new float[]{
                random.nextFloat() * 360.0f,
                minSaturation + random.nextFloat() * (maxSaturation - minSaturation),
                minValue + random.nextFloat() * (maxValue - minValue)});
    }

    public static int randomColor(Random random) {
        return 0xFF000000 | random.nextInt(0x1000000);
    }

    public static int fromSeed(Random seed) {
        return randomColor(seed);
    }

    public static int brightColor(Random random) {
        return hsv(random, 0.2f, 0.7f, 0.85f, 1.0f);
    }

    public static int randomBrightColor(Random random) {
        return brightColor(random);
    }

    public static int randomLight(Random random) {
        return hsv(random, 0.0f, 0.3f, 0.85f, 1.0f);
    }

    public static int randomLightColor(Random random) {
        return randomLight(random);
    }

    public static int randomBackground(Random random) {
        return randomLight(random);
    }

    public static int randomBackgroundColor(Random random) {
        return randomLight(random);
    }

    public static int darkColor(Random random) {
        return hsv(random, 0.3f, 1.0f, 0.05f, 0.35f);
    }

    public static int randomDarkColor(Random random) {
        return darkColor(random);
    }

    public static int randomForeground(Random random) {
        return darkColor(random);
    }

    public static int randomForegroundColor(Random random) {
        return darkColor(random);
    }

    public static int randomTextColor(Random random) {
        return darkColor(random);
    }

    public static int vividColor(Random random) {
        return hsv(random, 0.9f, 1.0f, 0.9f, 1.0f);
    }

    public static int randomVivid(Random random) {
        return vividColor(random);
    }

    public static int randomVividColor(Random random) {
        return vividColor(random);
    }

    public static int randomAccentColor(Random random) {
        return vividColor(random);
    }

    public static int randomBaseColor(Random random) {
        return vividColor(random);
    }
}
