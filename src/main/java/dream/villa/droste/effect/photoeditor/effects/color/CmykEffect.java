/*
 * Converts each pixel from RGB to CMYK, moves every component toward 0 or 1 by its own percentage,
 * and converts back with the original alpha. The pixels array is changed in place and returned.
 * When all four percentages are 0, the method returns null without touching the array.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.color.UnitQuad;

public final class CmykEffect extends BaseEffect
{
	public CmykEffect()
	{
		this.effectType = EffectType.CMYK;
		this.parameters[0] = new RangeParameter("Cyan", "%", 0, -100, 100);
		this.parameters[1] = new RangeParameter("Magenta", "%", 0, -100, 100);
		this.parameters[2] = new RangeParameter("Yellow", "%", 0, -100, 100);
		this.parameters[3] = new RangeParameter("Key", "%", 0, -100, 100);
	}

	/**
	 * Same rule as AdjustBase.adjustChannel on a 0..1 scale: 0.4 at +50 becomes 0.4 + 0.6 * 0.5 =
	 * 0.7, and at -50 it becomes 0.2.
	 */
	private static double adjustComponent(double value, int percent)
	{
		if (percent < 0) {
			value += value * percent / 100.0D;
		}
		else if (percent > 0) {
			value += (1.0D - value) * percent / 100.0D;
		}
		return value;
	}

	@Override
	public int[] filterPixels(int[] pixels, int w, int h)
	{
		try
		{
			int c = this.parameters[0].getValue();
			int m = this.parameters[1].getValue();
			int y = this.parameters[2].getValue();
			int k = this.parameters[3].getValue();
			if ((c == 0) && (m == 0) && (y == 0) && (k == 0))
			{
				return null;
			}
			for (int i = 0; i < pixels.length; i++)
			{
				int color = pixels[i];

				int alpha = color >> 24 & 0xFF;
				float rFactor = (255 - (color >> 16 & 0xFF)) / 255.0F;
				float gFactor = (255 - (color >> 8 & 0xFF)) / 255.0F;
				float bFactor = (255 - (color & 0xFF)) / 255.0F;

				float kFloat = Math.min(rFactor, Math.min(gFactor, bFactor));
				UnitQuad cmyk;
				// Black has all three factors equal to 1, so 1 - k would be zero in the division
				// below; black maps straight to K = 1 instead.
				if (kFloat == 1.0F)
				{
					cmyk = new UnitQuad(0.0D, 0.0D, 0.0D, 1.0D);
				}
				else
				{
					// For r 255, g 128, b 0 the factors are 0, about 0.5 and 1, and K is 0. This
					// gives C 0, M about 0.5 and Y 1.
					cmyk = new UnitQuad((rFactor - kFloat) / (1.0F - kFloat), (gFactor - kFloat) / (1.0F - kFloat), (bFactor - kFloat) / (1.0F - kFloat), kFloat);
				}
				cmyk.setFirst(adjustComponent(cmyk.getFirst(), c));
				cmyk.setSecond(adjustComponent(cmyk.getSecond(), m));
				cmyk.setThird(adjustComponent(cmyk.getThird(), y));
				cmyk.setFourth(adjustComponent(cmyk.getFourth(), k));
				// Inverse conversion: channel = 255 * (1 - component) * (1 - K), truncated by the
				// int casts.
				pixels[i] = Color.argb(alpha, (int)((1.0D - cmyk.getFirst()) * 255.0D * (1.0D - cmyk.getFourth())), (int)(255.0D * (1.0D - cmyk.getSecond()) * (1.0D - cmyk.getFourth())), (int)((1.0D - cmyk.getThird()) * 255.0D * (1.0D - cmyk.getFourth())));
			}
		}
		catch (Exception e) {}
		return pixels;
	}
}
