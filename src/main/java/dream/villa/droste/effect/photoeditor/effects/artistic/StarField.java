/*
 * Draws a random field of stars, either over a copy of the image or over a solid background color.
 * The star count scales with image area and Density. About half the stars are small, most of the
 * rest medium, and there is a 1 in 25 chance of a large one. Stars under 4 pixels become single
 * translucent dots. Larger ones are drawn pixel by pixel into a cropped patch with a cross-shaped
 * falloff, blurred into a halo by the shared GaussianBlur, and composited halo first, then the
 * sharp patch.
 */
package dream.villa.droste.effect.photoeditor.effects.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class StarField extends BaseEffect {
	private GaussianBlur blur = new GaussianBlur(5);

	public StarField() {
		effectType = EffectType.STAR_FIELD;

		rangeParams[0] = new RangeParameter("Size", "", 20, 1, 50);

		rangeParams[1] = new RangeParameter("Density", "", 30, 0, 100);

		booleanParams[0] = new TransparentParameter(true);

		colorParams[0] = new BackgroundColorParameter(Color.rgb(0, 4, 16));

		colorParams[1] = new ColorParameter("Star Color", Color.WHITE);
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		Bitmap result = null;

		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			int size = rangeParams[0].getValue();

			int color = colorParams[1].getColor();

			int r = (color >> 16) & 0xFF;
			int g = (color >> 8) & 0xFF;
			int b = color & 0xFF;

			if (booleanParams[0].checked) {
				result = BitmapUtils.copy(bitmap);
			}
			else {
				result = BitmapUtils.createFilled(width, height, colorParams[0].getColor(), false);
			}

			Canvas canvas = new Canvas(result);

			Paint paint = new Paint();

			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);

			// Count is Density times pixel area divided by 100000, computed in long so large
			// images do not overflow int, e.g. density 30 on 1000x1000 gives 300 stars.
			int count = (int) ((long) rangeParams[1].getValue() * width * height / 100000);

			for (int i = 0; i < count; i++) {
				int x = random.nextInt(width);
				int y = random.nextInt(height);

				int s = 0;

				// Half the stars get 2..size/2+2; of the rest, 1 in 25 gets size..2*size-1 and the
				// others 2..size+1.
				if (random.nextInt(2) == 0) {
					s = 2 + random.nextInt(size / 2 + 1);
				}
				else {
					if (random.nextInt(25) == 0) {
						s = size + random.nextInt(size);
					}
					else {
						s = 2 + random.nextInt(size);
					}
				}

				if (s < 4) {
					// Tiny stars get alpha 192..255 with red and green lowered by up to 7, a
					// slight blue cast.
					int alpha = 192 + random.nextInt(64);

					paint.setColor(Color.argb(alpha, Math.max(0, r - random.nextInt(8)), Math.max(0, g - random.nextInt(8)), b));

					canvas.drawRect(x, y, x + 1, y + 1, paint);
				}
				else {
					float s2 = (float) (s / 2.0);

					// The patch is five times the star size, clipped to the image, and starts as a
					// copy of what is already drawn there; the star sits at offset 2s so the blur
					// has room on every side.
					Bitmap temp = BitmapUtils.cropRect(result, x, y, Math.min(5 * s, width - x), Math.min(5 * s, height - y));
					Canvas temp2 = new Canvas(temp);

					for (int j = 0; j < s; j++) {
						for (int k2 = 0; k2 < s; k2++) {
							double a = s2 - j;
							double b2 = s2 - k2;

							double angle = Math.sqrt((a * a) + + (b2 * b2));

							// Only pixels within radius s/2 are drawn. SF is (1 - |a*b|/s2²)*(s2 -
							// distance)/s2, then squared, so it is 1 at a=b=0 and fades faster
							// along the diagonals than along the axes.
							if (angle <= s2) {
								// Draw distorted dot
								double SF1 = 1 - Math.abs((a * b2) / s2 / s2);
								double SF2 = s2 - angle;
								double SF = (SF1 * SF2) / s2;

								SF *= SF; // x^2

								// Stars larger than Size get their alpha scaled by SF twice, which
								// narrows their glow.
								if (s > size) {
									int alpha = (int) (SF * (Math.min(255, 224 + random.nextInt(32)) * SF));

									paint.setColor(Color.argb(alpha, r - random.nextInt(4), g - random.nextInt(4), b));
								}
								else {
									int alpha = (int) (SF * Math.min(255, 224 + random.nextInt(32)));

									paint.setColor(Color.argb(alpha, Math.max(0, r - random.nextInt(8)), Math.max(0, g - random.nextInt(8)), b));
								}

								temp2.drawRect(s * 2 + j, s * 2 + k2, s * 2 + j + 1, s * 2 + k2 + 1, paint);
							}
						}
					}

					// Blur radius is s+5 plus up to s-1 more.
					blur.rangeParams[0].setValue(s + 5 + random.nextInt(s));

					Bitmap lower = blur.apply(temp);

					// The halo goes down first so the sharp star lands on top of it.
					canvas.drawBitmap(lower, x, y, null);
					canvas.drawBitmap(temp, x, y, null);

					lower.recycle();
					temp.recycle();
				}
			}
		}
		catch (Exception e) {
			// Any failure returns null.
			result = null;
		}

		return result;
	}

	@Override
	public void setDefaults(boolean reset) {
		setRange(0, 10, 30);

		setRange(1, 5, 40);

		// Colors go back to the dark blue background and white stars.
		colorParams[0].setColor(Color.rgb(0, 4, 16));

		colorParams[1].setColor(Color.WHITE);
	}
}
