/*
 * Shades a border band of width size along all four edges of an ARGB pixel array and keeps each
 * pixel's alpha. The tests split the band into top, bottom, left and right parts, with top and
 * bottom checked first and each corner divided along a diagonal. Round mode scales brightness by a
 * sine curve that reaches full brightness at the inner edge of the band. Bevel mode multiplies a
 * per-edge factor by a linear ramp; the factors are above 1 for top and right and below 1 for
 * bottom and left.
 */
package dream.villa.droste.effect.photoeditor.effects2;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;

public final class VignetteEffect extends BaseEffect
{
	public VignetteEffect(Bitmap bitmapBuffer)
	{
		this.type = EffectType.VIGNETTE;
		// The default Size is one twentieth of the shorter side, e.g. 30 for a 600x800 bitmap, and
		// 30 when no bitmap is given. The allowed range is 1 to 500.
		this.intParams[0] = new RangeParameter("Size", "px", bitmapBuffer == null ? 30 : Math.min(bitmapBuffer.getWidth(), bitmapBuffer.getHeight()) / 20, 1, 500);
		this.intParams[1] = new RangeParameter("Strength", "%", 50, 0, 100);
		this.boolParams[0] = new BooleanParameter("Round", false);
	}

	@Override
	public final int[] filterPixels(int[] pixelBuffer, int imageWidth, int imageHeight)
	{
		try
		{
			// Size is capped at 3/8 of the shorter side, so a 400x300 image caps it at 112. An
			// image under 3 pixels wide or high gives size 0, which matches none of the band
			// tests, so every pixel is written back unchanged.
			int size = Math.min(this.intParams[0].getValue(), Math.min(imageWidth * 3 / 8, imageHeight * 3 / 8));
			int strength = this.intParams[1].getValue();
			if(this.boolParams[0].checked)
			{
				// rounded edges: brightness follows a sine curve across the border
				for(int y = 0; y < imageHeight; y++)
				{
					for(int x = 0; x < imageWidth; x++)
					{
						int pixel = pixelBuffer[y * imageWidth + x];
						int red = pixel >> 16 & 0xff;
						int green = pixel >> 8 & 0xff;
						int blue = pixel & 0xff;
						// The tests y < x and y < imageWidth - x cut the top corners along
						// diagonals, so a corner pixel goes to whichever edge is nearer. The
						// bottom test below does the same with the distance measured from the
						// bottom.
						if(y < size && y < x && y < imageWidth - x)
						{
							// With distance d from the edge, the factor is
							// (sin(pi/2*d/size)*strength + 8)/(strength + 8). At strength 50 this
							// is 8/58 ≈ 0.14 on the edge and 1 at d = size, so this mode never
							// brightens.
							float factor = ((float) Math.sin(Math.PI / 2 * y / size) * strength + 8.0f) / (strength + 8);
							red = MathUtils.clampByte((int) (red * factor));
							green = MathUtils.clampByte((int) (green * factor));
							blue = MathUtils.clampByte((int) (blue * factor));
						}
						else if(y > imageHeight - 1 - size && y > imageHeight - x && y > x + imageHeight - imageWidth)
						{
							// The distance here is measured as imageHeight - y, so the last row
							// has d = 1 rather than 0; the right edge below works the same way.
							float factor = ((float) Math.sin(Math.PI / 2 * (imageHeight - y) / size) * strength + 8.0f) / (strength + 8);
							red = MathUtils.clampByte((int) (red * factor));
							green = MathUtils.clampByte((int) (green * factor));
							blue = MathUtils.clampByte((int) (blue * factor));
						}
						else if(x < size)
						{
							float factor = ((float) Math.sin(Math.PI / 2 * x / size) * strength + 8.0f) / (strength + 8);
							red = MathUtils.clampByte((int) (red * factor));
							green = MathUtils.clampByte((int) (green * factor));
							blue = MathUtils.clampByte((int) (blue * factor));
						}
						else if(x > imageWidth - size - 1)
						{
							float factor = ((float) Math.sin(Math.PI / 2 * (imageWidth - x) / size) * strength + 8.0f) / (strength + 8);
							red = MathUtils.clampByte((int) (red * factor));
							green = MathUtils.clampByte((int) (green * factor));
							blue = MathUtils.clampByte((int) (blue * factor));
						}
						pixelBuffer[y * imageWidth + x] = blue & 0xff | (green << 8 & 0xff00 | (red << 16 & 0xff0000 | pixel & ~0xffffff));
					}
				}
			}
			else
			{
				// flat bevel: each edge gets its own brightness factor
				float amount = 2.0f * strength / 100.0f;
				// Strength 50 gives amount 1, so the left factor is 0.9, right 1.1, top 1.3 and
				// bottom 0.7.
				float leftFactor = 1.0f - 0.1f * amount;
				float rightFactor = 1.0f + 0.1f * amount;
				float topFactor = 1.0f + 0.3f * amount;
				float bottomFactor = 1.0f - amount * 0.3f;
				for(int y = 0; y < imageHeight; y++)
				{
					for(int x = 0; x < imageWidth; x++)
					{
						int pixel = pixelBuffer[y * imageWidth + x];
						int alpha = pixel >> 24 & 0xff;
						int red = pixel >> 16 & 0xff;
						int green = pixel >> 8 & 0xff;
						int blue = pixel & 0xff;
						if(y < size && y < x && y < imageWidth - x)
						{
							// The ramp runs from 2/3 at the edge to 1 at d = size. A top-edge
							// pixel at strength 50 is scaled by 1.3*2/3 ≈ 0.87. Top and right
							// factors can exceed 1, so products above 255 reach clampByte.
							float ramp = (float) (size * 2 + y) / (size * 3);
							red = MathUtils.clampByte((int) (red * (topFactor * ramp)));
							green = MathUtils.clampByte((int) (green * (topFactor * ramp)));
							blue = MathUtils.clampByte((int) (blue * (ramp * topFactor)));
						}
						else if(y > imageHeight - 1 - size && y > imageHeight - x && y > x + imageHeight - imageWidth)
						{
							float ramp = (float) (size * 2 + imageHeight - y) / (size * 3);
							red = MathUtils.clampByte((int) (red * (bottomFactor * ramp)));
							green = MathUtils.clampByte((int) (green * (bottomFactor * ramp)));
							blue = MathUtils.clampByte((int) (blue * (ramp * bottomFactor)));
						}
						else if(x < size)
						{
							float ramp = (float) (size * 2 + x) / (size * 3);
							red = MathUtils.clampByte((int) (red * (leftFactor * ramp)));
							green = MathUtils.clampByte((int) (green * (leftFactor * ramp)));
							blue = MathUtils.clampByte((int) (blue * (ramp * leftFactor)));
						}
						else if(x > imageWidth - size - 1)
						{
							float ramp = (float) (size * 2 + imageWidth - x) / (size * 3);
							red = MathUtils.clampByte((int) (red * (rightFactor * ramp)));
							green = MathUtils.clampByte((int) (green * (rightFactor * ramp)));
							blue = MathUtils.clampByte((int) (blue * (ramp * rightFactor)));
						}
						pixelBuffer[y * imageWidth + x] = blue & 0xff | (green << 8 & 0xff00 | (red << 16 & 0xff0000 | alpha << 24 & ~0xffffff));
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Returns the same array it was given, rewritten in place. On an exception the stack trace
		// is printed and rows already processed stay changed.
		return pixelBuffer;
	}

	@Override
	public final void resetDefaults(boolean soft)
	{
		// Re-rolls Size and Strength through randomizeParam with bounds 10 to 200 and 25 to 75,
		// and sets Round through randomChance(33). The soft flag is not consulted.
		this.randomizeParam(0, 10, 200);
		this.randomizeParam(1, 25, 75);
		this.boolParams[0].checked = this.randomChance(33);
	}
}
