package dream.villa.droste.effect.photoeditor.color;

import android.graphics.Color;

/**
 * Provides static methods to convert colors between RGB and HSL spaces.
 */
public final class ColorConverter {

  /**
   * Converts a color from HSL color value to RGB color value.
   * @param hsl The HSL HslColor.
   * @return The ARGB color.
   */
  public static int toArgb(final HslColor hsl) {
    return toArgbWithAlpha(hsl, 255);
  }

  /**
   * Converts a HslColor from HSL color value to RGB color value.
   * @param hsl The HSL HslColor.
   * @param alpha the alpha value.
   * @return The ARGB color.
   */
  public static int toArgbWithAlpha(final HslColor hsl, final int alpha) {
    int ret;
    // Zero saturation is a gray, so every channel is lightness times 255, truncated: 0.5 gives
    // 127.
    if (hsl.saturation == 0) {
      int l = (int) (hsl.lightness * 255);
      ret = Color.argb(alpha, l, l, l);
    } else {
      float q, p;
      // Hue becomes a fraction of a turn. Red is read one third ahead of it and blue one third
      // behind.
      float h = hsl.hue / 360;

      if (hsl.lightness < 0.5) {
        q = hsl.lightness * (1 + hsl.saturation);
      } else {
        q = (hsl.lightness + hsl.saturation) - (hsl.lightness * hsl.saturation);
      }
      // q and p are the highest and lowest channel values. Example: lightness 0.25 and saturation
      // 0.5 give q = 0.375 and p = 0.125.
      p = 2 * hsl.lightness - q;
      int r = (int) (hueToChannel(p, q, h + 0.33333333f) * 255);
      int g = (int) (hueToChannel(p, q, h) * 255);
      int b = (int) (hueToChannel(p, q, h - 0.33333333f) * 255);
      ret = Color.argb(alpha, r, g, b);
    }
    return ret;
  }

  /**
   * Helper for toArgbWithAlpha method.
   * @param p the p-param.
   * @param q the q-param.
   * @param t the t-param.
   * @return The channel value in [0, 1].
   */
  private static float hueToChannel(final float p, final float q,
      final float t) {
    float f = p;
    float localT = t;

    // t is at most one third outside [0, 1], so a single wrap brings it back into range.
    if (localT < 0) {
      localT += 1;
    } else if (localT > 1) {
      localT -= 1;
    }

    // The channel rises from p to q over the first sixth and stays at q until one half. It falls
    // back over the sixth ending at two thirds, and remains p after that.
    if (6 * localT < 1) {
      f += (q - f) * 6 * localT;
    } else if (2 * localT < 1) {
      f = q;
    } else if (3 * localT < 2) {
      f += (q - f) * (0.666666666f - localT) * 6;
    }

    return f;
  }

  /**
   * Converts a color from RGB color value to HSL color value.
   * @param x The RGB color.
   * @return The HSL color.
   */
  public static HslColor fromArgb(final int x) {
    // Only the low 24 bits are read, so alpha is ignored.
    return fromRgb((x >> 16) & 0xff, (x >> 8) & 0xff, (x) & 0xff);
  }

  /**
   * Converts a color from RGB color value to HSL color value.
   * @param red the red-component of the HslColor.
   * @param green the green-component of the HslColor.
   * @param blue the blue-component of the HslColor.
   * @return The HSL HslColor.
   */
  public static HslColor fromRgb(final int red, final int green, final int blue) {
    HslColor ret = new HslColor();

    float r = red / 255f, g = green / 255f, b = blue / 255f;
    float min = Math.min(Math.min(r, g), b);
    float max;
    // The strict comparisons send ties to the later branches, which still pick a maximal value.
    if (r > g && r > b) {
      max = r;
    } else if (g > b) {
      max = g;
    } else {
      max = b;
    }

    float d = max - min;
    ret.setLightness((max + min) / 2);

    // Equal channels mean a gray, with hue and saturation both zero.
    if (d == 0) {
      ret.setHue(0);
      ret.setSaturation(0);
    } else {
      ret.setSaturation(ret.lightness < 0.5 ? d / (max + min) : d
          / (2 - max - min));
      float dr = (((max - r) / 6) + (d / 2)) / d;
      float dg = (((max - g) / 6) + (d / 2)) / d;
      float db = (((max - b) / 6) + (d / 2)) / d;

      float hue;
      if (r == max) {
        hue = db - dg;
      } else if (g == max) {
        hue = (0.33333333f + dr) - db;
      } else {
        hue = (0.66666666f + dg) - dr;
      }
      if (hue < 0) {
        hue += 1;
      } else if (hue > 1) {
        hue -= 1;
      }
      // Hue is worked out in turns and stored in degrees.
      ret.setHue(hue * 360);
    }

    return ret;
  }
}
