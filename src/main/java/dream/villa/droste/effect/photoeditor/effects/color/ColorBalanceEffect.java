/*
 * Moves the red, green, blue and alpha of each pixel toward 0 or 255 by four separate percentages
 * through adjustChannel. With Gradient on, the adjusted alpha is further scaled by the pixel's
 * column, which assumes rows of width w. Pixels change in place. All four percentages at 0 return
 * null; otherwise the method returns the array.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class ColorBalanceEffect extends AdjustBase
{
	public ColorBalanceEffect()
	{
		this.effectType = EffectType.COLOR_BALANCE;
		this.parameters[0] = new RangeParameter("Red", "%", 0, -100, 100);
		this.parameters[1] = new RangeParameter("Green", "%", 0, -100, 100);
		this.parameters[2] = new RangeParameter("Blue", "%", 0, -100, 100);
		this.parameters[3] = new RangeParameter("Alpha", "%", 0, -100, 100);
		this.booleanParameters[0] = new BooleanParameter("Gradient", false, true);
	}

	@Override
	public int[] filterPixels(int[] pixels, int w, int h)
	{
		try
		{
			int r = this.parameters[0].getValue();
			int g = this.parameters[1].getValue();
			int b = this.parameters[2].getValue();
			int a = this.parameters[3].getValue();
			if ((r == 0) && (g == 0) && (b == 0) && (a == 0)) {
				return null;
			}
			for (int i = 0; i < pixels.length; i++) {
				int color = pixels[i];
				int red = adjustChannel(color >> 16 & 0xFF, r) << 16 & 0xFF0000;
				int green = adjustChannel(color >> 8 & 0xFF, g) << 8 & 0xFF00;
				int blue = adjustChannel(color & 0xFF, b) & 0xFF;
				int alpha = adjustChannel(color >> 24 & 0xFF, a);
				// Fade alpha in from the left to the right edge
				if (this.booleanParameters[0].checked) {
					// i % w is the column. With w 101, column 0 becomes transparent, column 50
					// keeps half its alpha and column 100 keeps all of it.
					alpha = alpha * (i % w) / (w - 1);
				}
				pixels[i] = (alpha << 24 & 0xFF000000 | red | green | blue);
			}
		}
		catch (Exception e) {}
		return pixels;
	}
	
	@Override
	public void randomize(boolean fullRandomize) {
		// Gradient is saved before super.randomize and restored afterwards, so randomizing leaves
		// that switch as it was set.
		boolean gradient = this.booleanParameters[0].checked;
		super.randomize(fullRandomize);
		this.booleanParameters[0].checked = gradient;
	}

}
