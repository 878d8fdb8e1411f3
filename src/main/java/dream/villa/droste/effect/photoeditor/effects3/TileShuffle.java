/*
 * Turns the source into a sliding-tile puzzle image. apply crops a centred c×c grid of square
 * tiles and, unless Flat is set, passes each through the vignette effect. It draws the tiles onto
 * a new background-filled square. An empty slot then moves from the bottom-right cell through
 * random neighbouring cells, shifting tiles into it. The output is only the square grid, not the
 * source's size, and is null if anything throws.
 */
package dream.villa.droste.effect.photoeditor.effects3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects2.VignetteEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

import java.lang.reflect.Array;

public final class TileShuffle extends BaseEffect {
	/**
	 * The vignette is applied to every tile unless Flat is checked; apply sets its first range to
	 * size / 25, at least 2.
	 */
	VignetteEffect innerEffect;

	public TileShuffle(Bitmap source) {
		super();
		type = EffectType.TILE_SHUFFLE;
		ranges[0] = new RangeParameter("Count", "", 4, 2, 100);
		ranges[1] = new RangeParameter("Slides", "", 10, 1, 1000);
		booleans[0] = new BooleanParameter("Flat", false);
		booleans[1] = new BooleanParameter("Space between tiles", true);
		colors[0] = new BackgroundColorParameter(Color.rgb(32, 32, 32));
		innerEffect = new VignetteEffect(source);
	}

	@Override
	public Bitmap apply(Bitmap source) {
		Bitmap result;
		try {
			int w = source.getWidth();
			int h = source.getHeight();
			int c = ranges[0].getValue();
			// The tile side fits c tiles along the shorter side. It is 0 when either side is below
			// c, and the source is then returned as a copy.
			int size = Math.min(w / c, h / c);

			if (size == 0)
				return BitmapUtils.copy(source);

			int leftOffset = 0;
			int topOffset = 0;
			// Centring offsets are computed when the c×c grid does not cover a side. Otherwise
			// the grid starts at the top-left corner. For 1000×600 with size 150, leftOffset =
			// (1000-600)/2 = 200 and topOffset = 0.
			if (w != c * size || h != c * size) {
				topOffset = (h - c * size) / 2;
				leftOffset = (w - c * size) / 2;
			}

			int realSize = size;
			if (booleans[1].checked) {
				// A tile size of 150 gives spacing 3, a tile pitch of 153 and a 609-pixel canvas
				// for c = 4.
				int spacing = Math.max(1, size / 40);
				realSize = size + spacing;
				result = BitmapUtils.createFilled(size * c + spacing * (c - 1),
						size * c + spacing * (c - 1), colors[0].getColor(), false);
			} else {
				result = BitmapUtils.createFilled(size * c, size * c, colors[0].getColor(),
						false);
			}

			Canvas canvas = new Canvas(result);

			Paint paint = PaintUtils.createFillPaint(colors[0].getColor(), false);

			innerEffect.ranges[0].setValue(Math.max(2, size / 25));

			Bitmap[][] tiles = (Bitmap[][]) Array.newInstance(Bitmap.class, c, c);

			for (int i = 0; i < c; i++)
				for (int j = 0; j < c; j++) {
					Bitmap bn = BitmapUtils.cropRect(source, leftOffset + i * size, topOffset + j
							* size, size, size);

					if (booleans[0].checked)
						tiles[i][j] = bn;
					else {
						tiles[i][j] = innerEffect.apply(bn);
						BitmapUtils.recycle(bn);
					}

					canvas.drawBitmap(tiles[i][j], i * realSize, j * realSize, null);
				}
			int x = c - 1;
			int y = c - 1;

			for (int s = 0; s < ranges[1].getValue(); s++) {
				int newi = -1;
				int newj = -1;
				// Steps off the grid and any step into the top-left cell are rejected, so the tile
				// there never moves. With c at least 2, a legal neighbour always exists.
				while (((newi == x && newj == y) || (newi == 0 && newj == 0)) || newi < 0
						|| newi >= c || newj < 0 || newj >= c) {
					int direction = random.nextInt(4);
					if (direction == 0) {
						newj = y - 1;
						newi = x;
					} else if (direction == 1) {
						newj = y + 1;
						newi = x;
					} else if (direction == 2) {
						newi = x - 1;
						newj = y;
					} else if (direction == 3) {
						newi = x + 1;
						newj = y;
					} else {
						newi = x;
						newj = y;
					}
				}

				// The chosen tile is painted into the empty slot's cell and swapped in the array,
				// and the slot moves to where that tile was.
				canvas.drawBitmap(tiles[newi][newj], x * realSize, y * realSize, null);

				Bitmap temp = tiles[newi][newj];
				tiles[newi][newj] = tiles[x][y];
				tiles[x][y] = temp;

				x = newi;
				y = newj;
			}

			// Every tile is recycled here, including the unfiltered crops kept when Flat is set.
			for (int ii = 0; ii < c; ii++)
				for (int jj = 0; jj < c; jj++)
					BitmapUtils.recycle(tiles[jj][ii]);

			// empty slot
			canvas.drawRect(x * realSize, y * realSize, x * realSize + size, y * realSize + size,
					paint);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public void randomize(boolean allowInternalColorRandom) {
		randomizeRange(0, 2, 20);
		ranges[1].setValue(ranges[0].getValue() * ranges[0].getValue());
		booleans[0].checked = random.nextBoolean();
		booleans[1].checked = random.nextBoolean();
		colors[0].setColor(Color.rgb(32, 32, 32));
	}
}
