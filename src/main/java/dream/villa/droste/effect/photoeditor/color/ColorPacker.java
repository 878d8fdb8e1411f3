package dream.villa.droste.effect.photoeditor.color;

public final class ColorPacker {

  /**
   * Prepends an alpha component to the given color and returns it as an int.
   * @param color the color to be given the alpha byte.
   * @param alpha the alpha value.
   * @return the packed integer
   */
  public static int withAlpha(final int alpha, final int color) {

    // Only the low byte of alpha and the low 24 bits of color survive, e.g. (0x80, 0xFF112233) gives
    // 0x80112233.
    return ((alpha << 24) & ~0xffffff) | (color & 0xffffff);
  }

  /**
   * ARGB packer.
   * @param r red
   * @param g green
   * @param b blue
   * @return the argb value of the color
   */
  public static int packRgb(final int r, final int g, final int b) {
    // The result is always opaque. Each channel is masked to 8 bits, so 256 wraps to 0.
    int x = 0xff << 24 | ((r << 16) & 0xff0000);
    x |= (g << 8) & 0xff00;
    x |= b & 0xff;
    return x;
  }

}
