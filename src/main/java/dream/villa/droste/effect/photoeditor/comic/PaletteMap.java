/*
 * Thresholds each pixel's luminance and replaces the pixel with one of two palette colours, chosen
 * by its column. The width is split into six vertical bands whose edges sit at fixed fractions of
 * 444. filterPixels reads the five palette colours once, turns each pixel into a gray value
 * through per-channel lookup tables, and writes the result back into the same array, keeping the
 * original alpha. randomize either copies a random palette straight into the five slots with a
 * random invert flag, or reorders a palette drawn with the other flag value and clears invert.
 */
package dream.villa.droste.effect.photoeditor.comic;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.filter.Grayscale;

public final class PaletteMap extends BaseEffect {
	public PaletteMap() {
		this.effectType = EffectType.PALETTE_MAP;
		this.intParams[0] = new ThresholdParameter();
		this.boolParams[0] = new BooleanParameter("Invert", false);
		this.paletteParams = new ColorParameter[5];
		this.paletteParams[0] = new ColorParameter(88, 54, 26);
		this.paletteParams[1] = new ColorParameter(206, 139, 84);
		this.paletteParams[2] = new ColorParameter(108, 65, 31);
		this.paletteParams[3] = new ColorParameter(242, 226, 211);
		this.paletteParams[4] = new ColorParameter(59, 36, 18);
	}

	/**
	 * Linear mix of two RGB colours: mix 255 returns the first colour and 0 the second. For mix
	 * 128 with red channels 200 and 100, the result is (127*100 + 128*200) / 255 = 150.
	 */
	private static int blend(int a, int mix, int r1, int g1, int b1, int r2, int g2, int b2) {
		int r = (((255 - mix) * r2) + (mix * r1)) / 255;
		int g = (((255 - mix) * g2) + (mix * g1)) / 255;
		int b = (((255 - mix) * b2) + (mix * b1)) / 255;
		return Color.argb(a, r, g, b);
	}

	@Override
	public final int[] filterPixels(int[] src, int w, int h) {
		try {
			int c;
			int threshold = this.intParams[0].getValue();
			boolean invert = this.boolParams[0].checked;
			// Band edges scale with the width: for w = 888 they fall at x = 120, 228, 372, 660 and
			// 780. A column equal to an edge belongs to the band on its left.
			int z1 = (w * 60) / 444;
			int z2 = (w * 114) / 444;
			int z3 = (w * 186) / 444;
			int z4 = (w * 330) / 444;
			int z5 = (w * 390) / 444;
			int r1 = (this.paletteParams[0].getColor() >> 16) & 255;
			int g1 = (this.paletteParams[0].getColor() >> 8) & 255;
			int b1 = this.paletteParams[0].getColor() & 255;
			int r2 = (this.paletteParams[1].getColor() >> 16) & 255;
			int g2 = (this.paletteParams[1].getColor() >> 8) & 255;
			int b2 = this.paletteParams[1].getColor() & 255;
			int r3 = (this.paletteParams[2].getColor() >> 16) & 255;
			int g3 = (this.paletteParams[2].getColor() >> 8) & 255;
			int b3 = this.paletteParams[2].getColor() & 255;
			int r4 = (this.paletteParams[3].getColor() >> 16) & 255;
			int g4 = (this.paletteParams[3].getColor() >> 8) & 255;
			int b4 = this.paletteParams[3].getColor() & 255;
			int r5 = (this.paletteParams[4].getColor() >> 16) & 255;
			int g5 = (this.paletteParams[4].getColor() >> 8) & 255;
			int b5 = this.paletteParams[4].getColor() & 255;
			float[] lr = Grayscale.redWeights();
			float[] lg = Grayscale.greenWeights();
			float[] lb = Grayscale.blueWeights();
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					c = src[(y * w) + x];
					int a = (c >> 24) & 255;
					// Each table holds one channel's weighted contribution, so their sum is the
					// luminance that is compared with the threshold.
					int gray = (int) ((lr[(c >> 16) & 255] + lg[(c >> 8) & 255]) + lb[c & 255]);
					// Without invert, a pixel at or above the threshold gets mix 0 and so the
					// second colour of its band's pair, while a darker pixel gets mix 255 and the
					// first; invert swaps the two.
					int threshOffset = gray >= threshold ? invert ? 255 : 0 : invert ? 0 : 255;
					// Vertical bands, each blending its own pair of palette colours
					if (x <= z1) {
						c = blend(a, threshOffset, r1, g1, b1, r2, g2, b2);
					} else if (x <= z2) {
						c = blend(a, threshOffset, r5, g5, b5, r3, g3, b3);
					} else if (x <= z3) {
						c = blend(a, threshOffset, r1, g1, b1, r2, g2, b2);
					} else if (x <= z4) {
						c = blend(a, threshOffset, r5, g5, b5, r4, g4, b4);
					} else if (x <= z5) {
						c = blend(a, threshOffset, r2, g2, b2, r1, g1, b1);
					} else {
						c = blend(a, threshOffset, r3, g3, b3, r2, g2, b2);
					}
					src[(y * w) + x] = c;
				}
			}
		} catch (Exception e) {
		}
		// An exception stops processing at the pixel where it occurred, and the partly rewritten
		// array is still returned.
		return src;
	}

	@Override
	public final void randomize(boolean full) {
		// With chance(25), the palette is used in its own order and invert is random. Otherwise
		// slot 0 gets colour 1, slot 1 colour 3, slot 2 colour 2, slot 3 colour 4 and slot 4
		// colour 0, and invert is off.
		if (chance(25)) {
			this.boolParams[0].checked = this.random.nextBoolean();
			int[] colors = ColorPalettes.randomPalette(this.random, false);
			for (int i = 0; i < 5; i++) {
				this.paletteParams[i].setColor(colors[i]);
			}
			return;
		}
		this.boolParams[0].checked = false;
		int[] colors = ColorPalettes.randomPalette(this.random, true);
		this.paletteParams[0].setColor(colors[1]);
		this.paletteParams[1].setColor(colors[3]);
		this.paletteParams[2].setColor(colors[2]);
		this.paletteParams[3].setColor(colors[4]);
		this.paletteParams[4].setColor(colors[0]);
	}
}
