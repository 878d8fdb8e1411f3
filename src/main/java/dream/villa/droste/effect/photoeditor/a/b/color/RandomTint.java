/*
 * Tints pixels in place with a chosen color. Each pixel's luminance, from Grayscale's weight
 * tables, scales the tint color's channels, and the result is blended with the original by a
 * strength percentage. resetDefaults replaces the tint with a random color drawn from the
 * inherited random source. filterPixels returns null, so the array passed in holds the result.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.color.RandomColors;

import java.util.Random;

public final class RandomTint extends BaseEffect {
	public RandomTint() {
		super();
		this.type = EffectType.TINT;
		this.params[0] = new RangeParameter("Strength", "%", 90, 0, 100);
		this.colors[0] = new ColorParameter("Color", Color.rgb(224, 128, 32));
	}

	@Override
	public final int[] filterPixels(int[] pixels, int width, int height) {
		try {
			int uStrength = this.params[0].getValue(), uAStrength = 100 - uStrength;

			float[] rLum = Grayscale.buildRedTable(), gLum = Grayscale.buildGreenTable(), bLum = Grayscale.buildBlueTable();

			// Tint channels are unpacked once before the loop, so every pixel uses the same color.
			int tR = (this.colors[0].getColor() >> 16) & 0xff, tG = (this.colors[0].getColor() >> 8) & 0xff,
					tB = (this.colors[0].getColor()) & 0xff;

			for (int i = 0; i < pixels.length; i++) {
				int c = pixels[i];
				int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
				int lum = (int) (rLum[r] + gLum[g] + bLum[b]);
				// At full strength the blend is skipped and the pixel is just luminance scaled by
				// the tint.
				if (uStrength < 100) {
					// The division by 255 runs before multiplying by strength: lum 128, tR 224,
					// strength 90, r 200 gives 112*90 + 200*10 = 12080, then 120.
					r = (lum * tR / 255 * uStrength + r * uAStrength) / 100;
					g = (lum * tG / 255 * uStrength + g * uAStrength) / 100;
					b = (lum * tB / 255 * uStrength + b * uAStrength) / 100;
				} else {
					r = lum * tR / 255;
					g = lum * tG / 255;
					b = lum * tB / 255;
				}
				pixels[i] = (c & 0xff000000) | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff);
			}
		} catch (Exception e) { }
		return null;
	}

	@Override
	public final void resetDefaults(boolean bSimple) {
		setRange(0, 60, 100);
		ColorParameter color = this.colors[0];
		Random rnd = this.random;
		// nextInt(3) picks 0, 1 or 2, the channel treated differently. Strong channels take 160 to
		// 255 and weak ones 32 to 95. The first draw picks RandomColors half the time, and each of
		// the other two forms has about a quarter chance.
		int channel = this.random.nextInt(3) % 3;
		// a color from RandomColors, or one strong channel over weak ones, or one weak channel among strong ones
		color.setColor(rnd.nextInt(100) < 50 ? RandomColors.randomColor(rnd)
				: rnd.nextInt(100) < 50
						? Color.rgb(channel == 0 ? rnd.nextInt(96) + 160 : rnd.nextInt(64) + 32,
								channel == 1 ? rnd.nextInt(96) + 160 : rnd.nextInt(64) + 32,
								channel == 2 ? rnd.nextInt(96) + 160 : rnd.nextInt(64) + 32)
						: Color.rgb(channel == 0 ? rnd.nextInt(64) + 32 : rnd.nextInt(96) + 160,
								channel == 1 ? rnd.nextInt(64) + 32 : rnd.nextInt(96) + 160,
								channel == 2 ? rnd.nextInt(64) + 32 : rnd.nextInt(96) + 160));
	}
}
