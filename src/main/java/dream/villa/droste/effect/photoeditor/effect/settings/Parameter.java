/*
 * Base of all settings: a title, an optional unit and hint text, and an enabled flag that defaults
 * to false; no constructor shown here sets the hint.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public class Parameter {

	protected String title = "";
    protected String unit = "";
    protected String hint = "";
    public boolean enabled = false;

    public Parameter(String aTitle) {
        this.title = aTitle;
    }

    public Parameter(String aTitle, String aUnit) {
        this.title = aTitle;
        this.unit = aUnit;
    }

    public Parameter(String aTitle, String aUnit, boolean aEnabled) {
        this.title = aTitle;
        this.unit = aUnit;
        this.enabled = aEnabled;
    }

}
