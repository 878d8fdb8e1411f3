/*
 * Makes a high-contrast image. It first grays the pixels with a default Grayscale, then maps each
 * gray level onto separate curves with red lifted and blue lowered, then blends that result with
 * the gray input by Strength. Rec. 601 tables are built locally for the second gray pass.
 */
package dream.villa.droste.effect.photoeditor.filter;

import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class HighContrast extends BaseEffect
{
	public HighContrast()
	{
		super();
		super.effectType = EffectType.HIGH_CONTRAST;
		super.rangeParameters[0] = new RangeParameter("Strength", "%", 80, 0, 100);
	}

	@Override
	public final int[] applyFilter(int[] pixels, int w, int h)
	{
		try
		{
			Grayscale grayscale = new Grayscale();
			// The image is made fully gray in place first by a default Grayscale (Strength 100, no
			// invert), so red, green and blue below are equal.
			grayscale.applyFilter(pixels, w, h);
			int strength = this.rangeParameters[0].getValue();
			int inverseStrength = 100 - strength;
			// Rec. 601 luma weight lookup tables
			float[] redWeights = new float[256];
			float[] greenWeights = new float[256];
			float[] blueWeights = new float[256];
			for (int i = 0; i < 256; i++)
			{
				redWeights[i] = 0.299f * i;
				greenWeights[i] = 0.587f * i;
				blueWeights[i] = 0.114f * i;
			}
			for (int i = 0; i < pixels.length; i++)
			{
				int red = (pixels[i] >> 16) & 0xFF;
				int green = (pixels[i] >> 8) & 0xFF;
				int blue = pixels[i] & 0xFF;
				int gray = (int) (redWeights[red] + greenWeights[green] + blueWeights[blue]);
				// Red is lifted by 49 and clipped at 255 from gray 207 up. Green drops by 14 and
				// blue by 56, each floored at 0. Gray 100 gives (149, 86, 44).
				int newRed = (gray > 206) ? 255 : (49 + gray);
				int newGreen = (gray < 14) ? 0 : (gray - 14);
				int newBlue = (gray < 56) ? 0 : (gray - 56);
				if (strength < 100)
				{
					// The blend mixes with the already grayed channels, not the input colors, so
					// strength 0 leaves a plain grayscale image.
					newRed = (newRed * strength + red * inverseStrength) / 100;
					newGreen = (newGreen * strength + green * inverseStrength) / 100;
					newBlue = (newBlue * strength + blue * inverseStrength) / 100;
				}
				pixels[i] = (pixels[i] & 0xFF000000) | ((newRed << 16) & 0xFF0000) | ((newGreen << 8) & 0xFF00) | (newBlue & 0xFF);
			}
		}
		catch (Exception e)
		{
			return pixels;
		}
		return pixels;
	}

	@Override
	public final void reset(boolean all)
	{
		randomizeRangeParameter(0, 50, 100);
	}
}
