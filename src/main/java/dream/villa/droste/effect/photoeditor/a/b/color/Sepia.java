/*
 * Applies a sepia tone in place. The pixels first pass through a fresh Grayscale with its default
 * settings. Each gray value is then turned into luminance with 0.299, 0.587 and 0.114 weights and
 * shifted into warm channels. Because c is read after the grayscale pass, a strength below 100
 * blends the toned value with the gray pixel rather than the original color. Returns the same
 * array.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class Sepia extends BaseEffect {
	public Sepia() {
		super();
		this.type = EffectType.SEPIA;
		this.params[0] = new RangeParameter("Strength", "%", 80, 0, 100);
	}

	@Override
	public final int[] filterPixels(int[] pixels, int width, int height) {
		try {
			new Grayscale().filterPixels(pixels, width, height);
			int uStrength = this.params[0].getValue(), uAStrength = 100 - uStrength;
			float[] rLum = new float[256], gLum = new float[256], bLum = new float[256];

			for (int i = 0; i < 256; i++) {
				rLum[i] = i * 0.299f;
				gLum[i] = i * 0.587f;
				bLum[i] = i * 0.114f;
			}
			int r, g, b, lum;
			for (int i = 0; i < pixels.length; i++) {
				int c = pixels[i];
				r = (c >> 16) & 0xff;
				g = (c >> 8) & 0xff;
				b = c & 0xff;
				lum = (int) (rLum[r] + gLum[g] + bLum[b]);

				// Red rises by 49 and green and blue drop by 14 and 56, clamped at 255 and 0; e.g.
				// lum 100 gives (149, 86, 44) and lum 210 gives red 255.
				r = lum > 206 ? 255 : lum + 49;
				g = lum < 14 ? 0 : lum - 14;
				b = lum < 56 ? 0 : lum - 56;
				if (uStrength < 100) {
					r = (r * uStrength + ((c >> 16) & 0xff) * uAStrength) / 100;
					g = (g * uStrength + ((c >> 8) & 0xff) * uAStrength) / 100;
					b = (b * uStrength + (c & 0xff) * uAStrength) / 100;
				}
				pixels[i] = (c & 0xff000000) | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff);
			}
		} catch (Exception e) { }
		return pixels;
	}

	@Override
	public final void resetDefaults(boolean bSimple) {
		setRange(0, 50, 100);
	}
}
