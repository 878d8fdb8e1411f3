/*
 * Colour setting titled Foreground, taking a packed colour or separate channels.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class ForegroundColorParameter extends ColorParameter {

    public ForegroundColorParameter(int aColor) {
        super("Foreground", aColor);
    }

    public ForegroundColorParameter(int aRed, int aGreen, int aBlue) {
        super("Foreground", aRed, aGreen, aBlue);
    }

}
