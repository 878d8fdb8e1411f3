/*
 * Replaces the image with solid parallel stripes whose colors cycle through the first N entries of
 * a ten-color list. Stripes are vertical unless Horizontal is set. The output is trimmed along the
 * stripe axis to a whole number of stripes, so it can differ in size from the source. The last
 * four colors are random each time an instance is built.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

/**
 * Draws parallel stripes, cycling through the first colors.
 */
public final class StripeFilter extends BaseEffect {
	
	
	public StripeFilter() {
		super();
		
		type = EffectType.STRIPES;
		
		ranges[0] = new RangeParameter("Count", "", 12, 1, 100);
		ranges[1] = new RangeParameter("Colors", "", 6, 1, 10);
		
		booleans[0] = new BooleanParameter("Horizontal", false);
		
		// Ten slots match the maximum of the Colors range, so colorIndex never passes the end of
		// the array.
		colors = new ColorParameter[10];
		
		colors[0] = new ColorParameter(255, 0, 0);	// Red
		colors[1] = new ColorParameter(255, 128, 0);	// Orange
		colors[2] = new ColorParameter(128, 64, 0);	// Brown
		colors[3] = new ColorParameter(255, 255, 0);	// Yellow
		colors[4] = new ColorParameter(0, 164, 0);	// Green
		colors[5] = new ColorParameter(128, 255, 0);	// Lime
		colors[6] = new ColorParameter(RandomColors.randomColor(random));
		colors[7] = new ColorParameter(RandomColors.randomColor(random));
		colors[8] = new ColorParameter(RandomColors.randomColor(random));
		colors[9] = new ColorParameter(RandomColors.randomColor(random));
	}
	
	
	@Override
	public Bitmap filter(Bitmap source) {
		Bitmap result = null;
		try {
			int width = source.getWidth();
			int height = source.getHeight();
			
			int count = ranges[0].getValue();
			int colorCount = ranges[1].getValue();
			
			boolean horizontal = booleans[0].checked;
			
			// Integer division can leave a remainder. For example, a width of 1000 with 12 stripes
			// gives a tileSize of 83.
			int tileSize = Math.max(1, horizontal ? (height / count) : (width / count));
			
			if (horizontal) {
				result = BitmapUtils.createFilled(width, count * tileSize, Color.WHITE, false);
			}
			else {
				// The output length along the stripe axis becomes count * tileSize, so in the
				// example above it is 996 px wide rather than 1000. When the dimension is smaller
				// than count, tileSize is 1 and the output grows to count pixels.
				result = BitmapUtils.createFilled(count * tileSize, height, Color.WHITE, false);
			}
			// width and height now hold the output size, so the stripes span the trimmed bitmap.
			width = result.getWidth();
			height = result.getHeight();
			
			Canvas canvas = new Canvas(result);
			
			Paint paint = new Paint();
			paint.setAntiAlias(false);
			
			int colorIndex = 0;
			for (int i = 0; i < count; i++) {
				paint.setColor(colors[colorIndex].getColor());
				
				colorIndex++;
				// colorIndex wraps after colorCount stripes. With 6 colors, the seventh stripe
				// reuses colors[0].
				if (colorIndex == colorCount) {
					colorIndex = 0;
				}
				
				if (horizontal) {
					canvas.drawRect(0, i * tileSize, width, i * tileSize + tileSize, paint);
				}
				else {
					canvas.drawRect(i * tileSize, 0, i * tileSize + tileSize, height, paint);
				}
			}
		}
		catch (Exception e) {
			result = null;
		}
		
		return result;
	}
	
	@Override
	public void applyPreset(boolean useExtendedPresets) {
		super.applyPreset(useExtendedPresets);
		
		setRange(0, 12, 60);
		setRange(1, 2, 6);
	}
}
