package dream.villa.droste.effect.photoeditor.filter;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

/**
 * Maps each pixel to one of two colors by a luma threshold, or makes one side of the threshold
 * transparent.
 */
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
		this();
		this.rangeParameters[0].setValue(threshold);
	}

	@Override
	public final int[] applyFilter(int[] pixels, int w, int h)
	{
		try
		{
			int tr = this.rangeParameters[0].getValue();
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
			// Colors are swapped only when not transparent; in transparent mode, swap instead
			// picks which side of the threshold is kept.
			if (swap && !transparent)
			{
				b = b2;
				g = g2;
				r = r2;
				b2 = b1;
				g2 = g1;
				r2 = r1;
			}
			float[] array2 = Grayscale.redWeights();
			float[] array3 = Grayscale.greenWeights();
			float[] array4 = Grayscale.blueWeights();
			if (transparent)
			{
				// One side of the threshold gets the first color, the other becomes transparent,
				// with alpha fading over the 10 levels above the threshold
				for (int i = 0; i < pixels.length; i++)
				{
					int red = (pixels[i] >> 16) & 0xFF;
					int green = (pixels[i] >> 8) & 0xFF;
					int blue = pixels[i] & 0xFF;
					int gray = (int) (array2[red] + array3[green] + array4[blue]);
					if (swap)
					{
						// When swapped, pixels at or above the threshold are kept. Alpha rises
						// over tr..tr+10 and then keeps the pixel's own alpha. Pixels below the
						// threshold become 0, which is fully transparent.
						if (gray >= tr)
						{
							if (gray - tr <= 10)
							{
								// For example, gray - tr = 4 gives alpha 4*255/10 = 102, and 10
								// gives 255.
								int ret = (-16777216) & (((gray - tr) * 255 / 10) << 24);
								ret |= 16711680 & (r << 16);
								ret |= 65280 & (g << 8);
								ret |= 255 & b;
								pixels[i] = ret;
							}
							else
							{
								int ret = pixels[i] & (-16777216);
								ret |= 16711680 & (r << 16);
								ret |= 65280 & (g << 8);
								ret |= 255 & b;
								pixels[i] = ret;
							}
						}
						else
						{
							pixels[i] = 0;
						}
					}
					else if (gray < tr)
					{
						// Pixels below the threshold keep their own alpha.
						int ret = pixels[i] & (-16777216);
						ret |= 16711680 & (r << 16);
						ret |= 65280 & (g << 8);
						ret |= 255 & b;
						pixels[i] = ret;
					}
					else if (gray - tr <= 10)
					{
						// This fades out: gray - tr = 4 gives alpha 255 - 102 = 153.
						int ret = (-16777216) & ((255 - (gray - tr) * 255 / 10) << 24);
						ret |= 16711680 & (r << 16);
						ret |= 65280 & (g << 8);
						ret |= 255 & b;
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
						int r3 = (pixels[i] >> 16) & 0xFF;
						int g3 = (pixels[i] >> 8) & 0xFF;
						int b3 = pixels[i] & 0xFF;
						// gray stays a float here so the blend below changes smoothly within the
						// 10-level band.
						float gray = array2[r3] + array3[g3] + array4[b3];
						if (gray < tr)
						{
							int ret = pixels[i] & (-16777216);
							ret |= 16711680 & (r << 16);
							ret |= 65280 & (g << 8);
							ret |= 255 & b;
							pixels[i] = ret;
						}
						else if (gray - tr <= 10)
						{
							// The weight of the second color is gray - tr, from 0 to 10: the first
							// color at the threshold, the second color 10 levels above.
							red = (int) (((10.0f - (gray - tr)) * r + r2 * (gray - tr)) / 10.0f);
							green = (int) (((10.0f - (gray - tr)) * g + g2 * (gray - tr)) / 10.0f);
							blue = (int) (((10.0f - (gray - tr)) * b + b2 * (gray - tr)) / 10.0f);
							int ret = pixels[i] & (-16777216);
							ret |= 16711680 & (red << 16);
							ret |= 65280 & (green << 8);
							ret |= 255 & blue;
							pixels[i] = ret;
						}
						else
						{
							int ret = pixels[i] & (-16777216);
							ret |= 16711680 & (r2 << 16);
							ret |= 65280 & (g2 << 8);
							ret |= 255 & b2;
							pixels[i] = ret;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		// Pixels are changed in place, and the same array is returned even when an exception
		// stopped the loop partway.
		return pixels;
	}

	@Override
	public final void reset(boolean all)
	{
		// reset turns swap off but leaves the threshold and transparency as they are.
		this.booleanParameters[0].checked = false;
		this.colorParameters[0].setColor(RandomColors.randomForegroundColor(random));
		this.colorParameters[1].setColor(RandomColors.randomBackgroundColor(random));
	}
}
