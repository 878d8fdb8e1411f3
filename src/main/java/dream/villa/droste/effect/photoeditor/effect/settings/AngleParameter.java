/*
 * Range setting titled Angle. The public three-argument constructor takes custom bounds; the
 * others use 0 to 360, default to 0 and start disabled unless asked.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class AngleParameter extends RangeParameter {
    
    public AngleParameter(int aAngle, int aMInimum, int aMaximum) {
        super("Angle", "", aAngle, aMInimum, aMaximum);
    }

    public AngleParameter() {
        this(0, false);
    }

    public AngleParameter(int aAngle) {
        this(aAngle, false);
    }

    public AngleParameter(boolean aIsEnabled) {
        this(0, aIsEnabled);
    }

    private AngleParameter(int aAngle, boolean aIsEnabled) {
        super("Angle", "", aAngle, 0, 360, aIsEnabled);
    }

}
