/*
 * Inverts the red, green and blue of every pixel in place through a 256-entry table of 255 - i,
 * leaving alpha untouched; e.g. (0, 128, 255) becomes (255, 127, 0). filterPixels returns null, so
 * the caller's array holds the result.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;

public final class Invert extends BaseEffect {

	public Invert() {
		super();
		this.type = EffectType.INVERT;
	}

	@Override
	public final int[] filterPixels(int[] pixels, int width, int height) {
		try {
			int r, g, b;
			int[] iTable = new int[256];
			for (int i = 0; i < 256; i++)
				iTable[i] = 255 - i;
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
