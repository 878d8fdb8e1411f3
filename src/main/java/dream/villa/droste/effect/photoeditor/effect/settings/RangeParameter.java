/*
 * Integer setting kept between a minimum and a maximum, plus locked and automatic flags that
 * subclasses set.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public class RangeParameter extends Parameter {
    public boolean locked = false;
    protected boolean clamped = false;
    /**
     * The bounds are public; changing them does not re-clamp the stored value.
     */
    public int maximum = 100;
    public int minimum = 0;
    protected boolean automatic = false;
    private int value = 0;

    /**
     * Each constructor sets the bounds before setValue so the first value is clamped to them:
     * minimum 1, maximum 20 and value 25 store 20.
     */
    public RangeParameter(String aTitle, int aValue, int aMinimum, int aMaximum) {
        super(aTitle);
        this.minimum = aMinimum;
        this.maximum = aMaximum;
        this.setValue(aValue);
    }

    public RangeParameter(String aTitle, String aUnit, int aValue, int aMinimum, int aMaximum) {
        super(aTitle, aUnit);
        this.minimum = aMinimum;
        this.maximum = aMaximum;
        this.setValue(aValue);
    }

    public RangeParameter(String aTitle, String aUnit, int aValue, int aMinimum, int aMaximum, boolean aIsEnabled) {
        super(aTitle, aUnit, aIsEnabled);
        this.minimum = aMinimum;
        this.maximum = aMaximum;
        this.setValue(aValue);
    }

    /**
     * Gets the current range value.
     */
    public final int getValue() {
        return this.value;
    }

    public final boolean isAutomatic() {
        return this.automatic;
    }

    /**
     * Sets a new value, clamped to the minimum and the maximum.
     */
    public final void setValue(int aNewValue) {
        if (aNewValue < minimum) {
            aNewValue = minimum;
        } else if (aNewValue > maximum) {
            aNewValue = maximum;
        }

        this.value = aNewValue;
    }

    /**
     * Sets a new value, clamped only to the minimum; the flag is not used.
     */
    public final void setValueUnchecked(int aNewValue, boolean aIsInRange) {
        // Values above the maximum are kept as given.
        if (aNewValue < minimum) {
            aNewValue = minimum;
        }
        this.value = aNewValue;
    }
}
