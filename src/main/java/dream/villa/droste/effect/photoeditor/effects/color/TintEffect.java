/*
 * Produces the tint by delegating to an UnsharpMaskEffect whose three parameters are set once in
 * the constructor to 8, 8 and 0. filter returns that effect's bitmap, or null if it throws.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class TintEffect extends BaseEffect
{
	private UnsharpMaskEffect tintFilter = null;

	public TintEffect()
	{
		this.effectType = EffectType.TINT;

		this.tintFilter = new UnsharpMaskEffect(EffectType.UNSHARP_MASK);
		this.tintFilter.parameters[0].setValue(8);
		this.tintFilter.parameters[1].setValue(8);
		this.tintFilter.parameters[2].setValue(0);
	}

	@Override
	public Bitmap filter(Bitmap src) {
		Bitmap dst = null;
		try
		{
			dst = this.tintFilter.filter(src);
		}
		catch (Exception e) {}
		return dst;
	}
}
