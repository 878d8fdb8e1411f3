/*
 * Shifts each pixel's alpha toward 0 or 255 by the Alpha percentage and leaves red, green and blue
 * unchanged. Pixels are changed in place, and the method returns null in every path.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class AlphaEffect extends AdjustBase
{
	public AlphaEffect()
	{
		this.effectType = EffectType.ALPHA;
		this.parameters[0] = new RangeParameter("Alpha", "%", 0, -100, 100);
	}

	@Override
	public int[] filterPixels(int[] pixels, int w, int h) {
		try
		{
			int a = this.parameters[0].getValue();
			if (a == 0)
			{
				return null;
			}
			for (int i = 0; i < pixels.length; i++)
			{
				int color = pixels[i];
				int alpha = adjustChannel(color >> 24 & 0xFF, a) << 24 & 0xFF000000;
				pixels[i] = (alpha | 0xFFFFFF & color);
			}
		}
		catch (Exception e) {}
		return null;
	}
}
