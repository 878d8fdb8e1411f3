package dream.villa.droste.effect.photoeditor.color;

/**
 * Structure to hold an RGB color and its name.
 */
public final class NamedColor {
    /**
     * The color name.
     */
    public String name;
    /**
     * The color in ARGB format, always fully opaque.
     */
    public int color;
 
    /**
     * Construct a named color.
     *
     * @param name the color name.
     * @param r red color component (0-255).
     * @param g green color component (0-255).
     * @param b blue color component (0-255).
     */
    public NamedColor(String name, int r, int g, int b) {
        this.name = name;
        // Each component is masked to its low 8 bits, so values outside 0-255 wrap rather than
        // spill into other channels. For example, r=0x12, g=0x34, b=0x56 gives 0xff123456, and
        // r=256 contributes 0 to red.
        this.color = 0xff000000 | ((r << 16) & 0x00ff0000) | ((g << 8) & 0x0000ff00) | (b & 0x000000ff);
    }
}
