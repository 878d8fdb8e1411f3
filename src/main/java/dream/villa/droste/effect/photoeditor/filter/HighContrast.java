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
	public final int[] applyFilter(int[] array, int w, int h)
	{
		try
		{
			Grayscale grayscale = new Grayscale();
			int[] pixels = array;
			int hsw = w;
			int vsh = h;
			// The image is made fully gray in place first by a default Grayscale (Strength 100, no
			// invert), so r2, g2 and b2 below are equal.
			grayscale.applyFilter(pixels, hsw, vsh);
			int strength = this.rangeParameters[0].getValue();
			int strength2 = 100 - strength;
			// Rec. 601 luma weight lookup tables
			float[] array2 = new float[256];
			float[] array3 = new float[256];
			float[] array4 = new float[256];
			for (int i = 0; i < 256; i++)
			{
				array2[i] = 0.299f * i;
				array3[i] = 0.587f * i;
				array4[i] = 0.114f * i;
			}
			for (int i = 0; i < pixels.length; i++)
			{
				int r2 = (pixels[i] >> 16) & 0xFF;
				int g2 = (pixels[i] >> 8) & 0xFF;
				int b2 = pixels[i] & 0xFF;
				int gray = (int) (array2[r2] + array3[g2] + array4[b2]);
				// Each channel gets a different offset of gray: +49 capped at 255, −14 floored at
				// 0, and −56 floored at 0. For example, gray 100 gives 149, 86 and 44.
				int white = (gray > 206) ? 255 : (49 + gray);
				int black2 = (gray < 14) ? 0 : (gray - 14);
				int black3 = (gray < 56) ? 0 : (gray - 56);
				// Below 100%, each channel is blended with the gray value from the first pass.
				if (strength < 100)
				{
					white = (white * strength + r2 * strength2) / 100;
					black2 = (black2 * strength + g2 * strength2) / 100;
					black3 = (black3 * strength + b2 * strength2) / 100;
				}
				pixels[i] = (pixels[i] & 0xFF000000) | ((white << 16) & 0xFF0000) | ((black2 << 8) & 0xFF00) | (black3 & 0xFF);
			}
		}
		catch (Exception e)
		{
			return array;
		}
		return array;
	}

	@Override
	public final void reset(boolean all)
	{
		randomizeRangeParameter(0, 50, 100);
	}
}
