/*
 * Scatters glow spots that do not overlap across a copy of the image. Each spot is drawn by
 * GlowSpot.drawGlow from the source bitmap at a random position and size. With Round checked,
 * spots go straight onto the copy. Otherwise they go onto a transparent layer, which is passed
 * through a TileEffect and then drawn over the copy. The glowSpot and pixelate helpers are fields
 * reused across calls, so the highlight flag is pushed into glowSpot at the start of every apply.
 */
package dream.villa.droste.effect.photoeditor.effects.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.distort.TileEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class BokehEffect extends BaseEffect {
	/**
	 * Draws each spot; its highlight flag is overwritten from this effect's own flag on every
	 * apply.
	 */
	private GlowSpot glowSpot = new GlowSpot();
	private TileEffect pixelate = new TileEffect();

	public BokehEffect() {
		effectType = EffectType.BOKEH;

		rangeParams[0] = new RangeParameter("Size", "%", 20, 1, 100);

		rangeParams[1] = new RangeParameter("Density", "%", 50, 1, 100);

		booleanParams[0] = new BooleanParameter("Add highlight", true);

		booleanParams[1] = new BooleanParameter("Round", true);

		// Fixed settings for the tile pass, which runs only when Round is unchecked.
		pixelate.rangeParams[0].setValue(4);

		pixelate.rangeParams[1].setValue(8);
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		Bitmap result = null;

		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			glowSpot.booleanParams[0].checked = booleanParams[0].checked;

			result = BitmapUtils.copy(bitmap);

			Bitmap temp = null;

			// A null temp selects drawing straight onto result; the composite step further down
			// keys off the same null check.
			if (booleanParams[1].checked) {
				temp = null;
			}
			else {
				temp = BitmapUtils.createTransparent(width, height);
			}

			Canvas canvas;

			if (temp == null) {
				canvas = new Canvas(result);
			}
			else {
				canvas = new Canvas(temp);
			}

			// Base spot size in pixels is a percentage of the shorter side plus 20, e.g. Size 20
			// on 1000x800 gives 20*800/100+20 = 180.
			int size = rangeParams[0].getValue() * Math.min(width, height) / 100 + 20;

			// Target spot count is twice Density, e.g. 50 gives 100; rects holds the bounds of
			// each placed spot.
			int count = rangeParams[1].getValue() * 2;

			Rect[] rects = new Rect[count];

			Math.max(8, Math.min(width, height) / 40);

			// Stops once count spots are placed or after count*100 attempts, so crowded settings
			// on small images end early instead of looping on.
			for (int i = 0, count2 = 0; i < count * 100 && count2 != count; i++) {
				int x = random.nextInt(width);
				int y = random.nextInt(height);

				// Spot side falls in [size/2, size-1] and is floored at 20; with size 180 that is
				// 90..179.
				int s = 10 * (size / 2 + random.nextInt(size / 2)) / 10;

				if (s < 20) {
					s = 20;
				}

				// The collision box covers 80% of the side from the top-left corner; a candidate
				// touching any placed box is rejected.
				Rect rect = new Rect(x, y, x + (8 * s / 10), y + ((8 * s) / 10));

				boolean skip = false;

				for (int j = 0; j < count2; j++) {
					if (Rect.intersects(rects[j], rect)) {
						skip = true;

						break;
					}
				}

				if (!skip) {
					glowSpot.drawGlow(canvas, bitmap, x, y, width, height, s);

					rects[count2++] = new Rect(x, y, x + (8 * s / 10), y + (8 * s / 10));
				}
			}

			// Tiles the spot layer and draws it over the copy, recycling both intermediate
			// bitmaps.
			if (temp != null) {
				Bitmap lower = pixelate.apply(temp);

				temp.recycle();

				canvas = new Canvas(result);

				canvas.drawBitmap(lower, 0, 0, null);

				lower.recycle();
			}
		}
		catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public void setDefaults(boolean reset) {
		setRange(0, 10, 25);

		setRange(1, 50, 100);

		booleanParams[0].checked = true;

		// Round is picked at random on each call, while the highlight is always switched on.
		booleanParams[1].checked = random.nextBoolean();
	}
}
