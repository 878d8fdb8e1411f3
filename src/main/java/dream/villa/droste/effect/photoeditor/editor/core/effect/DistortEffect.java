package dream.villa.droste.effect.photoeditor.editor.core.effect;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

/**
 * The kind of effect that ScreenSize keeps a field of; it distorts nothing by itself.
 */
public abstract class DistortEffect extends BaseEffect {
}
