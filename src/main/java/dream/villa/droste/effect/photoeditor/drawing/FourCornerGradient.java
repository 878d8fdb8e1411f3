/*
 * Fills the pixel array with a bilinear blend of four corner colours. For each row, render first
 * finds the left-edge colour between Top Left and Bottom Left and the right-edge colour between
 * Top Right and Bottom Right. It then blends across the row between those two. Instead of pixels
 * it returns a one-element array holding the opacity setting, or null when that setting is 100 or
 * more. randomize picks one of three corner-colour schemes.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;

public final class FourCornerGradient extends BaseEffect {

	public FourCornerGradient() {
		type = EffectType.FOUR_CORNER_GRADIENT;
		ranges[0] = new OpacityParameter();
		colors[1] = new ColorParameter("Top Left", Color.rgb(255, 255, 0));
		colors[2] = new ColorParameter("Top Right", Color.rgb(255, 0, 0));
		colors[3] = new ColorParameter("Bottom Left", Color.rgb(0, 255, 255));
		colors[4] = new ColorParameter("Bottom Right", Color.rgb(0, 0, 255));
		if (type == EffectType.FOUR_CORNER_GRADIENT_BACKCOLOR)
			colors[0] = new ColorParameter("Backcolor", Color.WHITE);
	}

	@Override
	public int[] render(int[] pixels, int w, int h) {
		try {
			// The back colour channels default to 0 when no Backcolor parameter exists; only the
			// FOUR_CORNER_GRADIENT_BACKCOLOR branch reads them.
			int cb = 0, cg = 0, cr = 0;

			if (colors[0] != null) {
				cb = colors[0].getBlue();
				cg = colors[0].getGreen();
				cr = colors[0].getRed();
			}

			float c11b = colors[1].getBlue();
			float c11g = colors[1].getGreen();
			float c11r = colors[1].getRed();

			float c12b = colors[2].getBlue();
			float c12g = colors[2].getGreen();
			float c12r = colors[2].getRed();

			float c21b = colors[3].getBlue();
			float c21g = colors[3].getGreen();
			float c21r = colors[3].getRed();

			float c22b = colors[4].getBlue();
			float c22g = colors[4].getGreen();
			float c22r = colors[4].getRed();

			int m;
			float tb, tg, tr, bb, bg, br;

			for (int j = 0; j < h; j++) {
				// tb/tg/tr hold the left-edge colour and bb/bg/br the right-edge colour for row j.
				// With h = 101 and j = 25, each is 75% top corner and 25% bottom corner. Computing
				// them once per row leaves only the horizontal blend in the inner loop.
				tb = (c11b * (h - 1 - j) + c21b * j) / (float) (h - 1);
				tg = (c11g * (h - 1 - j) + c21g * j) / (float) (h - 1);
				tr = (c11r * (h - 1 - j) + c21r * j) / (float) (h - 1);

				bb = (c12b * (h - 1 - j) + c22b * j) / (float) (h - 1);
				bg = (c12g * (h - 1 - j) + c22g * j) / (float) (h - 1);
				br = (c12r * (h - 1 - j) + c22r * j) / (float) (h - 1);

				for (int i = 0; i < w; i++) {
					m = i + w * j;
					if (type == EffectType.FOUR_CORNER_GRADIENT_BACKCOLOR) {
						int opacity = ranges[0].getValue();
						// a negative opacity fills with the back color
						pixels[m] = (0xff000000)
								| ((((int) ((opacity >= 0) ? Math.min(255,
										(tr * (w - 1 - i) + br * i) / (float) (w - 1)) : cr)) << 16) & 0x00ff0000)
								| ((((int) ((opacity >= 0) ? Math.min(255,
										(tg * (w - 1 - i) + bg * i) / (float) (w - 1)) : cg)) << 8) & 0x0000ff00)
								| (((int) ((opacity >= 0) ? Math.min(255,
										(tb * (w - 1 - i) + bb * i) / (float) (w - 1)) : cb)) & 0x000000ff);
					} else {
						// Each channel is capped at 255.
						pixels[m] = 0xff000000 | ((((int) Math.min(255, (tr * (w - 1 - i) + br * i)
								/ (float) (w - 1))) << 16) & 0x00ff0000)
								| ((((int) Math.min(255, (tg * (w - 1 - i) + bg * i)
										/ (float) (w - 1))) << 8) & 0x0000ff00)
								| (((int) Math.min(255, (tb * (w - 1 - i) + bb * i)
										/ (float) (w - 1))) & 0x000000ff);
					}
				}
			}
		} catch (Exception e) {
		}

		return (ranges[0].getValue() >= 100) ? null : new int[] { ranges[0].getValue() };
	}

	@Override
	public void randomize(boolean allowInternalColorRandom) {
		// The branches split the cases 1/2, 1/4 and 1/4. In the first, all four corners are dark.
		// In the second, Top Left and Bottom Right get any colour and the other two are bright. In
		// the third, that diagonal is bright and the other two get any colour.
		if (random.nextBoolean()) {
			colors[1].setColor(RandomColors.randomDarkColor(random));
			colors[2].setColor(RandomColors.randomDarkColor(random));
			colors[3].setColor(RandomColors.randomDarkColor(random));
			colors[4].setColor(RandomColors.randomDarkColor(random));
		} else if (random.nextBoolean()) {
			colors[1].setColor(RandomColors.randomColor(random));
			colors[2].setColor(RandomColors.randomBrightColor(random));
			colors[3].setColor(RandomColors.randomBrightColor(random));
			colors[4].setColor(RandomColors.randomColor(random));
		} else {
			colors[1].setColor(RandomColors.randomBrightColor(random));
			colors[2].setColor(RandomColors.randomColor(random));
			colors[3].setColor(RandomColors.randomColor(random));
			colors[4].setColor(RandomColors.randomBrightColor(random));
		}
	}
}
