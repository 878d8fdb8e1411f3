/*
 * Flips each pixel's HSL lightness in place. The channels go through ColorConverter.fromRgb,
 * lightness L is replaced by 1 - L, and toArgbWithAlpha rebuilds the pixel with the original alpha
 * byte. The other HslColor components stay as fromRgb produced them. Returns null; the result is
 * in the passed array.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.color.ColorConverter;
import dream.villa.droste.effect.photoeditor.color.HslColor;

public final class InvertValue extends BaseEffect {

	public InvertValue() {
		super();
		this.type = EffectType.INVERT_VALUE;
	}

	@Override
	public final int[] filterPixels(int[] pixels, int width, int height) {
		int i = 0;
		while (i < pixels.length) {
			try {
				int c = pixels[i];
				int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = (c) & 0xff;
				HslColor hsv = ColorConverter.fromRgb(r, g, b);
				hsv.setLightness(1f - hsv.getLightness());
				pixels[i] = ColorConverter.toArgbWithAlpha(hsv, (c >> 24) & 0xff);
				i++;
			} catch (Exception e) { }
		}
		return null;
	}
}
