/*
 * Produces a square image of concentric rings in foreground and background colour, with a thin
 * foreground border and a central disc filled with a two-tone version of the input. computeSize
 * derives the disc radius, ring width and output side from the input size and stores them in
 * fields that apply reads, so it must run first. If the side would exceed the memory-based limit,
 * the input is halved and the sizes recomputed. With Random colors set, every apply draws a new
 * palette and writes its first and last colours into the foreground and background parameters,
 * where they stay.
 */
package dream.villa.droste.effect.photoeditor.comic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ForegroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.filter.Duotone;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class RingTiles extends BaseEffect {
	private float radius;
	int size;
	private float stripWidth;
	private Duotone tiler;

	public RingTiles() {
		this.effectType = EffectType.RING_TILES;
		this.intParams[0] = new ThresholdParameter();
		this.boolParams[0] = new BooleanParameter("Random colors", false);
		this.colorParams[0] = new ForegroundColorParameter(Color.BLACK);
		this.colorParams[1] = new BackgroundColorParameter(Color.WHITE);
		this.tiler = new Duotone();
	}

	/**
	 * The radius is 90% of the shorter side, a ring is 1/32 of it, and the side adds 18 rings. For
	 * example, a 400x300 input gives radius 270, ring width 8.4375 and side 421.
	 */
	private void computeSize(float tileWidth, float tileHeight) {
		this.radius = (Math.min(tileWidth, tileHeight) * 9.0f) / 10.0f;
		this.stripWidth = this.radius / 32.0f;
		this.size = (int) (this.radius + (18.0f * this.stripWidth));
	}

	@Override
	public final Bitmap apply(Bitmap bitmap) {
		try {
			Bitmap inputBmp;
			int i;
			Bitmap userPattern;
			Matrix matrix;
			Bitmap result;
			computeSize((float) bitmap.getWidth(), (float) bitmap.getHeight());
			boolean halved;
			// Work on a half-size copy when the tile would exceed the maximum size
			if (this.size > ScreenSize.getMemoryBasedSize()) {
				halved = true;
				Bitmap smallBmp = BitmapUtils.halve(bitmap);
				computeSize((float) smallBmp.getWidth(), (float) smallBmp.getHeight());
				inputBmp = smallBmp;
			} else {
				halved = false;
				inputBmp = bitmap;
			}
			boolean randomColors = this.boolParams[0].checked;
			int[] palette = null;
			if (randomColors) {
				palette = ColorPalettes.randomPalette(this.random, true);
				this.colorParams[0].setColor(palette[0]);
				this.colorParams[1].setColor(palette[palette.length - 1]);
			}
			result = BitmapUtils.createFilled(this.size, this.size, this.colorParams[1].getColor(), false);
			Canvas canvas = new Canvas(result);
			Paint forePaint = PaintUtils.createFillPaint(this.colorParams[0].getColor(), true);
			Paint backPaint = PaintUtils.createFillPaint(this.colorParams[1].getColor(), true);
			// Gives enough rings to reach the corners: half the side times root 2, divided by the
			// ring width, plus one. For side 421 that is 210*1.414/8.4375 + 1, truncated to 36.
			int maxCount = (int) (((this.size / 2) * Math.sqrt(2.0d)) / this.stripWidth + 1.0d);
			// Circles go from largest to smallest, so each one covers the centre of the previous
			// one and leaves only a ring of it visible; the smallest (i = 0) has radius radius/2.
			for (i = maxCount; i >= 0; i--) {
				float circleRadius = (this.stripWidth * ((float) i)) + (this.radius / 2.0f);
				if (randomColors && palette != null) {
					// This index skips palette slot 0 and cycles through the rest, since i %
					// (length - 1) + 1 ranges over 1..length-1.
					forePaint.setColor(palette[(i % (palette.length - 1)) + 1]);
					canvas.drawCircle((float) (this.size / 2), (float) (this.size / 2), circleRadius, forePaint);
				} else if (i % 2 == 0) {
					canvas.drawCircle((float) (this.size / 2), (float) (this.size / 2), circleRadius, backPaint);
				} else {
					canvas.drawCircle((float) (this.size / 2), (float) (this.size / 2), circleRadius, forePaint);
				}
			}
			// Border strips one ring wide are drawn on all four sides after the rings, so they
			// stay on top.
			canvas.drawRect(0.0f, 0.0f, (float) this.size, this.stripWidth, forePaint);
			canvas.drawRect(0.0f, ((float) this.size) - this.stripWidth, (float) this.size, (float) this.size, forePaint);
			canvas.drawRect(0.0f, 0.0f, this.stripWidth, (float) this.size, forePaint);
			canvas.drawRect(((float) this.size) - this.stripWidth, 0.0f, (float) this.size, (float) this.size, forePaint);
			this.tiler.intParams[0].setValue(this.intParams[0].getValue());
			this.tiler.colorParams[0].setColor(this.colorParams[0].getColor());
			this.tiler.colorParams[1].setColor(this.colorParams[1].getColor());
			userPattern = this.tiler.apply(inputBmp);
			// Only the halved copy is recycled here; the bitmap passed in is never recycled by
			// this method.
			if (halved) {
				BitmapUtils.recycle(inputBmp);
			}
			float centerX = (float) (this.size / 2);
			float centerY = (float) (this.size / 2);
			float avatarRadius = this.radius / 2.0f;
			// The shader is translated to centre the pattern on the output; a 400x300 pattern on a
			// 421 side gets the offset (10, 60).
			float left = (float) ((this.size - userPattern.getWidth()) / 2);
			float top = (float) ((this.size - userPattern.getHeight()) / 2);
			Paint avatarPaint = new Paint();
			avatarPaint.setStyle(Paint.Style.FILL);
			avatarPaint.setAntiAlias(true);
			Shader shader = new BitmapShader(userPattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			matrix = new Matrix();
			matrix.setTranslate(left, top);
			shader.setLocalMatrix(matrix);
			avatarPaint.setShader(shader);
			// The disc has the same radius as the innermost circle, so the pattern covers that
			// circle entirely.
			canvas.drawCircle(centerX, centerY, avatarRadius, avatarPaint);
			BitmapUtils.recycle(userPattern);
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public final void randomize(boolean full) {
		// chance(25) picks black for the foreground and -1 for the background; otherwise random
		// colours are used, with the background taken from the light-colour generator.
		this.boolParams[0].checked = this.random.nextBoolean();
		this.colorParams[0].setColor(chance(25) ? Color.BLACK : RandomColors.randomColor(this.random));
		this.colorParams[1].setColor(chance(25) ? -1 : RandomColors.randomLightColor(this.random));
	}
}
