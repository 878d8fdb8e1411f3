/*
 * Colour setting holding one packed 0xaarrggbb int, with channel getters and helpers to copy a
 * setting.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public class ColorParameter extends Parameter {

    private int color = 0xffffffff;

    public ColorParameter() {
        super("description");
    }

    public ColorParameter(int aColor) {
        super("description");
        this.color = aColor;
    }

    public ColorParameter(int aRed, int aGreen, int aBlue) {
        this("", aRed, aGreen, aBlue);
    }

    public ColorParameter(String aDescription, int aColor) {
        super(aDescription);
        this.color = aColor;
    }

    public ColorParameter(String aDescription, int aRed, int aGreen, int aBlue) {
        super(aDescription);
        // Each channel is masked to 8 bits and alpha is forced opaque: (255, 128, 0) gives
        // 0xffff8000.
        this.color = 0xff000000 | (aRed << 16 & 0xff0000) | (aGreen << 8 & 0xff00) | (aBlue & 0xff);
    }

    public ColorParameter(String aTitle, int aColor, boolean aIsEnabled) {
        super(aTitle);
        this.color = aColor;
        this.enabled = aIsEnabled;
    }
    
    /**
     * The copy keeps the title and colour but is a plain ColorParameter with enabled back at
     * false.
     */
    public final ColorParameter copy() {
    	return new ColorParameter(title, color);
    }
    
    /**
     * Only the colour is taken; the title and the enabled flag stay as they are.
     */
    public final void assignFrom(ColorParameter aColorParameter) {
    	color = aColorParameter.color;
    }

    /* 0xaarrggbb */
    public final int getColor() {
        return this.color;
    }

    public final int getRed() {
        return this.color >> 16 & 0xff;
    }

    public final int getGreen() {
        return this.color >> 8 & 0xff;
    }

    public final int getBlue() {
        return this.color & 0xff;
    }

    public final void setColor(int aColor) {
        this.color = aColor;
    }
}
