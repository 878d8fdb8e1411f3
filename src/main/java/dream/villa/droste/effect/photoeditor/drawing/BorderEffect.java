/*
 * A StrokeEffect of BORDER type, drawn as smoothed round-style paths that may be filled.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class BorderEffect extends StrokeEffect {
    public BorderEffect(Bitmap bitmap) {
        super(BaseEffect.EffectType.BORDER, bitmap);
    }
}
