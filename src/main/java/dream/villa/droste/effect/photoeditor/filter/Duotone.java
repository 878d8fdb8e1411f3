/*
 * Maps each pixel to one of two colors by comparing its Rec. 709 gray level against a threshold,
 * using the weight tables from Grayscale. The constructor fills the parameter slots by index, and
 * applyFilter reads them back by the same index: threshold, swap, transparent, foreground and
 * background color. In opaque mode the gray level chooses between the two colors, with a 10-level
 * blend above the threshold. In transparent mode only the first color is drawn, and the other side
 * of the threshold becomes fully transparent. The pixel array is rewritten in place and returned.
 */
package dream.villa.droste.effect.photoeditor.filter;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class Duotone extends BaseEffect
{
	public Duotone()
	{
		super();
		this.effectType = EffectType.DUOTONE;
		this.rangeParameters[0] = new ThresholdParameter();
		this.booleanParameters[0] = new BooleanParameter("Swap colors", false);
		this.booleanParameters[1] = new TransparentParameter(false);
		this.colorParameters[0] = new ColorParameter("Foreground", Color.BLACK);
		this.colorParameters[1] = new BackgroundColorParameter();
	}

	public Duotone(int threshold)
	{
		// Builds every parameter slot first, so the threshold slot exists before its value is set.
		this();
		this.rangeParameters[0].setValue(threshold);
	}

	@Override
	public final int[] applyFilter(int[] pixels, int w, int h)
	{
		try
		{
			int threshold = this.rangeParameters[0].getValue();
			boolean swap = this.booleanParameters[0].checked;
			boolean transparent = this.booleanParameters[1].checked;
			int b1 = this.colorParameters[0].getBlue();
			int g1 = this.colorParameters[0].getGreen();
			int r1 = this.colorParameters[0].getRed();
			int b2 = this.colorParameters[1].getBlue();
			int g2 = this.colorParameters[1].getGreen();
			int r2 = this.colorParameters[1].getRed();
			int b = b1;
			int g = g1;
			int r = r1;
			// In opaque mode, swap exchanges the two colors. In transparent mode the colors stay
			// as they are, and swap instead flips which side of the threshold is kept, so only the
			// first color is ever drawn.
			if (swap && !transparent)
			{
				b = b2;
				g = g2;
				r = r2;
				b2 = b1;
				g2 = g1;
				r2 = r1;
			}
			float[] redWeights = Grayscale.redWeights();
			float[] greenWeights = Grayscale.greenWeights();
			float[] blueWeights = Grayscale.blueWeights();
			if (transparent)
			{
				// One side of the threshold gets the first color, the other becomes transparent,
				// with alpha fading over the 10 levels above the threshold
				for (int i = 0; i < pixels.length; i++)
				{
					int red = (pixels[i] >> 16) & 0xFF;
					int green = (pixels[i] >> 8) & 0xFF;
					int blue = pixels[i] & 0xFF;
					// Gray is truncated to an int here, unlike the opaque path, so the fade moves
					// in whole levels.
					int gray = (int) (redWeights[red] + greenWeights[green] + blueWeights[blue]);
					if (swap)
					{
						// When swapped, pixels at or above the threshold are kept. Alpha rises
						// over threshold..threshold+10 and then keeps the pixel's own alpha. Pixels below the
						// threshold become 0, which is fully transparent.
						if (gray >= threshold)
						{
							if (gray - threshold <= 10)
							{
								// For example, gray - threshold = 4 gives alpha 4*255/10 = 102, and 10
								// gives 255.
								int ret = 0xFF000000 & (((gray - threshold) * 255 / 10) << 24);
								ret |= 0xFF0000 & (r << 16);
								ret |= 0xFF00 & (g << 8);
								ret |= 0xFF & b;
								pixels[i] = ret;
							}
							else
							{
								// More than 10 levels above the threshold, the pixel keeps its own
								// alpha.
								int ret = pixels[i] & 0xFF000000;
								ret |= 0xFF0000 & (r << 16);
								ret |= 0xFF00 & (g << 8);
								ret |= 0xFF & b;
								pixels[i] = ret;
							}
						}
						else
						{
							pixels[i] = 0;
						}
					}
					else if (gray < threshold)
					{
						// Without swap, pixels below the threshold keep their alpha and take the
						// first color; pixels above the fade band become 0.
						int ret = pixels[i] & 0xFF000000;
						ret |= 0xFF0000 & (r << 16);
						ret |= 0xFF00 & (g << 8);
						ret |= 0xFF & b;
						pixels[i] = ret;
					}
					else if (gray - threshold <= 10)
					{
						// This fades out: gray - threshold = 4 gives alpha 255 - 102 = 153.
						int ret = 0xFF000000 & ((255 - (gray - threshold) * 255 / 10) << 24);
						ret |= 0xFF0000 & (r << 16);
						ret |= 0xFF00 & (g << 8);
						ret |= 0xFF & b;
						pixels[i] = ret;
					}
					else
					{
						pixels[i] = 0;
					}
				}
			}
			else
			{
				// Below the threshold the first color, above it the second, blended over 10 levels
				for (int i = 0; i < pixels.length; i++)
				{
					int blue;
					int green;
					int red;
					{
						int pixelRed = (pixels[i] >> 16) & 0xFF;
						int pixelGreen = (pixels[i] >> 8) & 0xFF;
						int pixelBlue = pixels[i] & 0xFF;
						// Gray stays a float so that the blend below changes smoothly within a
						// level.
						float gray = redWeights[pixelRed] + greenWeights[pixelGreen] + blueWeights[pixelBlue];
						if (gray < threshold)
						{
							int ret = pixels[i] & 0xFF000000;
							ret |= 0xFF0000 & (r << 16);
							ret |= 0xFF00 & (g << 8);
							ret |= 0xFF & b;
							pixels[i] = ret;
						}
						else if (gray - threshold <= 10)
						{
							// The weight of the second color is gray - threshold, from 0 to 10: the first
							// color at the threshold, the second color 10 levels above.
							red = (int) (((10.0f - (gray - threshold)) * r + r2 * (gray - threshold)) / 10.0f);
							green = (int) (((10.0f - (gray - threshold)) * g + g2 * (gray - threshold)) / 10.0f);
							blue = (int) (((10.0f - (gray - threshold)) * b + b2 * (gray - threshold)) / 10.0f);
							int ret = pixels[i] & 0xFF000000;
							ret |= 0xFF0000 & (red << 16);
							ret |= 0xFF00 & (green << 8);
							ret |= 0xFF & blue;
							pixels[i] = ret;
						}
						else
						{
							// More than 10 levels above the threshold, the pixel takes the second
							// color and keeps its original alpha.
							int ret = pixels[i] & 0xFF000000;
							ret |= 0xFF0000 & (r2 << 16);
							ret |= 0xFF00 & (g2 << 8);
							ret |= 0xFF & b2;
							pixels[i] = ret;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return pixels;
	}

	@Override
	public final void reset(boolean all)
	{
		// Clears swap and picks new random foreground and background colors; the threshold and the
		// transparent option keep their values.
		this.booleanParameters[0].checked = false;
		this.colorParameters[0].setColor(RandomColors.randomForegroundColor(random));
		this.colorParameters[1].setColor(RandomColors.randomBackgroundColor(random));
	}
}
