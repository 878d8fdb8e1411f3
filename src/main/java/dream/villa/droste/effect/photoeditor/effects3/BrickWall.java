/*
 * Draws a staggered brick wall over a copy of the source. The mortar gaps are filled with the
 * background colour and blurred shadow bitmaps from createBrick are stamped around the cells. The
 * source pixels are then copied back into each brick and its neighbouring gaps, and blend combines
 * source and result. Grid cells alternate like a checkerboard between a divider pass and a brick
 * pass, and the brick pass widens each brick sideways into the gaps.
 */
package dream.villa.droste.effect.photoeditor.effects3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.RectDrawer;

public final class BrickWall extends BaseEffect {
	public BrickWall() {
		type = EffectType.BRICK_WALL;
		ranges[0] = new RangeParameter("Horizontal", 5, 2, 100);
		ranges[1] = new RangeParameter("Vertical", 5, 2, 100);
		ranges[2] = new RangeParameter("Size", "%", 66, 5, 100);
		colors[0] = new BackgroundColorParameter(Color.BLACK);
	}

	/**
	 * Returns a blurred black rectangle padded by round on every side. Its red and green channels
	 * are swapped in the top and bottom strips when vert is set, or in the left and right strips
	 * otherwise. The unblurred bitmap is recycled once the blurred copy exists.
	 */
	private static Bitmap createBrick(int width, int height, int round, boolean vert) {

		Bitmap brick = BitmapUtils.createTransparent(width + round * 2, height + round * 2);

		Canvas canvas = new Canvas(brick);

		RectDrawer.fillRect(canvas, round - 3, round - 3, width + 6, height + 6, Color.BLACK);

		GaussianBlur g = new GaussianBlur(true, Math.min(100, 5 + (width + height) / 8));

		Bitmap fat = g.blurBitmap(brick);

		brick.recycle();

		if (vert) {
			BitmapUtils.swapRedGreen(fat, 0, 0, fat.getWidth(), round);
			BitmapUtils.swapRedGreen(fat, 0, fat.getHeight() - round, fat.getWidth(), round);
		} else {
			BitmapUtils.swapRedGreen(fat, 0, 0, round, fat.getHeight());
			BitmapUtils.swapRedGreen(fat, fat.getWidth() - round, 0, round, fat.getHeight());
		}

		return fat;
	}

	@Override
	public Bitmap apply(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();

		Bitmap result = BitmapUtils.copy(source);

		try {
			int colour = colors[0].getColor();

			int hor = ranges[0].getValue() * 2;
			int ver = ranges[1].getValue() * 2;

			// The cell pitch w2 is w / count + 1, of which Size% is brick and the rest is gap: w =
			// 1000, count 5 and Size 66 give w2 = 201, bw = 132 and sw = 69.
			int w2 = w / ranges[0].getValue() + 1;

			int bw = ranges[2].getValue() * w2 / 100;
			bw = Math.max(1, bw);

			int sw = w2 - bw;

			int h2 = h / ranges[1].getValue() + 1;
			int bh = ranges[2].getValue() * h2 / 100;
			bh = Math.max(1, bh);

			int sh = h2 - bh;

			// The shadow padding is half the larger brick side, clamped to 20..50 pixels.
			int round = Math.max(20, Math.min(50, Math.max(bw, bh) / 2));

			Bitmap b2 = createBrick(bw, bh, round, true);
			Bitmap b = createBrick(bw, bh, round, false);
			Bitmap bt = createBrick(bw, sh, round, true);

			Canvas canvas = new Canvas(result);

			// paint background

			for (int i = 0; i < hor; i++)
				for (int j = 0; j <= ver; j++) {
					if (i % 2 == 1 && j % 2 == 1) {
						int x = (i - 1) * w2 / 2 + bw;
						int y = (j - 1) * h2 / 2 + bh;

						// The last gap column and row stretch to the image edge instead of using
						// the gap size.
						int x2 = (i == hor - 1) ? w - x : sw;
						int y2 = (j == ver - 1) ? h - y : sh;

						RectDrawer.fillRect(canvas, x, y, x2, y2, colour);
					}
				}

			// paint dividers

			for (int i = 0; i <= hor; i++)
				for (int j = 0; j <= ver; j++) {
					// Even indices mark cell corners at multiples of the pitch. This pattern picks
					// cells whose column plus row (i/2 + j/2) is odd, and the brick pass below
					// takes the even ones.
					if (i % 2 == 0 && j % 2 == 0)
						if ((i % 4 == 0 && j % 4 == 2) || (i % 4 == 2 && j % 4 == 0)) {
							int x = i * w2 / 2;
							int y = j * h2 / 2;

							if (j > 0)
								canvas.drawBitmap(bt, x - round, y - sh - round, null);

							canvas.drawBitmap(b2, x - round, y - round, null);
							canvas.drawBitmap(bt, x - round, y + bh - round, null);

							if (j > 0)
								canvas.drawBitmap(source, wrap(x, y - sh, bw, sh), wrap(x, y - sh,
										bw, sh), null);
							// Using the same rectangle as source and destination copies the
							// original pixels back unchanged over the shadows.
							canvas.drawBitmap(source, wrap(x, y, bw, bh), wrap(x, y, bw, bh), null);
							int b3h = h - y - bh;
							if (bw > 0 && b3h > 0) {
								int b3w = Math.min(w - x, bw);
								b3h = Math.min(b3h, sh);
								canvas.drawBitmap(source, wrap(x, y + bh, b3w, b3h), wrap(x, y + bh,
										b3w, b3h), null);
							}
						}
				}

			// paint bricks

			for (int i = 0; i <= hor; i++)
				for (int j = 0; j <= ver; j++) {
					if (i % 2 == 0)
						if ((i % 4 == 0 && j % 4 == 0) || (i % 4 == 2 && j % 4 == 2)) {
							try {
								int x = i * w2 / 2;
								int y = j * h2 / 2;
								canvas.drawBitmap(b2, x - round, y - round, null);

								int s = Math.min(round, sw / 2);

								canvas.drawBitmap(source, wrap(x - s, y, s * 2 + bw, bh), wrap(x
										- s, y, s * 2 + bw, bh), null);
							} catch (Exception e) {
							}
						}
				}

			b2.recycle();
			b.recycle();
			bt.recycle();

			blend(source, result);
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public void randomize(boolean allowInternalColorRandom) {
		super.randomize(allowInternalColorRandom);
		randomizeRange(0, 5, 25);
		ranges[1].setValue(ranges[0].getValue());
		ranges[2].setValue(50 + random.nextInt(40) - ranges[0].getValue());
		colors[0].setColor(chance(33) ? RandomColors.randomColor(random) : random.nextBoolean() ? Color.WHITE : Color.BLACK);
	}
}
