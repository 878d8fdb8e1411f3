/*
 * Colour setting titled Background, defaulting to opaque white; the RGB form packs channels
 * through ColorParameter with full alpha.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class BackgroundColorParameter extends ColorParameter {

    public BackgroundColorParameter() {
        this(0xffffffff);
    }

    public BackgroundColorParameter(int aColor) {
        super("Background", aColor);
    }

    public BackgroundColorParameter(int aColorR, int aColorG, int aColorB) {
        super("Background", aColorR, aColorG, aColorB);
    }
}
