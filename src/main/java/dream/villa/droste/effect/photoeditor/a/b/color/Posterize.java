/*
 * Reduces each color channel to a few evenly spaced values in place, through a 256-entry table
 * built on each call. The Levels parameter, 1 to 255 with default 180, becomes the step 256 minus
 * its value, so larger settings give smaller steps and more distinct values. Returns null.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class Posterize extends BaseEffect {

	public Posterize() {
		this(180);
	}

	private Posterize(int uLevels) {
		super();
		this.type = EffectType.POSTERIZE;
		this.params[0] = new RangeParameter("Levels", 180, 1, 255);
	}

	@Override
	public final int[] filterPixels(int[] pixels, int width, int height) {
		try {
			int r, g, b;
			// Levels 180 gives a step of 76: 100 maps to 76, 120 rounds up to 152, and 250 maps to
			// 228. With Levels 1 the step is 255, and Math.min keeps values that round up at 255.
			int uLevels = 256 - this.params[0].getValue();
			int[] iTable = new int[256];
			// round each channel value to the nearest multiple of the step
			for (int i = 0; i < 256; i++)
				if (i % uLevels > uLevels / 2)
					iTable[i] = Math.min(255, (i / uLevels + 1) * uLevels);
				else
					iTable[i] = (i / uLevels) * uLevels;
			for (int i = 0; i < pixels.length; i++) {
				r = (pixels[i] >> 16) & 0xff;
				g = (pixels[i] >> 8) & 0xff;
				b = pixels[i] & 0xff;
				r = iTable[r];
				g = iTable[g];
				b = iTable[b];
				pixels[i] = (pixels[i] & 0xff000000) | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff);
			}
		} catch (Exception e) { }
		return null;
	}

}
