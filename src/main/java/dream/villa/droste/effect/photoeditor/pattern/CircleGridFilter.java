/*
 * Renders a checkerboard of white-on-blue dots or squares over the whole image, with shapes
 * largest at the center and shrinking toward the corners, or the reverse when inverted. The
 * constructor sets up Count, Size, three toggles and two fixed colors, and filter reads them each
 * time it runs. applyPreset randomizes the settings but keeps the user's preserve-transparency
 * choice.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ForegroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.PreserveTransparencyParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

/**
 * Fills image with filled circles (or squares) on a checkerboard grid,
 * sized by their distance from the center.
 */
public final class CircleGridFilter extends BaseEffect {
	
	public CircleGridFilter() {
		super();
		
		type = EffectType.CIRCLE_GRID;
		
		ranges[0] = new RangeParameter("Count", "", 21, 5, 100);
		ranges[1] = new RangeParameter("Size", "", 20, 1, 100);
		
		booleans[0] = new BooleanParameter("Squares", false);
		booleans[1] = new BooleanParameter("Invert", false);
		booleans[2] = new PreserveTransparencyParameter(false);
		
		fixedColors[0] = new ForegroundColorParameter(0xFF, 0xFF, 0xFF);
		fixedColors[1] = new BackgroundColorParameter(0, 0x71, 0xB3);
	}
	
	
	@Override
	public Bitmap filter(Bitmap source) {
		Bitmap result = null;
		try {
			int width = source.getWidth();
			int height = source.getHeight();
			
			// The Count value is doubled because only every other grid cell gets a shape. Default
			// 21 gives 42 cells across.
			int count = ranges[0].getValue() * 2;
			float size = Math.max(1, width / count);
			// The grid is 1.5 times wider than count cells, so cells run past the right edge. For
			// example, a width of 840 gives size 20 and w 63; a height of 630 then gives h 47.
			int w = count * 3 / 2;
			int h = Math.max(1, w * height / width);
			
			boolean square = booleans[0].checked;
			boolean inverse = booleans[1].checked;
			
			result = BitmapUtils.createFilled(width, height, fixedColors[1].getColor(), false);
			Canvas canvas = new Canvas(result);
			
			Paint paint = PaintUtils.createFillPaint(fixedColors[0].getColor(), true);
			float cx = width / 2;
			float cy = height / 2;
			// d is half the image diagonal, which is the largest distance from the center. In the
			// 840x630 example, cx 420 and cy 315 give d 525.
			float d = (float) Math.sqrt(cx * cx + cy * cy);
			
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					// Only cells where x+y is odd are drawn, which gives the checkerboard.
					if ((x + y) % 2 != 1) {
						continue;
					}
					// o is measured from each cell's top-left corner, not its middle.
					float o = (float) Math.sqrt((x * size - cx) * (x * size - cx) + (y * size - cy) * (y * size - cy));
					// With Size 20 and size 20, rr = 130 * 20 / 100 = 26. A shape near the center
					// is then 26 px across and overflows its 20 px cell by 3 px on each side.
					float rr = (100 + 1.5f * ranges[1].getValue()) * size / 100;
					float r = inverse ? (o / d * rr) : ((1 - o / d) * rr);
					
					if (r > 0) {						
						// border centers the shape in its cell, and it is negative when r exceeds
						// size.
						float border = (size - r) / 2;
						if (square) {
							canvas.drawRect(new RectF(x * size + border, y * size + border, x * size + size - border, y * size + size - border), paint);
						}
						else {
							canvas.drawOval(new RectF(x * size + border, y * size + border, x * size + size - border, y * size + size - border), paint);
						}
					}
				}
			}
		
			if (booleans[2].checked) {
				blend(source, result);
			}
		}
		catch (Exception e) {
			// Any failure, including a zero-width source, ends with null instead of an exception.
			result = null;
		}
		
		return result;
	}
	
	@Override
	public void applyPreset(boolean useExtendedPresets) {
		// The preserve flag is read before super.applyPreset and written back afterwards, so the
		// preset cannot change it.
		boolean preserve = booleans[2] == null ? false : booleans[2].checked;
		super.applyPreset(useExtendedPresets);
		
		setRange(0, 10, 40);
		setRange(1, 1, 60);
		
		booleans[2].checked = preserve;
	}
}
