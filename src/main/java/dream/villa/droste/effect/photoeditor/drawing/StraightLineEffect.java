/*
 * A StrokeEffect of STRAIGHT_LINE type: each stored LineSegment is drawn as a separate line.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class StraightLineEffect extends StrokeEffect {
    public StraightLineEffect(Bitmap bitmap) {
        super(BaseEffect.EffectType.STRAIGHT_LINE, bitmap);
    }
}
