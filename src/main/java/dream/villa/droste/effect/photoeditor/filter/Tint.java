/*
 * Recolors each pixel by scaling its Rec. 709 gray level by the tint color's channels, then
 * blending the result with the original color by Strength while keeping alpha. reset and
 * randomColor pick a new random tint.
 */
package dream.villa.droste.effect.photoeditor.filter;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

import java.util.Random;

public final class Tint extends BaseEffect
{
	public Tint()
	{
		super();
		super.effectType = EffectType.TINT;
		super.rangeParameters[0] = new RangeParameter("Strength", "%", 90, 0, 100);
		super.colorParameters[0] = new ColorParameter("Color", Color.rgb(224, 128, 32));
	}

	@Override
	public final int[] applyFilter(int[] pixels, int w, int h)
	{
		try
		{
			int strength = super.rangeParameters[0].getValue();
			int inverseStrength = 100 - strength;
			float[] redWeights = Grayscale.redWeights();
			float[] greenWeights = Grayscale.greenWeights();
			float[] blueWeights = Grayscale.blueWeights();
			// The channels are taken straight from the packed ARGB int returned by getColor.
			int tintRed = (this.colorParameters[0].getColor() >> 16) & 0xFF;
			int tintGreen = (this.colorParameters[0].getColor() >> 8) & 0xFF;
			int tintBlue = this.colorParameters[0].getColor() & 0xFF;
			for (int i = 0; i < pixels.length; i++)
			{
				int red = (pixels[i] >> 16) & 0xFF;
				int green = (pixels[i] >> 8) & 0xFF;
				int blue = pixels[i] & 0xFF;
				int gray = (int) (redWeights[red] + greenWeights[green] + blueWeights[blue]);
				if (strength >= 100)
				{
					// Gray acts as brightness for the tint: gray 200 with tint red 224 gives 200 *
					// 224 / 255 = 175.
					red = gray * tintRed / 255;
					green = gray * tintGreen / 255;
					blue = gray * tintBlue / 255;
				}
				else
				{
					// Below full strength, the tinted value is mixed with the original channel by
					// percentage.
					red = (red * inverseStrength + (gray * tintRed / 255) * strength) / 100;
					green = (green * inverseStrength + (gray * tintGreen / 255) * strength) / 100;
					blue = (blue * inverseStrength + (gray * tintBlue / 255) * strength) / 100;
				}
				pixels[i] = (pixels[i] & 0xFF000000) | ((red << 16) & 0xFF0000) | ((green << 8) & 0xFF00) | (blue & 0xFF);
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
		randomizeRangeParameter(0, 60, 100);
		// nextInt(3) gives 0, 1 or 2, which chooses the red, green or blue channel for
		// randomColor.
		this.colorParameters[0].setColor(randomColor(random, random.nextInt(3)));
	}

	// Half the time a preset random color, otherwise the channel picked by c is either emphasized or muted
	public static int randomColor(Random random, int c)
	{
		int result;
		int base = c % 3;
		// Case 1 is taken with chance 1/2, and cases 2 and 3 with chance 1/4 each.
		switch (random.nextInt(100) < 50 ? 1 : (random.nextInt(100) < 50 ? 2 : 3))
		{
		case 1:
			result = RandomColors.randomColor(random);
			break;
		case 2:
			// The chosen channel gets 160..255 and the other two get 32..95, which gives a color
			// strong in that channel.
			result = Color.rgb((base == 0) ? (160 + random.nextInt(96)) : (32 + random.nextInt(64)), (base == 1) ? (160 + random.nextInt(96)) : (32 + random
					.nextInt(64)), (base == 2) ? (160 + random.nextInt(96)) : (32 + random.nextInt(64)));
			break;
		default:
			// The ranges are reversed: the chosen channel gets 32..95 and the others get 160..255,
			// so that channel is muted.
			result = Color.rgb((base == 0) ? (32 + random.nextInt(64)) : (160 + random.nextInt(96)), (base == 1) ? (32 + random.nextInt(64)) : (160 + random
					.nextInt(96)), (base == 2) ? (32 + random.nextInt(64)) : (160 + random.nextInt(96)));
		}
		return result;
	}
}
