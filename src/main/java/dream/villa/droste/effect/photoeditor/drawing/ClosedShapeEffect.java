/*
 * A StrokeEffect of CLOSED_SHAPE type: points are joined by straight lines, the path is closed,
 * and Fill is on by default.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class ClosedShapeEffect extends StrokeEffect {
    public ClosedShapeEffect(Bitmap bitmap) {
        super(BaseEffect.EffectType.CLOSED_SHAPE, bitmap);
    }
}
