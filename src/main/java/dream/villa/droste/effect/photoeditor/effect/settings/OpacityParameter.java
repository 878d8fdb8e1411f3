/*
 * Percent range titled Opacity, from 0 to 100, defaulting to 50 and disabled unless requested.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class OpacityParameter extends RangeParameter {

    public OpacityParameter() {
        this(50);
    }

    public OpacityParameter(int aOpacity) {
        this(aOpacity, false);
    }

    public OpacityParameter(int aOpacity, boolean aIsEnabled) {
        super("Opacity", "%", aOpacity, 0, 100, aIsEnabled);
    }

}
