/*
 * Warps the whole bitmap with a WarpEffect built for BACKGROUND_FILL_WARP. Unless the transparent
 * flag in boolParams[0] is set, it then flattens the result onto a new bitmap filled with the
 * color from colorParams[0]. Null input or any exception yields null.
 */
package dream.villa.droste.effect.photoeditor.effects2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class BackgroundFillEffect extends BaseEffect
{
	public BackgroundFillEffect()
	{
		this.type = EffectType.BACKGROUND_FILL;
		this.boolParams[0] = new TransparentParameter(true);
		this.colorParams[0] = new BackgroundColorParameter();
	}

	@Override
	public final Bitmap processBitmap(Bitmap bitmapBuffer)
	{
		Bitmap result = null;
		if(bitmapBuffer != null)
		{
			try
			{
				Bitmap warped = new WarpEffect(EffectType.BACKGROUND_FILL_WARP).applyFilter(bitmapBuffer);
				if(this.boolParams[0].checked)
				{
					result = warped;
				}
				else
				{
					// draw the warped image over a solid background
					Bitmap filled = BitmapUtils.createSameSize(warped, this.colorParams[0].getColor(), false);
					new Canvas(filled).drawBitmap(warped, 0.0f, 0.0f, null);
					// The warped intermediate is recycled once it has been drawn, so only the
					// filled bitmap leaves this method. The caller's input is not recycled here.
					warped.recycle();
					result = filled;
				}
			}
			catch(Exception e)
			{
				
			}
		}

		return result;
	}
}
