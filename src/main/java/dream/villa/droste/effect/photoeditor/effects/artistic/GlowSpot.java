/*
 * Draws a single lens-like glow spot. A square area of the source is cropped and passed through a
 * magnifying WarpEffect with soft edges. It can get a translucent white highlight dot, then a
 * rotate blur by a random signed amount. Finally it is trimmed, rounded by RoundCornerFilter and
 * given a Shadow pass. apply centers one spot on a copy of the image, and drawGlow is the entry
 * point BokehEffect calls for each spot on its own canvas. The three helper effects are fields, so
 * their settings are rewritten for every spot.
 */
package dream.villa.droste.effect.photoeditor.effects.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.distort.RotateBlur;
import dream.villa.droste.effect.photoeditor.drawing.RoundCornerFilter;
import dream.villa.droste.effect.photoeditor.layout.Shadow;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects2.WarpEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class GlowSpot extends BaseEffect {
	private WarpEffect glow = new WarpEffect(EffectType.MAGNIFY);
	private Shadow softener = new Shadow();
	private RotateBlur shadow = new RotateBlur();

	public GlowSpot() {
		effectType = EffectType.GLOW_SPOT;

		rangeParams[0] = new RangeParameter("Size", "%", 40, 1, 100);

		rangeParams[1] = new RangeParameter("Shadow strength", "%", 10, 0, 100);

		booleanParams[0] = new BooleanParameter("Add highlight", true);

		softener.booleanParams[0].checked = true;

		glow.softEdges = true;
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		Bitmap result = null;

		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			result = BitmapUtils.copy(bitmap);

			Canvas canvas = new Canvas(result);

			// The spot side is the Size percentage of the shorter side, e.g. 40% of 600 gives 240,
			// placed at ((width-240)/2, (height-240)/2) clamped to 0.
			int size = rangeParams[0].getValue() * Math.min(width, height) / 100;

			int x = Math.max(0, (width - size) / 2);
			int y = Math.max(0, (height - size) / 2);

			drawGlow(canvas, bitmap, x, y, width, height, size);
		}
		catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * The area is clipped to the image at (x, y), and the finished spot, which may be smaller
	 * after trimming, is centered inside that clipped box. Errors are swallowed so one failed spot
	 * does not stop a caller's loop.
	 */
	public void drawGlow(Canvas canvas, Bitmap source, int x, int y, int width, int height, int size) {
		try {
			Bitmap crop = cropGlow(source, x, y, width, height, size);

			if (crop != null) {
				int w = (x + size > width) ? width - x : size;
				int h = (y + size > height) ? height - y : size;

				canvas.drawBitmap(crop, ((w - crop.getWidth()) / 2) + x, ((h - crop.getHeight()) / 2) + y, null);

				crop.recycle();
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Returns null when the clipped area is under 8 pixels on either side or the warp and blur
	 * steps fail; if a later step fails, the latest finished bitmap is returned instead.
	 */
	private Bitmap cropGlow(Bitmap bitmap, int x, int y, int width, int height, int size) {
		int w = (x + size > width) ? width - x : size;
		int h = (y + size > height) ? height - y : size;

		Bitmap result = null;

		if (w >= 8 && h >= 8) {
			try {
				Bitmap temp = BitmapUtils.cropRect(bitmap, x, y, w, h);

				Bitmap crop = glow.apply(temp);

				temp.recycle();

				if (booleanParams[0].checked) {
					// The highlight radius is near a sixth of the crop width with jitter, e.g.
					// width 120 gives r2 20 and r from 17 to 26, with the dot centered 7r/4 from
					// the top-left.
					float r2 = crop.getWidth() / 6;
					float r = 2 + r2 - ((float) r2 / 4) + random.nextInt(Math.max(1, (int) ((float) r2 / 2)));

					Paint paint = new Paint();

					paint.setStyle(Paint.Style.FILL);
					paint.setAntiAlias(true);

					// Alpha from 64 to 191 keeps the highlight translucent.
					int alpha = 64 + random.nextInt(128);

					paint.setColor(Color.argb(alpha, 255, 255, 255));

					paint.setAlpha(alpha);

					Canvas canvas = new Canvas(crop);

					canvas.drawCircle(7 * r / 4f, 7 * r / 4f, r / 2, paint);
				}

				// The rotate blur amount is 4..15 in either direction, so neighbouring spots
				// differ.
				int r = 4 + random.nextInt(12);

				if (random.nextBoolean()) {
					r = -r;
				}

				shadow.rangeParams[0].setValue(r);

				result = shadow.apply(crop);

				crop.recycle();
			}
			catch (Exception e1) {
				return null;
			}

			Bitmap crop;
			Bitmap temp;

			try {
				// Trims 3 pixels from every edge before the corners are rounded.
				crop = BitmapUtils.cropRect(result, 3, 3, result.getWidth() - 3 * 2, result.getHeight() - 3 * 2);

				RoundCornerFilter round1 = new RoundCornerFilter(EffectType.ROUND_CORNER);

				temp = round1.apply(crop);
			}
			catch (Exception e) {
				return result;
			}

			try {
				crop.recycle();

				// The first two Shadow settings get a fifteenth of the width (at least 1), the
				// third grows with size (size 120 gives 25), and the fourth takes Shadow strength.
				int r3 = (int) Math.max(1, temp.getWidth() / 15f);

				softener.rangeParams[0].setValue(r3);
				softener.rangeParams[1].setValue(r3);
				softener.rangeParams[2].setValue(5 + (size / 6));
				softener.rangeParams[3].setValue(rangeParams[1].getValue());

				result = softener.apply(temp);

				temp.recycle();
			}
			catch (Exception e) {
				// If the shadow pass fails, the rounded bitmap is returned without it.
				result = temp;
			}
		}

		return result;
	}
}
