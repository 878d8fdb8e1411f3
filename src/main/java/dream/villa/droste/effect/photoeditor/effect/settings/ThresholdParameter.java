/*
 * Automatic Threshold range from 0 to 255, defaulting to 128.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class ThresholdParameter extends RangeParameter {

    public ThresholdParameter() {
        super("Threshold", "", 128, 0, 0xff);
        this.automatic = true;
    }

}
