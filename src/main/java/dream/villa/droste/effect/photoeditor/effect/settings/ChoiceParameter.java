/*
 * Setting that picks one entry from a list of option labels, with an index kept within minIndex to
 * maxIndex.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class ChoiceParameter extends Parameter {
    public boolean expanded = false;
    public int maxIndex = 0;
    public int minIndex = 0;
    private int index = 0;
    public String[] options = null;

    public final int getIndex() {
        return this.index;
    }

    /**
     * Clamps out-of-range values to the nearest bound instead of rejecting them.
     */
    public final void setIndex(int aIndex) {
        if (aIndex < minIndex) {
            aIndex = minIndex;
        } else if (aIndex > maxIndex) {
            aIndex = maxIndex;
        }
        this.index = aIndex;
    }

    /**
     * Labels are the prefix plus a 1-based number, so "Style " with 3 gives "Style 1" to "Style
     * 3". The index starts at 0; with a count of 0 the array is empty and the clamp sets the index
     * to -1.
     */
    public ChoiceParameter(String aTitle, int aIndex, String aOption, int aCount) {
        super(aTitle, "", false);
        this.options = new String[aCount];
        maxIndex = aCount - 1;
        setIndex(0);
        for (int i = 0; i < aCount; ++i) {
            options[i] = aOption + (i + 1);
        }
    }

    public ChoiceParameter(String aTitle, int aIndex, String[] aOptions, boolean aEnabled) {
        super(aTitle, "", aEnabled);
        // A null or empty list leaves an empty array with both bounds and the index at 0.
        if (aOptions == null || aOptions.length <= 0) {
            this.options = new String[0];
        } else {
            this.options = aOptions;
            maxIndex = aOptions.length - 1;
            setIndex(aIndex);
        }
    }
}
