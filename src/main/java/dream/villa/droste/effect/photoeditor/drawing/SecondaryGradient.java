/*
 * Always builds a SECONDARY_GRADIENT StrokeEffect. The type argument shadows the inherited field
 * and only selects the mirror presets, booleans[3] and the STROKE_EFFECT choice.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Bitmap;

public final class SecondaryGradient extends StrokeEffect {
	public SecondaryGradient(Bitmap source, int type) {
		super(EffectType.SECONDARY_GRADIENT, source);

		if (type == EffectType.SECONDARY_GRADIENT_MIRROR) {
			booleans[3].checked = true;
			choices[1].setIndex(lookup(EffectType.STROKE_EFFECT));
		}
	}
}
