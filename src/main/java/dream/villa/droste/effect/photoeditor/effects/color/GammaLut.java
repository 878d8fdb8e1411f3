/*
 * Applies gamma through a 256-entry lookup table built on every call, which maps level i to 255 *
 * (i / 255)^(100 / gamma). The table is applied to red, green and blue, and alpha is kept. A gamma
 * of 100 returns null before the table is built; otherwise the array is changed in place and
 * returned.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class GammaLut extends BaseEffect
{
	public GammaLut()
	{
		setGamma(100);
	}

	public GammaLut(int gamma)
	{
		setGamma(gamma);
	}

	private void setGamma(int gamma)
	{
		this.effectType = EffectType.GAMMA;
		this.parameters[0] = new RangeParameter("Gamma", gamma, 10, 999);
	}

	@Override
	public int[] filterPixels(int[] pixels, int w, int h)
	{
		try
		{
			int gamma = this.parameters[0].getValue();
			if (gamma == 100)
			{
				return null;
			}
			int[] rgb = new int[256];
			double gammaFloat = 1.0D / (gamma / 100.0D);
			for (int i = 0; i < 256; i++)
			{
				double c = i / 255.0D;
				// Gamma 200 gives exponent 0.5, so level 64 maps to 0.501 * 255 + 0.5, which the
				// int cast turns into 128.
				rgb[i] = Math.min(255, (int)(Math.pow(c, gammaFloat) * 255.0D + 0.5D));
			}
			for (int i = 0; i < pixels.length; i++)
			{
				int color = pixels[i];
				pixels[i] = (color & 0xFF000000 | rgb[(color >> 16 & 0xFF)] << 16 & 0xFF0000 | rgb[(color >> 8 & 0xFF)] << 8 & 0xFF00 | rgb[(color & 0xFF)] & 0xFF);
			}
		}
		catch (Exception e) {}
		return pixels;
	}
}
