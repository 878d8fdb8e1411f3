/*
 * Tone distortion that pushes each red, green and blue value up or down along a sine wave through
 * a 256-entry lookup table, leaving alpha unchanged. The pixels array is rewritten in place and
 * returned.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class SineWaveFilter extends BaseEffect {

	public SineWaveFilter() {

		this.effectType = EffectType.SINE_WAVE;
		parameters[0] = new RangeParameter("Amount", 50, 0, 100);
		parameters[1] = new RangeParameter("Frequency", 20, 0, 40);
	}

	@Override
	public final int[] applyFilter(int[] pixels, int width, int height) {
		
		try {

			int amount = this.parameters[0].getValue();
			int frequency = this.parameters[1].getValue();

			int[] pixelMap = new int[256];
			for (int i = 0; i < 256; i++) {

				// Frequency / 10 is the number of full sine periods across 0..255, so the default
				// 20 gives two.
				double sin = Math.sin(i / 255.0 * 2.0 * Math.PI * frequency / 10.0);
				// positive swings are scaled by the room left up to 255, negative ones by the room down to 0
				double range = sin >= 0.0 ? 255.0 - i : i;
				// With amount 50 and frequency 20, i = 32 gives sin ≈ 1 and range 223, so 223·0.5
				// + 32 = 143.5, stored as 143. Amount 0 or frequency 0 leaves the table as the
				// identity.
				pixelMap[i] = (int) Math.min(255.0, Math.max(0.0, range * sin * amount / 100.0 + i));
			}

			int rgb;
			for (int i = 0; i < pixels.length; i++) {

				//r
				rgb = pixels[i] & 0x00ff0000;
				// Each step keeps all bytes but one and replaces that channel from the table.
				pixels[i] = ((pixelMap[rgb >> 16 & 0xff] << 16) & 0x00ff0000) | (pixels[i] & 0xff00ffff);

				//g
				rgb = pixels[i] & 0x0000ff00;
				pixels[i] = ((pixelMap[rgb >> 8 & 0xff] << 8) & 0x0000ff00) | (pixels[i] & 0xffff00ff);

				//b
				rgb = pixels[i] & 0x000000ff;
				pixels[i] = ((pixelMap[rgb & 0xff]) & 0x000000ff) | (pixels[i] & 0xffffff00);
			}
		} catch (Exception e) {

		}

		
		return pixels;
	}
}
