/*
 * Warps the image with a WarpEffect built for TILE_WARP, optionally first repeating a centered
 * square crop in a 2x2 grid. It then either returns the warped bitmap or flattens it onto the
 * background color from colorParams[0], as chosen by boolParams[1]. Null input returns null, and
 * any exception is printed and also yields null.
 */
package dream.villa.droste.effect.photoeditor.effects2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class TileEffect extends BaseEffect
{
	public TileEffect()
	{
		this.type = EffectType.TILE;
		this.boolParams[0] = new BooleanParameter("Same image on each face", true);
		this.boolParams[1] = new TransparentParameter(true);
		this.colorParams[0] = new BackgroundColorParameter();
	}

	@Override
	public final Bitmap processBitmap(Bitmap bitmapBuffer)
	{
		Bitmap result = null;
		if(bitmapBuffer == null)
		{
			return result;
		}

		try
		{
			int width = bitmapBuffer.getWidth();
			int height = bitmapBuffer.getHeight();
			WarpEffect warp = new WarpEffect(EffectType.TILE_WARP);
			Bitmap warped;
			if(this.boolParams[0].checked)
			{
				// tile a centered square crop 2x2, limited by the maximum bitmap size
				int size = Math.min(width, height);
				// Example: an 800x600 input gives size 600 and a 1200x1200 grid. If
				// getMemoryBasedSize returns 1000, the side drops to 500, so the grid is 1000
				// square.
				if(size * 2 > ScreenSize.getMemoryBasedSize())
				{
					size = ScreenSize.getMemoryBasedSize() / 2;
				}

				// For 800x600 and size 500, the crop starts at ((800-500)/2, (600-500)/2) = (150,
				// 50), which centers it on both axes.
				Bitmap square = BitmapUtils.cropRect(bitmapBuffer, (width - size) / 2, (height - size) / 2, size, size);
				Bitmap tiled = BitmapUtils.createTransparent(size * 2, size * 2);
				Canvas canvas = new Canvas(tiled);
				canvas.drawBitmap(square, 0.0f, 0.0f, null);
				canvas.drawBitmap(square, size, 0.0f, null);
				canvas.drawBitmap(square, 0.0f, size, null);
				canvas.drawBitmap(square, size, size, null);
				// Each intermediate bitmap is recycled as soon as its pixels have been copied.
				// bitmapBuffer itself is never recycled here.
				square.recycle();
				warped = warp.applyFilter(tiled);
				tiled.recycle();
			}
			else
			{
				warped = warp.applyFilter(bitmapBuffer);
			}

			if(this.boolParams[1].checked)
			{
				result = warped;
			}
			else
			{
				// draw the warped image over a solid background
				Bitmap filled = BitmapUtils.createSameSize(warped, this.colorParams[0].getColor(), false);
				new Canvas(filled).drawBitmap(warped, 0.0f, 0.0f, null);
				// The warped bitmap is recycled after being drawn onto the filled one, which is
				// the only bitmap returned.
				warped.recycle();
				result = filled;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}
}
