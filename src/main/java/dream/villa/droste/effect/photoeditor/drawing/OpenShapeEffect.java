/*
 * A StrokeEffect of OPEN_SHAPE type: points are joined by straight lines, the path is left open,
 * and it is never filled.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class OpenShapeEffect extends StrokeEffect {
    public OpenShapeEffect(Bitmap bitmap) {
        super(BaseEffect.EffectType.OPEN_SHAPE, bitmap);
    }
}
