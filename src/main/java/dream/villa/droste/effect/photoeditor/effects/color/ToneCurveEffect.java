/*
 * Remaps each pixel's HSL lightness along a clamped line. Lightness at or below xRange.low becomes
 * yRange.low, lightness at or above xRange.high becomes yRange.high, and values in between are
 * interpolated. setBrightness and setContrast each replace both ranges, so only the last one
 * called takes effect. Pixels change in place, and filterPixels returns null.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.color.ColorConverter;
import dream.villa.droste.effect.photoeditor.color.HslColor;

public final class ToneCurveEffect extends BaseEffect
{
	private Range xRange = new Range(0.0F, 1.0F);
	private Range yRange = new Range(0.0F, 1.0F);

	@Override
	public int[] filterPixels(int[] pixels, int w, int h)
	{
		try
		{
			// Lightness inside xRange is mapped linearly onto yRange
			float a = 0.0F;
			float b = 0.0F;
			// If xRange has no width, every lightness falls into one of the clamp branches, so a
			// and b are never used while they are still 0.
			if (this.xRange.high != this.xRange.low)
			{
				a = (this.yRange.high - this.yRange.low) / (this.xRange.high - this.xRange.low);
				b = this.yRange.low - this.xRange.low * a;
			}
			for (int i = 0; i < pixels.length; i++)
			{
				int color = pixels[i];
				int alpha = color >> 24 & 0xFF;
				
				HslColor hsl = ColorConverter.fromRgb(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF);
				float lum = hsl.getLightness();
				if (lum >= this.xRange.high)
				{
					hsl.setLightness(this.yRange.high);
				}
				else if (lum <= this.xRange.low)
				{
					hsl.setLightness(this.yRange.low);
				}
				else
				{
					hsl.setLightness(lum * a + b);
				}
				pixels[i] = ColorConverter.toArgbWithAlpha(hsl, alpha);
			}
		}
		catch (Exception e) {}
		return null;
	}

	public void setBrightness(float brightness)
	{
		if (brightness < -1.0F) {
			brightness = -1.0F;
		} else if (!(brightness <= 1.0F)) {
			brightness = 1.0F;
		}
		if (brightness > 0.0F)
		{
			// Brightness 0.5 maps 0..0.5 onto 0.5..1, so lightness 0.2 becomes 0.7.
			this.xRange = new Range(0.0F, 1.0F - brightness);
			this.yRange = new Range(brightness, 1.0F);
		}
		else
		{
			// Brightness -0.25 maps 0.25..1 onto 0..0.75, so any lightness at or below 0.25 goes
			// to 0.
			this.xRange = new Range(brightness * -1.0F, 1.0F);
			this.yRange = new Range(0.0F, 1.0F + brightness);
		}
	}

	public void setContrast(float contrast)
	{
		contrast = Math.max(0.0F, contrast);
		this.xRange = new Range(0.0F, 1.0F);
		this.yRange = new Range(0.0F, 1.0F);
		// Contrast 2 stretches 0.25..0.75 onto 0..1. Contrast 0.5 squeezes 0..1 into 0.25..0.75,
		// and contrast 0 flattens all lightness to 0.5. Contrast 1 takes the else branch and
		// leaves the mapping as identity.
		if (contrast > 1.0F)
		{
			this.xRange = new Range(0.5F - 0.5F / contrast, 0.5F + 0.5F / contrast);
		}
		else
		{
			this.yRange = new Range(0.5F - 0.5F * contrast, 0.5F + 0.5F * contrast);
		}
	}

	public final class Range
	{
		public float low;
		public float high;

		public Range(float low, float high)
		{
			this.low = low;
			this.high = high;
		}
	}
}
