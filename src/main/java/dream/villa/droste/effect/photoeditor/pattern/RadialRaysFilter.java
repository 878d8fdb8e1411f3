/*
 * Draws evenly spaced pie-slice rays from the image center over a background. The background is
 * the source copy, the second color, or a gradient from the second color to the first. Ray and gap
 * each take half of every 360/count segment. Round mode fits the rays inside the image's ellipse,
 * and otherwise they reach the corners. applyPreset keeps the preserve-transparency choice and
 * turns off the transparent and round modes.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.PreserveTransparencyParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.drawing.GradientEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

/**
 * Draws rays as pie slices around the image center.
 */
public final class RadialRaysFilter extends BaseEffect {
	
	
	public RadialRaysFilter() {
		super();
		
		type = EffectType.RADIAL_RAYS;
		
		ranges[0] = new RangeParameter("Count", "", 30, 1, 100);
		
		booleans[0] = new TransparentParameter(false);
		booleans[1] = new BooleanParameter("Round", false);
		booleans[2] = new BooleanParameter("Gradient", false);
		booleans[3] = new PreserveTransparencyParameter(false);
		
		fixedColors[0] = new ColorParameter("Color1", 0x00, 0x40, 0x80);
		fixedColors[1] = new ColorParameter("Color2", 0x40, 0xC0, 0xFF);
	}
	
	
	@Override
	public Bitmap filter(Bitmap source) {
		Bitmap result = null;
		try {
			int width = source.getWidth();
			int height = source.getHeight();
		
			int count = ranges[0].getValue();
			boolean transparent = booleans[0].checked;
			boolean round = booleans[1].checked;
			
			// Fill
			if (transparent || !booleans[2].checked) {
				// Transparent mode draws the rays on a copy of the source, and the gradient toggle
				// is ignored there.
				result = transparent ? BitmapUtils.copy(source)
									 : BitmapUtils.createFilled(width, height, fixedColors[1].getColor(), false);
			}
			else {
				GradientEffect gradient = new GradientEffect(EffectType.GRADIENT);
				// The gradient runs from Color2 to Color1.
				gradient.colors[0].setColor(fixedColors[1].getColor());
				gradient.colors[1].setColor(fixedColors[0].getColor());
				result = gradient.process(source);
			}
			
			// Draw
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setColor(fixedColors[0].getColor());
			
			RectF rect;
			if (round) {
				// The arcs are inscribed in this rectangle, so round rays end on the ellipse
				// touching the image edges and leave the corners bare.
				rect = new RectF(0, 0, width, height);
			}
			else {
				rect = new RectF(-width / 2, -height / 2, width * 3 / 2, height * 3 / 2); // Larger than the image, so the round ends are cut off
			}
			// With the default count of 30, each segment is 12 degrees and each ray fills 6 of
			// them. Count's range starts at 1, so the division is never by zero.
			float sweep = 360.0f / count;
			float angle = 180.0f / count;
			
			Canvas canvas = new Canvas(result);
			
			for (int i = 0; i < count; i++) {
				// useCenter true closes each arc through the rectangle center, which makes a
				// wedge. Angles start at the 3 o'clock direction.
				canvas.drawArc(rect, i * sweep, angle, true, paint);
			}
			
			if (booleans[3].checked) {
				blend(source, result);
			}
		}
		catch (Exception e) {
			result = null;
		}
		
		return result;
	}
	
	@Override
	public void applyPreset(boolean useExtendedPresets) {
		boolean preserve = booleans[3] == null ? false : booleans[3].checked;
		super.applyPreset(useExtendedPresets);
		
		setRange(0, 2, 50);
		
		booleans[0].checked = false;
		booleans[1].checked = false;
		// transparent and round are forced off after the preset, and only the saved preserve flag
		// is restored.
		booleans[3].checked = preserve;
	}
}
