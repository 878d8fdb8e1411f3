/*
 * Only a constructor: passes LINEAR_GRADIENT2 and the source bitmap to StrokeEffect.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;

public final class LinearGradient2 extends StrokeEffect {
	public LinearGradient2(Bitmap source) {
		super(EffectType.LINEAR_GRADIENT2, source);
	}
}
