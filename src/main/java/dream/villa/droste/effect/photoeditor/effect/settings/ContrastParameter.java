/*
 * Locked Contrast range from 0 to 20, defaulting to 8.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class ContrastParameter extends RangeParameter {

    public ContrastParameter() {
        super("Contrast", "", 8, 0, 20);
        this.locked = true;
    }
}
