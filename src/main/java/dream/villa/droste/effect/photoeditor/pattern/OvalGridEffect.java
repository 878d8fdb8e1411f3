/*
 * Produces a grid of ovals on a plain background, again from the source size only. Cells whose row
 * plus column is odd get a round shape inset within a square cell. Invert swaps which color fills
 * the background and which fills the shapes, and the optional transparency step runs last, on the
 * finished bitmap.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ForegroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.PreserveTransparencyParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class OvalGridEffect extends BaseEffect
{
	public OvalGridEffect()
	{
		effectType = EffectType.OVAL_GRID;
		
		ranges[0] = new RangeParameter("Count", "", 10, 1, 100);
		ranges[1] = new RangeParameter("Size", "%", 60, 1, 100);
		
		switches[0] = new BooleanParameter("Invert", false);
		switches[1] = new PreserveTransparencyParameter(false);
		
		colors[0] = new ForegroundColorParameter(234, 22, 46);
		colors[1] = new BackgroundColorParameter(255, 224, 64);
	}

	@Override
	public final void setDefaults(boolean keepParams)
	{
		// Reads the transparency switch before super.setDefaults can reset it and writes it back
		// afterwards, so that choice survives a reset. The null check covers a call made before
		// the switch exists.
		boolean keepParam = switches[1] == null ? false : switches[1].checked;
		
		super.setDefaults(keepParams);
		
		randomizeRange(0, 5, 30);
		
		randomizeRange(1, 40, 90);
		
		switches[0].checked = chance(25);

		switches[1].checked = keepParam;
	}
	
	@Override
	public final Bitmap render(Bitmap src)
	{
		try
		{
			int width = src.getWidth();
			int height = src.getHeight();
			
			int sizeParam1 = ranges[0].getValue() * 2;
			
			float swidth = Math.max(1, width / sizeParam1);
			// The shape diameter is (20 + Size) percent of the cell: width 600 and Count 10 give
			// cells of 600 / 20 = 30, Size 60 gives a diameter of 24, and d1 insets 3 on each
			// side.
			float d = Math.max(1.0F, (20 + ranges[1].getValue()) * swidth / 100.0F);
			float d1 = (swidth - d) / 2;
			
			// Uses three cells per Count unit, so the grid spans about one and a half times the
			// width and height. In the example, 30 columns by 400 * 30 / 600 = 20 rows cover 900 x
			// 600, and the canvas clips the rest.
			int horCount = sizeParam1 * 3 / 2;
			int vertCount = Math.max(1, (height * horCount) / width);
			
			Bitmap bitmap = BitmapUtils.createFilled(width, height, switches[0].checked ? colors[0].getColor() : colors[1].getColor(), false);
			
			Canvas canvas = new Canvas(bitmap);
			Paint paint = PaintUtils.createFillPaint(switches[0].checked ? colors[1].getColor() : colors[0].getColor(), true);
			
			for (int i = 0; i < horCount; ++i)
			{
				for (int j = 0; j < vertCount; ++j)
				{
					if ((i + j) % 2 == 1)
					{
						canvas.drawOval(new RectF(i * swidth + d1, j * swidth + d1, i * swidth + swidth - d1, j * swidth + swidth - d1), paint);
					}
				}
			}
			
			if (switches[1].checked)
			{
				preserveTransparency(src, bitmap);
			}
			
			return bitmap;
		}
		catch (Exception e)
		{
		}
		
		return null;
	}
}
