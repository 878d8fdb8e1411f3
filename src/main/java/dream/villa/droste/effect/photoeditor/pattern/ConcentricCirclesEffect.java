/*
 * Draws concentric circles centered on the image, using only the source dimensions. The Count
 * range splits a maximum radius into equal steps. Circles are painted from the largest inward, so
 * each smaller one covers the middle of the previous one and leaves rings that alternate between
 * foreground and background or take a random color each. The constructor calls setDefaults, so
 * every new instance starts with randomized switches and colors.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ForegroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class ConcentricCirclesEffect extends BaseEffect
{
	public ConcentricCirclesEffect()
	{
		effectType = EffectType.CONCENTRIC_CIRCLES;
		
		ranges[0] = new RangeParameter("Count", "", 10, 2, 100);
		
		switches[0] = new BooleanParameter("Fill", true);
		switches[1] = new BooleanParameter("Random colors", false);
		
		colors[0] = new ForegroundColorParameter(Color.BLACK);
		colors[1] = new BackgroundColorParameter(Color.WHITE);
		
		setDefaults(true);
	}
	
	@Override
	public final void setDefaults(boolean keepParams)
	{
		// Does not call super.setDefaults. Each color takes a general random color when chance(75)
		// succeeds, and otherwise uses the foreground- or background-specific generator.
		switches[0].checked = chance(75);
		switches[1].checked = chance(25);

		if (chance(75))
		{
			colors[0].setColor(RandomColors.randomColor(random));
		}
		else
		{
			colors[0].setColor(RandomColors.randomForegroundColor(random));
		}
		
		if (chance(75))
		{
			colors[1].setColor(RandomColors.randomColor(random));
		}
		else
		{
			colors[1].setColor(RandomColors.randomBackgroundColor(random));
		}
	}
	
	@Override
	public final Bitmap render(Bitmap src)
	{
		try
		{
			int width = src.getWidth();
			int height = src.getHeight();
			
			boolean fill = switches[0].checked;
			boolean randomColors = switches[1].checked;
			
			Bitmap bitmap = BitmapUtils.createFilled(width, height, colors[1].getColor(), false);
			
			Canvas canvas = new Canvas(bitmap);
			Paint fgPaint = PaintUtils.createFillPaint(colors[0].getColor(), true);
			Paint bgPaint = PaintUtils.createFillPaint(colors[1].getColor(), true);
			
			// For 800 x 600 and Count 10, fill uses half the 1000-pixel diagonal, 500, giving
			// steps of 50. Without fill the step is 300 / 10 = 30, and the outer circle touches
			// the top and bottom.
			int count = ranges[0].getValue();
			// With fill the outermost circle reaches the image corners
			float radius = (fill ? (float)Math.sqrt(width * width + height * height) / 2 : Math.min(width, height) / 2) / count;
			
			for (int i = count; i > 0; --i)
			{
				if (randomColors)
				{
					fgPaint.setColor(RandomColors.randomColor(random));
					canvas.drawCircle(width / 2, height / 2, i * radius, fgPaint);
				}
				else
				{
					// Even indices use the foreground and odd ones the background, so with Count
					// 10 the outermost ring is foreground and the innermost disc is background.
					canvas.drawCircle(width / 2, height / 2, i * radius, i % 2 == 0 ? fgPaint : bgPaint);
				}
			}
			
			return bitmap;
		}
		catch (Exception e)
		{
		}
		
		return null;
	}
}
