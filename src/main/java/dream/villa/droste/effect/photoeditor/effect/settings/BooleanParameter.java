/*
 * On/off setting with a public checked flag. The Boolean arguments are unboxed, so passing null
 * throws NullPointerException.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public class BooleanParameter extends Parameter {
	
    public boolean checked = false;

    public BooleanParameter(String aTitle, Boolean aChecked) {
        super(aTitle);
        this.checked = aChecked;
    }

    public BooleanParameter(String aTitle, Boolean aChecked, boolean aIsEnabled) {
        super(aTitle);
        this.checked = aChecked;
        this.enabled = aIsEnabled;
    }

}
