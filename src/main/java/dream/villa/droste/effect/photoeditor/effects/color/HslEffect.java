/*
 * Converts each pixel to HSL, adds the Hue offset in degrees, moves saturation and lightness
 * toward 0 or 1 by their percentages, and converts back with the pixel's alpha. With Gradient on,
 * alpha is scaled by the column as in ColorBalanceEffect. Pixels change in place. All three
 * settings at 0 return null; otherwise the method returns the array. randomize keeps the Gradient
 * switch as it was.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.color.ColorConverter;
import dream.villa.droste.effect.photoeditor.color.HslColor;

public final class HslEffect extends BaseEffect
{
	public HslEffect()
	{
		this.effectType = EffectType.HSL;
		this.parameters[0] = new RangeParameter("Hue", 0, -180, 180);
		this.parameters[1] = new RangeParameter("Saturation", "%", 0, -100, 100);
		this.parameters[2] = new RangeParameter("Luminance", "%", 0, -100, 100);
		this.booleanParameters[0] = new BooleanParameter("Gradient", false, true);
	}

	/**
	 * A percent below 0 scales the value down, and one above 0 moves it toward 1: 0.5 at -20 gives
	 * 0.4, and at +20 gives 0.6.
	 */
	private static float adjustComponent(float value, int percent)
	{
		if (percent < 0) {
			value += value * percent / 100.0F;
		} else if (percent > 0) {
			value += (1.0F - value) * percent / 100.0F;
		}
		return value;
	}

	@Override
	public int[] filterPixels(int[] pixels, int w, int h)
	{
		try
		{
			int h1 = this.parameters[0].getValue();
			int s1 = this.parameters[1].getValue();
			int l1 = this.parameters[2].getValue();
			if ((h1 == 0) && (s1 == 0) && (l1 == 0))
			{
				return null;
			}
			for (int i = 0; i < pixels.length; i++)
			{
				int color = pixels[i];
				int a = color >> 24 & 0xFF;
				
				HslColor hsl = ColorConverter.fromRgb(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF);
				// The offset is added as is; this method does no wrapping into 0..360.
				hsl.setHue(hsl.getHue() + h1);
				hsl.setSaturation(adjustComponent(hsl.getSaturation(), s1));
				hsl.setLightness(adjustComponent(hsl.getLightness(), l1));
				
				// Fade alpha in from the left to the right edge
				if (this.booleanParameters[0].checked) {
					a = a * (i % w) / (w - 1);
				}
				pixels[i] = ColorConverter.toArgbWithAlpha(hsl, a);
			}
		}
		catch (Exception e) {}
		return pixels;
	}
	
	@Override
	public void randomize(boolean fullRandomize) {
		boolean gradient = this.booleanParameters[0].checked;
		super.randomize(fullRandomize);
		this.booleanParameters[0].checked = gradient;
	}

}
