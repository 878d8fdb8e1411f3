/*
 * Builds a checkerboard bitmap from the source's size alone and ignores its pixels. render derives
 * a square tile size from the width and the Count range, fills the whole image with the first
 * color, and paints every odd cell with the second color, either as a square or as an inscribed
 * oval. With random colors, every cell is painted instead, each in its own color. The output is
 * made of whole tiles, so its size can differ from the source.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class CheckerboardEffect extends BaseEffect
{
	public CheckerboardEffect()
	{
		effectType = EffectType.CHECKERBOARD;
		
		ranges[0] = new RangeParameter("Count", "", 8, 1, 200);
		
		switches[0] = new BooleanParameter("Random Colors", false);
		switches[1] = new BooleanParameter("Circles", false);
		switches[2] = new BooleanParameter("Square image", false);
		
		colors[0] = new ColorParameter("Color1", Color.BLACK);
		colors[1] = new ColorParameter("Color2", Color.WHITE);
	}
	
	@Override
	public final void setDefaults(boolean keepParams)
	{
		super.setDefaults(keepParams);

		// Count gets a random value through randomizeRange(0, 2, 40), and random colors are
		// switched on when chance(33) succeeds.
		randomizeRange(0, 2, 40);
		
		switches[0].checked = chance(33);
	}
	
	@Override
	public final Bitmap render(Bitmap src)
	{
		try
		{
			int width = src.getWidth();
			int height = src.getHeight();
			
			boolean randomColors = switches[0].checked;
			boolean circles = switches[1].checked;
			
			int horizontalCount = ranges[0].getValue();
			
			int tileWidth = Math.max(1, width / horizontalCount);
			// Rows keep the source aspect ratio: width 1000, height 600 and Count 8 give tiles of
			// 125 and 4800 / 1000 = 4 rows, so the result is 1000 x 500.
			int verticalCount = Math.max(1, (height * horizontalCount) / width);

			if (switches[2].checked)
			{
				// Square output: the same number of tiles in both directions
				int tmpCount = Math.max(horizontalCount, verticalCount);
				
				// With the numbers above, both counts become 8, giving a 1000 x 1000 bitmap.
				horizontalCount = tmpCount;
				verticalCount = tmpCount;
			}
			
			Bitmap bitmap = BitmapUtils.createFilled(tileWidth * horizontalCount, tileWidth * verticalCount, colors[0].getColor(), false);
			
			Canvas canvas = new Canvas(bitmap);
			Paint paint = PaintUtils.createFillPaint(colors[1].getColor(), circles);
			
			for (int i = 0; i < horizontalCount; ++i)
			{
				for (int j = 0; j < verticalCount; ++j)
				{
					if (randomColors)
					{
						paint.setColor(RandomColors.randomColor(random));
					}

					if (randomColors || (i + j) % 2 == 1)
					{
						if (!circles)
						{
							canvas.drawRect(i * tileWidth, j * tileWidth, i * tileWidth + tileWidth, j * tileWidth + tileWidth, paint);
						}
						else if (randomColors)
						{
							// Insets each random-colored oval by 1 to 25 percent of the tile,
							// computed in integers: a tile of 125 and a draw of 9 give 10 * 125 /
							// 100 = 12 pixels on every side.
							float radius = (1 + random.nextInt(25)) * tileWidth / 100;
							canvas.drawOval(new RectF(i * tileWidth + radius, j * tileWidth + radius, i * tileWidth + tileWidth - radius, j * tileWidth + tileWidth - radius), paint);
						}
						else
						{
							canvas.drawOval(new RectF(i * tileWidth, j * tileWidth, i * tileWidth + tileWidth, j * tileWidth + tileWidth), paint);
						}
					}
				}
			}
			
			return bitmap;
		}
		catch (Exception e)
		{
		}
		
		// Any exception thrown while rendering ends here and yields null instead of a bitmap.
		return null;
	}
}
