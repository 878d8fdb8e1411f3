/*
 * On/off setting titled Transparent, starting checked or not as given.
 */
package dream.villa.droste.effect.photoeditor.effect.settings;

public final class TransparentParameter extends BooleanParameter {

    public TransparentParameter(boolean aChecked) {
        super("Transparent", aChecked);
    }

}
