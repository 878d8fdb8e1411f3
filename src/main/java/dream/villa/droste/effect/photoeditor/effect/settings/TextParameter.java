/*
 * Setting that holds one editable string, stored exactly as passed, null included.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class TextParameter extends Parameter {
	
    private String text = "";

    public TextParameter(String aTitle, String aValue) {
        super(aTitle);
        this.text = aValue;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }
}
