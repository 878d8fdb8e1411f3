/*
 * Converts pixels to luminance gray in place, blends the gray with the original color by a
 * strength percentage, and can optionally invert the result. Luminance uses fixed red, green and
 * blue weights. The three build*Table methods precompute each channel's weighted share for all 256
 * values, so the pixel loop only adds three lookups. RandomTint reuses these tables, and Sepia
 * runs a fresh Grayscale first. filterPixels alters the array it is given and returns null.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class Grayscale extends BaseEffect {
	public Grayscale() {
		super();
		this.type = EffectType.GRAYSCALE;
		this.params[0] = new RangeParameter("Strength", "%", 100, 0, 100);
		this.booleans[0] = new BooleanParameter("Invert", false);
	}

	public static int luminance(int c) {
		// The weights sum to 1, so the result stays within 0 to 255; the int cast truncates.
		return (int) (Color.red(c) * 0.2126f + Color.green(c) * 0.7152f + Color.blue(c) * 0.0722f);
	}

	public static float[] buildBlueTable() {
		float[] iTable = new float[256];
		for (int i = 0; i < 256; i++)
			iTable[i] = i * 0.0722f;
		return iTable;
	}

	public static float[] buildRedTable() {
		float[] iTable = new float[256];
		for (int i = 0; i < 256; i++)
			iTable[i] = i * 0.2126f;
		return iTable;
	}

	public static float[] buildGreenTable() {
		float[] iTable = new float[256];
		for (int i = 0; i < 256; i++)
			iTable[i] = i * 0.7152f;
		return iTable;
	}

	@Override
	public final int[] filterPixels(int[] pixels, int width, int height) {
		try {
			// uAStrength is the share of the original; e.g. strength 60, r = 200, lum = 100 gives
			// (100*60 + 200*40) / 100 = 140.
			int uStrength = this.params[0].getValue(), uAStrength = 100 - uStrength;
			boolean bInvert = this.booleans[0].checked;
			float[] rLum = buildRedTable(), gLum = buildGreenTable(), bLum = buildBlueTable();

			int r, g, b, lum;
			if (uStrength < 100)
				for (int i = 0; i < pixels.length; i++) {
					int c = pixels[i];
					r = (c >> 16) & 0xff;
					g = (c >> 8) & 0xff;
					b = c & 0xff;
					lum = (int) (rLum[r] + gLum[g] + bLum[b]);
					r = (lum * uStrength + r * uAStrength) / 100;
					g = (lum * uStrength + g * uAStrength) / 100;
					b = (lum * uStrength + b * uAStrength) / 100;
					// Subtraction binds tighter than the shift, so each channel is stored as (255
					// - value) shifted into place.
					if (bInvert)
						pixels[i] = (c & 0xff000000) | (255 - r << 16 & 0x00ff0000) | (255 - g << 8 & 0x0000ff00)
								| (255 - b & 0x000000ff);
					else
						pixels[i] = ((c & 0xff000000) | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff));
				}
			else
				for (int i = 0; i < pixels.length; i++) {
					// At full strength the blend is skipped and lum fills all three channels.
					int c = pixels[i], a = c & 0xff000000;
					r = (c >> 16) & 0xff;
					g = (c >> 8) & 0xff;
					b = c & 0xff;
					lum = (int) (rLum[r] + gLum[g] + bLum[b]);
					if (bInvert)
						lum = 255 - lum;
					pixels[i] = (a | (lum << 16 & 0x00ff0000) | (lum << 8 & 0x0000ff00) | (lum & 0x000000ff));
				}
		} catch (Exception e) { }
		// The result is in the caller's array; null is returned in every case.
		return null;
	}

	@Override
	public final void resetDefaults(boolean bSimple) {
		setRange(0, 50, 100);
		this.booleans[0].checked = false;
	}
}
