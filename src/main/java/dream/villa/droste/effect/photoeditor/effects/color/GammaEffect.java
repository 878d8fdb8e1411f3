/*
 * Exposes gamma as 10..400 in its own gammaParams array and hands the work to a GammaLut that
 * accepts values up to 999. A value of 100 yields a plain copy of src, and an exception yields
 * null.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class GammaEffect extends BaseEffect
{
	private GammaLut gammaTable = new GammaLut();
	public RangeParameter[] gammaParams = new RangeParameter[1];

	public GammaEffect()
	{
		this.effectType = EffectType.GAMMA;
		this.gammaParams[0] = new RangeParameter("Gamma", 100, 10, 400);
	}

	@Override
	public Bitmap filter(Bitmap src)
	{
		Bitmap dst = null;
		try
		{
			int gamma = this.gammaParams[0].getValue();
			if (gamma == 100)
			{
				dst = BitmapUtils.copy(src);
			}
			else
			{
				// Stretch 100..400 onto 100..999
				if (gamma > 100) {
					// 400 becomes 999, and 250 becomes 100 + 150 * 899 / 300 = 549. Values below
					// 100 pass through unchanged.
					gamma = 100 + (gamma - 100) * 899 / 300;
				}
				this.gammaTable.parameters[0].setValue(gamma);
				dst = this.gammaTable.filter(src);
			}
		}
		catch (Exception e) {}
		return dst;
	}
}
