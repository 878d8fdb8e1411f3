/*
 * Adds random noise to the red, green and blue of every pixel and keeps alpha, drawing from the
 * random field that BaseEffect supplies. Monochromatic mode draws one factor per pixel and uses it
 * to either darken or lighten all three channels. The colored mode draws a separate offset for
 * each channel. Pixels change in place, and the method returns null.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;

public final class NoiseEffect extends BaseEffect
{
	public NoiseEffect()
	{
		this.effectType = EffectType.NOISE;
		this.parameters[0] = new RangeParameter("Amount", "%", 20, 0, 100);
		this.booleanParameters[0] = new BooleanParameter("Monochromatic", false);
	}

	@Override
	public int[] filterPixels(int[] pixels, int w, int h)
	{
		try
		{
			// Amount 0 makes nextInt throw in either mode; the catch swallows the exception and
			// the pixels stay as they were.
			int amount = this.parameters[0].getValue();
			boolean monochromatic = this.booleanParameters[0].checked;

			// Spread for colored noise, in integer math: amount 20 gives 51, so each channel moves
			// by -25..+25.
			int offset = 255 * amount / 100;

			// The index is y * w + x, so pixels must hold w * h entries in row order.
			for (int y = 0; y < h; y++)
			{
				for (int x = 0; x < w; x++)
				{
					int pixel = pixels[(y * w + x)];
					int r = pixel >> 16 & 0xFF;
					int g = pixel >> 8 & 0xFF;
					int b = pixel & 0xFF;
					if (monochromatic)
					{
						// nextInt(amount) gives a percent from 0 to amount - 1. With amount 20 and
						// a draw of 10, red 200 darkens to 180 or lightens to 205.
						float percent = random.nextInt(amount) / 100.0F;
						float percentInv = 1.0F - percent;
						if (random.nextBoolean())
						{
							r = MathUtils.clampByte((int) (r * percentInv));
							g = MathUtils.clampByte((int) (g * percentInv));
							b = MathUtils.clampByte((int) (b * percentInv));
						}
						else
						{
							r = MathUtils.clampByte((int) (r + (255 - r) * percent));
							g = MathUtils.clampByte((int) (g + (255 - g) * percent));
							b = MathUtils.clampByte((int) (b + (255 - b) * percent));
						}
					}
					else
					{
						r = MathUtils.clampByte(r + random.nextInt(offset) - offset / 2);
						g = MathUtils.clampByte(g + random.nextInt(offset) - offset / 2);
						b = MathUtils.clampByte(b + random.nextInt(offset) - offset / 2);
					}
					pixels[(y * w + x)] = (pixel & 0xFF000000 | r << 16 & 0xFF0000 | g << 8 & 0xFF00 | b & 0xFF);
				}
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}
}
