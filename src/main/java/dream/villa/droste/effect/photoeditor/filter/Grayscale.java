/*
 * Moves pixels toward their Rec. 709 gray level, blends with the original colors by a Strength
 * percentage and can invert the result, rewriting the array in place. Duotone and Tint use its
 * static weight tables to compute the same gray value, and HighContrast runs a default instance
 * first.
 */
package dream.villa.droste.effect.photoeditor.filter;

import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class Grayscale extends BaseEffect
{
	public Grayscale()
	{
		super();
		super.effectType = EffectType.GRAYSCALE;
		super.rangeParameters[0] = new RangeParameter("Strength", "%", 100, 0, 100);
		super.booleanParameters[0] = new BooleanParameter("Invert", false);
	}

	@Override
	public final int[] applyFilter(int[] pixels, int w, int h)
	{
		try
		{
			int strength = super.rangeParameters[0].getValue();
			int inverseStrength = 100 - strength;
			boolean invert = super.booleanParameters[0].checked;
			float[] redWeights = redWeights();
			float[] greenWeights = greenWeights();
			float[] blueWeights = blueWeights();
			// At full strength the original channels drop out, so each pixel becomes one gray
			// value in all three channels.
			if (strength >= 100)
				for (int i = 0; i < pixels.length; i++)
				{
					int gray = (int) (redWeights[(pixels[i] >> 16) & 0xFF] + greenWeights[(pixels[i] >> 8) & 0xFF] + blueWeights[pixels[i] & 0xFF]);
					if (invert)
					{
						gray = 255 - gray;
					}
					int ret = pixels[i] & 0xFF000000;
					ret |= (gray << 16) & 0xFF0000;
					ret |= (gray << 8) & 0xFF00;
					ret |= gray & 0xFF;
					pixels[i] = ret;
				}
			else
				for (int i = 0; i < pixels.length; i++)
				{
					int red = (pixels[i] >> 16) & 0xFF;
					int green = (pixels[i] >> 8) & 0xFF;
					int blue = pixels[i] & 0xFF;
					int gray = (int) (redWeights[red] + greenWeights[green] + blueWeights[blue]);
					// Each channel moves linearly toward gray: red 200, gray 150 and strength 40
					// give (200 * 60 + 150 * 40) / 100 = 180.
					red = (red * inverseStrength + gray * strength) / 100;
					green = (green * inverseStrength + gray * strength) / 100;
					blue = (blue * inverseStrength + gray * strength) / 100;
					// Inversion is applied after the blend, to the mixed color.
					if (invert)
					{
						red = 255 - red;
						green = 255 - green;
						blue = 255 - blue;
					}
					int ret = pixels[i] & 0xFF000000;
					ret |= (red << 16) & 0xFF0000;
					ret |= (green << 8) & 0xFF00;
					ret |= blue & 0xFF;
					pixels[i] = ret;
				}
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public final void reset(boolean all)
	{
		// Clears invert and passes slot 0 with the bounds 50 and 100 to the base class helper.
		randomizeRangeParameter(0, 50, 100);
		this.booleanParameters[0].checked = false;
	}

	// Rec. 709 luma weight lookup tables
	public static float[] blueWeights()
	{
		// Each call builds a new 256-entry table, where entry i is the channel value i times its
		// weight. The three weights sum to 1, so white maps to a gray near 255.
		float[] weights = new float[256];
		for (int i = 0; i < 256; i++)
		{
			weights[i] = 0.0722f * i;
		}
		return weights;
	}

	public static float[] greenWeights()
	{
		float[] weights = new float[256];
		for (int i = 0; i < 256; i++)
		{
			weights[i] = 0.7152f * i;
		}
		return weights;
	}

	public static float[] redWeights()
	{
		float[] weights = new float[256];
		for (int i = 0; i < 256; i++)
		{
			weights[i] = 0.2126f * i;
		}
		return weights;
	}
}
