/*
 * Paints a two-colour angular gradient into the pixel array, sweeping around a centre placed by
 * the X and Y percentages. The constructor defines the centre, start angle, repeat count and two
 * colours. render reads them, overwrites pixels in place and returns the same array. randomize
 * resets the start angle to 90 and draws a new repeat count and new colours.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class AngularGradient extends BaseEffect {
	public AngularGradient() {
		type = EffectType.ANGULAR_GRADIENT;
		ranges[0] = new RangeParameter("X", "%", 50, 0, 100);
		ranges[1] = new RangeParameter("Y", "%", 50, 0, 100);
		ranges[2] = new RangeParameter("Start Angle", "", 90, 0, 360);
		ranges[3] = new RangeParameter("Repeats", "", 1, 0, 100);
		colors[0] = new ColorParameter("Color1", Color.WHITE);
		colors[1] = new ColorParameter("Color2", Color.BLACK);
	}

	@Override
	public int[] render(int[] pixels, int w, int h) {
		try {
			float cx = (float) w * ranges[0].getValue() / 100f;
			float cy = (float) h * ranges[1].getValue() / 100f;

			// Repeats r give one full-circle ramp for r = 0 and 2r slices otherwise, so r = 3
			// splits the circle into 6 slices of 60 degrees.
			int num = ranges[3].getValue() + 1;

			if (num > 1)
				num = ((num - 1) * 2);

			double startAngle = (double) ranges[2].getValue() * 2 * Math.PI / 360 + 0.001;

			double stepAngle = 2 * Math.PI / num;

			float col2b = colors[0].getBlue();
			float col2g = colors[0].getGreen();
			float col2r = colors[0].getRed();

			float col1b = colors[1].getBlue();
			float col1g = colors[1].getGreen();
			float col1r = colors[1].getRed();

			for (int j = 0; j < h; j++)
				for (int i = 0; i < w; i++) {
					// atan2(dx, dy) measures the angle from the downward y axis toward +x;
					// subtracting the start angle and wrapping keeps a within 0..2π.
					double a = Math.atan2((double) (i - cx), (double) (j - cy)) - startAngle;
					while (a < 0)
						a += 2 * Math.PI;
					while (a > 2 * Math.PI)
						a -= 2 * Math.PI;

					// The slice index is taken before a is reduced to its offset inside that
					// slice: a = 2.5 with a step of π/3 ≈ 1.047 gives segment 2 and an offset of
					// about 0.41.
					int segment = (int) (a / stepAngle);

					while (a > stepAngle)
						a -= stepAngle;

					// Odd slices ramp from colors[1] at their start to colors[0] at their end, and
					// even slices run the other way, so neighbouring slices meet at the same
					// colour.
					if ((segment % 2) != 0 || (a <= 0)) {
						int r2 = (int) ((col2r * a + col1r * (stepAngle - a)) / stepAngle);
						int g2 = (int) ((col2g * a + col1g * (stepAngle - a)) / stepAngle);
						int b2 = (int) ((col2b * a + col1b * (stepAngle - a)) / stepAngle);

						pixels[i + w * j] = 0xff000000 | ((r2 << 16) & 0x00ff0000)
								| ((g2 << 8) & 0x0000ff00) | (b2 & 0x000000ff);
					} else {
						int r2 = (int) ((col1r * a + col2r * (stepAngle - a)) / stepAngle);
						int g2 = (int) ((col1g * a + col2g * (stepAngle - a)) / stepAngle);
						int b2 = (int) ((col1b * a + col2b * (stepAngle - a)) / stepAngle);

						pixels[i + w * j] = 0xff000000 | ((r2 << 16) & 0x00ff0000)
								| ((g2 << 8) & 0x0000ff00) | (b2 & 0x000000ff);

					}
				}
		} catch (Exception e) {
		}

		return pixels;
	}

	@Override
	public void randomize(boolean allowInternalColorRandom) {
		ranges[2].setValue(90);
		// Half the time 1 repeat; else a 25% chance of 2 repeats, otherwise a uniform 0..20.
		if (chance(50))
			ranges[3].setValue(1);
		else if (chance(25))
			ranges[3].setValue(2);
		else
			ranges[3].setValue(random.nextInt(21));

		colors[0].setColor(RandomColors.randomColor(random));
		colors[1].setColor(RandomColors.randomBrightColor(random));
	}
}
