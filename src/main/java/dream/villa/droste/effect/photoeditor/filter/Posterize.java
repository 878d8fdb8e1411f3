/*
 * Quantizes each color channel through a 256-entry table built from the Levels setting, leaving
 * alpha unchanged and rewriting the pixels in place.
 */
package dream.villa.droste.effect.photoeditor.filter;

import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class Posterize extends BaseEffect
{
	public Posterize()
	{
		this(180);
	}

	public Posterize(int levels)
	{
		super();
		super.effectType = EffectType.POSTERIZE;
		super.rangeParameters[0] = new RangeParameter("Levels", levels, 1, 255);
	}

	@Override
	public final int[] applyFilter(int[] pixels, int w, int h)
	{
		try
		{
			// A value rounds up only when it is more than half a step past a multiple: with step
			// 76, 40 goes to 76 and 30 goes to 0. The cap clamps cases such as step 150 with 230,
			// which would round to 300, down to 255.
			int[] posterized = new int[256];
			// More levels give a smaller step. The default 180 gives step 76, and the range 1..255
			// keeps step between 1 and 255.
			int step = 256 - this.rangeParameters[0].getValue();
			// Round each channel value to the nearest multiple of step
			for (int i = 0; i < 256; i++)
				if (i % step > step / 2)
					posterized[i] = Math.min(255, (i / step + 1) * step);
				else
					posterized[i] = i / step * step;
			for (int k = 0; k < pixels.length; k++)
			{
				int red = (pixels[k] >> 16) & 0xFF;
				int green = (pixels[k] >> 8) & 0xFF;
				int blue = pixels[k] & 0xFF;
				red = posterized[red] & 0xFF;
				green = posterized[green] & 0xFF;
				blue = posterized[blue] & 0xFF;
				pixels[k] = (pixels[k] & 0xFF000000) | ((red << 16) & 0xFF0000) | ((green << 8) & 0xFF00) | (blue & 0xFF);
			}
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
