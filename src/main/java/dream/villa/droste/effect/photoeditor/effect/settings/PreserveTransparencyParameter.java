/*
 * On/off setting titled Preserve transparency, checked by default.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class PreserveTransparencyParameter extends BooleanParameter {

    public PreserveTransparencyParameter() {
        this(true);
    }

    public PreserveTransparencyParameter(boolean aChecked) {
        super("Preserve transparency", aChecked);
    }

}
