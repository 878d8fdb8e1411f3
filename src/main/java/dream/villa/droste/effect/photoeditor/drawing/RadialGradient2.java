/*
 * Only a constructor: passes RADIAL_GRADIENT2 and the source bitmap to StrokeEffect.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;

public final class RadialGradient2 extends StrokeEffect {
	public RadialGradient2(Bitmap source) {
		super(EffectType.RADIAL_GRADIENT2, source);
	}
}
