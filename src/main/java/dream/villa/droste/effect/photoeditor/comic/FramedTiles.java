/*
 * Builds a framed medallion picture from the input. A radial-rays image rendered from the input
 * serves as the canvas, and a border in the background colour is painted around its edge. A disc
 * in the third palette colour goes at the centre, and a slightly smaller disc filled with a
 * two-tone version of the input is painted over it. apply pushes this effect's parameters into the
 * two helper effects before using them, so the helpers' own settings are overwritten on every
 * call.
 */
package dream.villa.droste.effect.photoeditor.comic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ForegroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.filter.Duotone;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;
import dream.villa.droste.effect.photoeditor.pattern.RadialRaysFilter;

public final class FramedTiles extends BaseEffect {
	private RadialRaysFilter innerEffect;
	private Duotone tiler;

	public FramedTiles() {
		this.effectType = EffectType.FRAMED_TILES;
		this.intParams[0] = new ThresholdParameter();
		this.intParams[1] = new RangeParameter("Count", "", 50, 1, 100);
		this.colorParams[0] = new ForegroundColorParameter(Color.RED);
		this.colorParams[1] = new BackgroundColorParameter(Color.WHITE);
		this.paletteParams = new ColorParameter[3];
		this.paletteParams[0] = new ColorParameter(-15845868);
		this.paletteParams[1] = new ColorParameter(-10845094);
		this.paletteParams[2] = new ColorParameter(-19340);
		this.innerEffect = new RadialRaysFilter();
		this.tiler = new Duotone();
	}

	@Override
	public final Bitmap apply(Bitmap bitmap) {
		try {
			Bitmap frame;
			Canvas canvas;
			Paint paint;
			Bitmap userPattern;
			Bitmap result;
			float radius;
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// Count and the first two palette colours configure the rays helper, while the
			// threshold and the foreground and background colours configure the duotone helper.
			this.innerEffect.intParams[0].setValue(this.intParams[1].getValue());
			this.innerEffect.colorParams[0].setColor(this.paletteParams[0].getColor());
			this.innerEffect.colorParams[1].setColor(this.paletteParams[1].getColor());
			this.tiler.intParams[0].setValue(this.intParams[0].getValue());
			this.tiler.colorParams[0].setColor(this.colorParams[0].getColor());
			this.tiler.colorParams[1].setColor(this.colorParams[1].getColor());
			// The rays output is the bitmap that the border and both discs are painted on, and it
			// is also the bitmap returned.
			frame = this.innerEffect.apply(bitmap);
			canvas = new Canvas(frame);
			paint = PaintUtils.createFillPaint(this.colorParams[1].getColor(), false);
			// Example: a 1000x600 input gives 20 and 12, so the border is 20 pixels thick; when
			// only one side is under 50 pixels, the other side's fiftieth still wins.
			int size = w / 50;
			int sizeY = h / 50;
			// Border thickness: the larger of both fiftieths, at least one pixel
			int max = (size <= 0 && sizeY <= 0) ? 1 : size > sizeY ? size : sizeY;
			canvas.drawRect(0.0f, 0.0f, (float) w, (float) max, paint);
			canvas.drawRect(0.0f, (float) (h - max), (float) w, (float) h, paint);
			canvas.drawRect(0.0f, 0.0f, (float) max, (float) h, paint);
			canvas.drawRect((float) (w - max), 0.0f, (float) w, (float) h, paint);
			paint.setColor(this.paletteParams[2].getColor());
			paint.setAntiAlias(true);
			// The disc radius is 40% of the shorter side, 240 for a 600-pixel height. The pattern
			// disc below is smaller by half the border thickness (230 in that example), leaving a
			// ring of the third palette colour visible around it.
			radius = Math.min(((float) w) * 0.4f, ((float) h) * 0.4f);
			canvas.drawCircle((float) (w / 2), (float) (h / 2), radius, paint);
			// The duotone copy is needed only as the shader source for the inner disc and is
			// recycled right after that disc is drawn.
			userPattern = this.tiler.apply(bitmap);
			canvas.drawCircle((float) (w / 2), (float) (h / 2), radius - ((float) (max / 2)), PaintUtils.createBitmapPaint(userPattern));
			BitmapUtils.recycle(userPattern);
			result = frame;
			return result;
		} catch (Exception e) {
			// Any failure, including a null input, yields null rather than a partly drawn frame.
			return null;
		}
	}

	@Override
	public final void randomize(boolean full) {
		// After the base randomization, Count is randomized with bounds 20 and 60, and every
		// colour comes from one random palette. chance(25) picks between -1 and palette colour 4
		// for the background, and between colours 2 and 3 for the disc.
		super.randomize(full);
		randomizeParam(1, 20, 60);
		int[] colors = ColorPalettes.randomPalette(this.random, true);
		this.colorParams[0].setColor(colors[0]);
		this.colorParams[1].setColor(chance(25) ? -1 : colors[4]);
		this.paletteParams[0].setColor(colors[1]);
		this.paletteParams[1].setColor(colors[2]);
		this.paletteParams[2].setColor(chance(25) ? colors[2] : colors[3]);
	}
}
