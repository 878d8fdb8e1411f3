/*
 * Maps each pixel to one of two colors by comparing a luminance against a threshold, with a soft
 * band ten levels wide just above it; the luminance is summed from three per-channel lookup
 * tables. The constructor fills fixed parameter slots that filterPixels reads by index:
 * intParams[0] is the threshold, boolParams[0] swap, boolParams[1] transparent, colorParams[0]
 * foreground and colorParams[1] background. In opaque mode the band blends the two colors. In
 * transparent mode the band fades alpha instead, and pixels on the discarded side become zero.
 * resetDefaults re-rolls only the colors and the swap flag.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;

public final class ThresholdEffect extends BaseEffect
{
	public ThresholdEffect()
	{
		this.type = EffectType.THRESHOLD;
		this.intParams[0] = new ThresholdParameter();
		this.boolParams[0] = new BooleanParameter("Swap colors", false);
		this.boolParams[1] = new TransparentParameter(false);
		this.colorParams[0] = new ColorParameter("Foreground", Color.BLACK);
		this.colorParams[1] = new BackgroundColorParameter();
	}

	@Override
	public final int[] filterPixels(int[] pixelBuffer, int imageWidth, int imageHeight)
	{
		try
		{
			int threshold = this.intParams[0].getValue();
			boolean swapColors = this.boolParams[0].checked;
			boolean transparent = this.boolParams[1].checked;
			int foregroundRed = this.colorParams[0].getRed();
			int foregroundGreen = this.colorParams[0].getGreen();
			int foregroundBlue = this.colorParams[0].getBlue();
			int backgroundRed = this.colorParams[1].getRed();
			int backgroundGreen = this.colorParams[1].getGreen();
			int backgroundBlue = this.colorParams[1].getBlue();
			// Transparent mode always takes foreground as dark.
			int darkRed;
			int darkGreen;
			int darkBlue;
			int lightRed;
			int lightGreen;
			int lightBlue;
			// dark* is used below the threshold, light* above it
			if(swapColors && !transparent)
			{
				darkRed = backgroundRed;
				darkGreen = backgroundGreen;
				darkBlue = backgroundBlue;
				lightRed = foregroundRed;
				lightGreen = foregroundGreen;
				lightBlue = foregroundBlue;
			}
			else
			{
				darkRed = foregroundRed;
				darkGreen = foregroundGreen;
				darkBlue = foregroundBlue;
				lightRed = backgroundRed;
				lightGreen = backgroundGreen;
				lightBlue = backgroundBlue;
			}

			float[] redTable = Grayscale.buildRedTable();
			float[] greenTable = Grayscale.buildGreenTable();
			float[] blueTable = Grayscale.buildBlueTable();
			if(transparent)
			{
				for(int index = 0; index < pixelBuffer.length; index++)
				{
					int pixel = pixelBuffer[index];
					// The luminance is truncated to int here, so the transparent band has integer
					// distances 0 to 10. The opaque branch keeps it as a float.
					int luminance = (int) (redTable[pixel >> 16 & 0xff] + greenTable[pixel >> 8 & 0xff] + blueTable[pixel & 0xff]);
					// With swap on, the dark color is kept where luminance is at or above the
					// threshold, and everything below falls through to zero. Without swap, the
					// kept side is below the threshold.
					if(swapColors)
					{
						if(luminance >= threshold)
						{
							// fade in over the first 10 levels above the threshold
							if(luminance - threshold <= 10)
							{
								// Alpha rises with the distance above the threshold: distance 4
								// gives 4*255/10 = 102, and distance 0 gives 0. The shift binds
								// after the arithmetic, so the whole quotient lands in the top
								// byte.
								pixelBuffer[index] = darkBlue & 0xff | ((luminance - threshold) * 255 / 10 << 24 & ~0xffffff | 0xff0000 & darkRed << 16
										| 0xff00 & darkGreen << 8);
								continue;
							}
							// Beyond the band, the pixel keeps its own alpha and takes the dark
							// RGB.
							pixelBuffer[index] = pixel & ~0xffffff | 0xff0000 & darkRed << 16 | 0xff00 & darkGreen << 8 | darkBlue & 0xff;
							continue;
						}
					}
					else
					{
						if(luminance < threshold)
						{
							pixelBuffer[index] = pixel & ~0xffffff | 0xff0000 & darkRed << 16 | 0xff00 & darkGreen << 8 | darkBlue & 0xff;
							continue;
						}
						// fade out over the first 10 levels above the threshold
						if(luminance - threshold <= 10)
						{
							// This mirrors the swapped ramp: distance 4 gives alpha 255 - 102 =
							// 153, and distance 10 gives 0.
							pixelBuffer[index] = darkBlue & 0xff | (255 - (luminance - threshold) * 255 / 10 << 24 & ~0xffffff | 0xff0000 & darkRed << 16
									| 0xff00 & darkGreen << 8);
							continue;
						}
					}
					// Reached by pixels on the discarded side of the threshold and past the band;
					// zero is fully transparent black.
					pixelBuffer[index] = 0;
				}
			}
			else
			{
				for(int index = 0; index < pixelBuffer.length; index++)
				{
					int pixel = pixelBuffer[index];
					float luminance = redTable[pixel >> 16 & 0xff] + greenTable[pixel >> 8 & 0xff] + blueTable[pixel & 0xff];
					if(luminance < threshold)
					{
						// The original alpha byte is kept and only the RGB is replaced.
						pixelBuffer[index] = pixel & ~0xffffff | 0xff0000 & darkRed << 16 | 0xff00 & darkGreen << 8 | darkBlue & 0xff;
					}
					else if(luminance - threshold <= 10.0f)
					{
						// blend dark and light colors across the first 10 levels above the threshold
						float blend = luminance - threshold;
						// This is a linear mix weighted by the distance above the threshold. With
						// blend 2.5, dark red 0 and light red 200, red becomes (200*2.5 +
						// 7.5*0)/10 = 50. The original alpha is kept.
						pixelBuffer[index] = pixel & ~0xffffff | (int) ((lightRed * blend + (10.0f - blend) * darkRed) / 10.0f) << 16 & 0xff0000
								| 0xff00 & (int) ((lightGreen * blend + (10.0f - blend) * darkGreen) / 10.0f) << 8
								| (int) ((blend * lightBlue + (10.0f - blend) * darkBlue) / 10.0f) & 0xff;
					}
					else
					{
						pixelBuffer[index] = pixel & ~0xffffff | 0xff0000 & lightRed << 16 | 0xff00 & lightGreen << 8 | lightBlue & 0xff;
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		// Returns the same array it was given, rewritten in place. An exception is swallowed and
		// leaves whatever pixels were already written.
		return pixelBuffer;
	}

	@Override
	public final void resetDefaults(boolean soft)
	{
		// The threshold and transparent flag keep their current values, and soft is not consulted.
		this.boolParams[0].checked = false;
		this.colorParams[0].setColor(RandomColors.randomForegroundColor(this.random));
		this.colorParams[1].setColor(RandomColors.randomBackgroundColor(this.random));
	}
}
