/*
 * Solarizes in place: each channel whose value lies within Factor of 128, inclusive, becomes 255
 * minus itself, and other channels and alpha stay. With Factor 64 the range is 64 to 192, so 100
 * becomes 155 while 200 is unchanged. Factor 128 inverts every value and Factor 0 flips only 128.
 * Returns the same array.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class Solarize extends BaseEffect {
	public Solarize() {
		super();
		this.type = EffectType.SOLARIZE;
		this.params[0] = new RangeParameter("Factor", 64, 0, 128);
	}

	@Override
	public final int[] filterPixels(int[] pixels, int width, int height) {
		try {
			int uStrength = this.params[0].getValue(), b, g, r, t;
			for (int i = 0; i < pixels.length; i++) {
				t = pixels[i];
				r = (pixels[i] >> 16) & 0xFF;
				g = (pixels[i] >> 8) & 0xFF;
				b = pixels[i] & 0xFF;
				if (r >= 128 - uStrength && r <= uStrength + 128)
					r = 255 - r;
				if (g >= 128 - uStrength && g <= uStrength + 128)
					g = 255 - g;
				if (b >= 128 - uStrength && b <= uStrength + 128)
					b = 255 - b;
				pixels[i] = (t & 0xff000000) | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff);
			}
		} catch (Exception e) { }
		return pixels;
	}

}
