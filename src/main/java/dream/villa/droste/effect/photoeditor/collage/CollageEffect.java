/*
 * Builds a collage by filling rotated, framed windows on a canvas with the input picture, using
 * one frame bitmap from GradientBorderEffect for every window. The constructor sets the parameters
 * by mode: single photo has angle, X, Y and border width, while the collage mode has count and
 * border width. render picks window centers, angles and a window size, draws each window, adds a
 * shadow if that toggle is set, and in single-photo or grayscale mode lays the result over a
 * filtered copy of the input. In collage mode the inherited random source drives the shuffle, the
 * jitter and the angles, so each render gives a new layout.
 */
package dream.villa.droste.effect.photoeditor.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.filter.Grayscale;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;
import dream.villa.droste.effect.photoeditor.graphics.PathUtils;
import dream.villa.droste.effect.photoeditor.layout.Shadow;

public final class CollageEffect extends BaseEffect
{
	/**
	 * Used only in collage mode with grayscale on, to make the picture that render lays its result
	 * over.
	 */
	private Grayscale pictureEffect = new Grayscale();
	private Shadow shadowEffect = new Shadow();
	/**
	 * Renders the one frame that every window reuses; frameOnly is set in the constructor and its
	 * width is set again on each render.
	 */
	private GradientBorderEffect frameEffect = new GradientBorderEffect();
	
	public CollageEffect(Bitmap background, int effectType)
	{
		type = effectType;
		
		if (effectType == EffectType.SINGLE_PHOTO)
		{
			ranges[0] = new AngleParameter(-10, -30, 30);
			ranges[1] = new RangeParameter("X", "%", 50, 25, 75);
			ranges[2] = new RangeParameter("Y", "%", 50, 25, 75);
			ranges[3] = new RangeParameter("Border width", "", 6, 1, 12);
		}
		else
		{
			ranges[0] = new RangeParameter("Count", "", 8, 1, 12);
			ranges[1] = new RangeParameter("Border width", "", 6, 1, 12);
		}
		toggles[0] = new BooleanParameter("Shadow", true);
		toggles[1] = new TransparentParameter(false);
		toggles[2] = new BooleanParameter("Grayscale", false, effectType == EffectType.SINGLE_PHOTO);
		// The default background is the top-left pixel of the given bitmap, or mid gray when there
		// is none.
		colors[0] = new BackgroundColorParameter(background == null ? Color.rgb(128, 128, 128) : background.getPixel(0, 0));
		// The transparency toggle and the background color can be edited only in single-photo
		// mode.
		toggles[1].enabled = colors[0].enabled = effectType == EffectType.SINGLE_PHOTO;
		choices[0] = new ChoiceParameter("Effect", getEffectIndex(EffectType.DEFAULT_FILTER), getEffectNames(true), effectType == EffectType.PHOTO_COLLAGE);
		
		frameEffect.frameOnly = true;
		
		// Override shadow
		shadowEffect.ranges[2].setValue(50);
		// Shadow ranges 2 and 3 and toggle 1 are fixed once here, while ranges 0 and 1, toggle 0
		// and the color are set again on each render.
		shadowEffect.ranges[3].setValue(20);
		shadowEffect.toggles[1].checked = true;
	}
	
	/**
	 * Single-photo mode fills only slot 0 with the angle setting, which is enough because its
	 * count is 1. Collage mode gives each window a whole number of degrees from -30 to 30, as
	 * nextInt(61) yields 0..60.
	 */
	private int[] generateAngles(int count)
	{
		int[] result = new int[count];
		
		if (type == EffectType.SINGLE_PHOTO)
			result[0] = ranges[0].getValue();
		else
			for (int i = 0; i < count; i++)
				result[i] = random.nextInt(61) - 30;
		
		return result;
	}
	
	@Override
	public Bitmap render(Bitmap bitmap)
	{
		try
		{
			int bw = bitmap.getWidth();
			int bh = bitmap.getHeight();
			// The border width sits at a different range index in each mode because the
			// constructor lays the ranges out differently.
			frameEffect.ranges[0].setValue(type == EffectType.SINGLE_PHOTO ? ranges[3].getValue() : ranges[1].getValue());
			int count = type == EffectType.SINGLE_PHOTO ? 1 : ranges[0].getValue();
			boolean shadow = toggles[0].checked;
			// Single-photo mode forces transparent and grayscale to true whatever the toggles
			// hold, so it always takes the final compositing branch.
			boolean transparent = type == EffectType.SINGLE_PHOTO ? true : toggles[1].checked;
			boolean grayscale = type == EffectType.SINGLE_PHOTO ? true : toggles[2].checked;
			Bitmap image =  BitmapUtils.createFilled(bw, bh, colors[0].getColor(),  type == EffectType.SINGLE_PHOTO || shadow || transparent || grayscale);
			
			// Compute centers
			PointF[] centers = new PointF[count];
			if (type == EffectType.SINGLE_PHOTO)
			{
				// Single-photo centers are in pixels at once; for example X = 50 on a 1000 px wide
				// bitmap gives x = 500.
				centers[0] = new PointF(ranges[1].getValue() * bw / 100f, ranges[2].getValue() * bh / 100f);
			}
			else
			{
				// Collage centers start as fractions of the canvas, laid out as rows of one to
				// four slots; they become pixels only after the jitter below.
				if (count == 1)
				{
					centers[0] = new PointF(0.5f, 0.5f);
				}
				else if (count == 2)
				{
					centers[0] = new PointF(0.33f, 1 / 2f);
					centers[1] = new PointF(0.66f, 1 / 2f);
				}
				else if (count == 3)
				{
					centers[0] = new PointF(1 / 4f, 1 / 2f);
					centers[1] = new PointF(1 / 2f, 1 / 2f);
					centers[2] = new PointF(3 / 4f, 1 / 2f);
				}
				else if (count == 4)
				{
					centers[0] = new PointF(0.33f, 0.33f);
					centers[1] = new PointF(0.66f, 0.33f);
					centers[2] = new PointF(0.33f, 0.66f);
					centers[3] = new PointF(0.66f, 0.66f);
				}
				else if (count == 5)
				{
					centers[0] = new PointF(0.33f, 0.33f);
					centers[1] = new PointF(0.66f, 0.33f);
					centers[2] = new PointF(1 / 4f, 0.66f);
					centers[3] = new PointF(2 / 4f, 0.66f);
					centers[4] = new PointF(3 / 4f, 0.66f);
				}
				else if (count == 6)
				{
					centers[0] = new PointF(1 / 4f, 0.33f);
					centers[1] = new PointF(2 / 4f, 0.33f);
					centers[2] = new PointF(3 / 4f, 0.33f);
					centers[3] = new PointF(1 / 4f, 0.66f);
					centers[4] = new PointF(2 / 4f, 0.66f);
					centers[5] = new PointF(3 / 4f, 0.66f);
				}
				else if (count == 7)
				{
					centers[0] = new PointF(0.33f, 1 / 4f);
					centers[1] = new PointF(0.66f, 1 / 4f);
					centers[2] = new PointF(1 / 4f, 2 / 4f);
					centers[3] = new PointF(2 / 4f, 2 / 4f);
					centers[4] = new PointF(3 / 4f, 2 / 4f);
					centers[5] = new PointF(0.33f, 3 / 4f);
					centers[6] = new PointF(0.66f, 3 / 4f);
				}
				else if (count == 8)
				{
					centers[0] = new PointF(0.33f, 1 / 4f);
					centers[1] = new PointF(0.66f, 1 / 4f);
					centers[2] = new PointF(1 / 4f, 2 / 4f);
					centers[3] = new PointF(2 / 4f, 2 / 4f);
					centers[4] = new PointF(3 / 4f, 2 / 4f);
					centers[5] = new PointF(1 / 4f, 3 / 4f);
					centers[6] = new PointF(2 / 4f, 3 / 4f);
					centers[7] = new PointF(3 / 4f, 3 / 4f);
				}
				else if (count == 9)
				{
					centers[0] = new PointF(1 / 4f, 1 / 4f);
					centers[1] = new PointF(2 / 4f, 1 / 4f);
					centers[2] = new PointF(3 / 4f, 1 / 4f);
					centers[3] = new PointF(1 / 4f, 2 / 4f);
					centers[4] = new PointF(2 / 4f, 2 / 4f);
					centers[5] = new PointF(3 / 4f, 2 / 4f);
					centers[6] = new PointF(1 / 4f, 3 / 4f);
					centers[7] = new PointF(2 / 4f, 3 / 4f);
					centers[8] = new PointF(3 / 4f, 3 / 4f);
				}
				else if (count == 10)
				{
					centers[0] = new PointF(1 / 4f, 1 / 4f);
					centers[1] = new PointF(2 / 4f, 1 / 4f);
					centers[2] = new PointF(3 / 4f, 1 / 4f);
					centers[3] = new PointF(1 / 5f, 2 / 4f);
					centers[4] = new PointF(2 / 5f, 2 / 4f);
					centers[5] = new PointF(3 / 5f, 2 / 4f);
					centers[6] = new PointF(4 / 5f, 2 / 4f);
					centers[7] = new PointF(1 / 4f, 3 / 4f);
					centers[8] = new PointF(2 / 4f, 3 / 4f);
					centers[9] = new PointF(3 / 4f, 3 / 4f);
				}
				else if (count == 11)
				{
					centers[0] = new PointF(1 / 4f, 1 / 4f);
					centers[1] = new PointF(2 / 4f, 1 / 4f);
					centers[2] = new PointF(3 / 4f, 1 / 4f);
					centers[3] = new PointF(1 / 5f, 2 / 4f);
					centers[4] = new PointF(2 / 5f, 2 / 4f);
					centers[5] = new PointF(3 / 5f, 2 / 4f);
					centers[6] = new PointF(4 / 5f, 2 / 4f);
					centers[7] = new PointF(1 / 5f, 3 / 4f);
					centers[8] = new PointF(2 / 5f, 3 / 4f);
					centers[9] = new PointF(3 / 5f, 3 / 4f);
					centers[10] = new PointF(4 / 5f, 3 / 4f);
				}
				else if (count == 12)
				{
					centers[0] = new PointF(1 / 5f, 1 / 4f);
					centers[1] = new PointF(2 / 5f, 1 / 4f);
					centers[2] = new PointF(3 / 5f, 1 / 4f);
					centers[3] = new PointF(4 / 5f, 1 / 4f);
					centers[4] = new PointF(1 / 5f, 2 / 4f);
					centers[5] = new PointF(2 / 5f, 2 / 4f);
					centers[6] = new PointF(3 / 5f, 2 / 4f);
					centers[7] = new PointF(4 / 5f, 2 / 4f);
					centers[8] = new PointF(1 / 5f, 3 / 4f);
					centers[9] = new PointF(2 / 5f, 3 / 4f);
					centers[10] = new PointF(3 / 5f, 3 / 4f);
					centers[11] = new PointF(4 / 5f, 3 / 4f);
				}
				
				// Randomize a little
				for (int i = 0; i < count - 1; i++)
				{
					// Fisher-Yates shuffle, where j is taken from i..count-1, so the windows take
					// the preset slots in a random order; this matters because windows drawn later
					// cover earlier ones.
					int j = i + random.nextInt(count - i);
					PointF tmp = centers[i];
					centers[i] = centers[j];
					centers[j] = tmp;
				}
				
				for (int i = 0; i < count; i++)
				{
					// Each coordinate moves by -4..4 hundredths, at most 4% of the side.
					int dx = random.nextInt(9) - 4;
					int dy = random.nextInt(9) - 4;
					float xa = dx / 100f;
					float ya = dy / 100f;
					centers[i] = new PointF(centers[i].x + xa, centers[i].y + ya);
				}
				
				// Portrait swaps the two fractions, so the rows laid out for landscape become
				// columns.
				if (bw >= bh)
				{
					// Landscape
					for (int i = 0; i < count; i++)
						centers[i] = new PointF(centers[i].x * bw, centers[i].y * bh);
				}
				else
				{
					// Portrait
					for (int i = 0; i < count; i++)
						centers[i] = new PointF(centers[i].y * bw, centers[i].x * bh);
				}
			}
			
			// Compute angle
			int[] angles = generateAngles(count);
			
			// Scale
			int maxSiwe = Math.max(bw, bh);
			// The window side comes from the grid cell for each count; for example 8 windows on
			// 1200x800 give min(1200/3, 800/3) = min(400, 266) = 266.
			int minSiwe = Math.min(bw, bh);
			int scale;
			if (type != EffectType.SINGLE_PHOTO)
			{
				if (count == 1)
				{
					scale = Math.min(maxSiwe / 2, minSiwe);
				}
				else if (count == 2)
				{
					scale = Math.min(maxSiwe / 2, minSiwe);
				}
				else if (count == 3)
				{
					scale = Math.min(maxSiwe / 3, minSiwe);
				}
				else if (count == 4)
				{
					scale = Math.min(maxSiwe / 2, minSiwe / 2);
				}
				else if (count == 5)
				{
					scale = Math.min(maxSiwe / 3, minSiwe / 2);
				}
				else if (count == 6)
				{
					scale = Math.min(maxSiwe / 3, minSiwe / 2);
				}
				else if (count == 7)
				{
					scale = Math.min(maxSiwe / 3, minSiwe / 3);
				}
				else if (count == 8)
				{
					scale = Math.min(maxSiwe / 3, minSiwe / 3);
				}
				else if (count == 9)
				{
					scale = Math.min(maxSiwe / 3, minSiwe / 3);
				}
				else if (count == 10)
				{
					scale = Math.min(maxSiwe / 4, minSiwe / 3);
				}
				else if (count == 11)
				{
					scale = Math.min(maxSiwe / 4, minSiwe / 3);
				}
				else if (count == 12)
				{
					scale = Math.min(maxSiwe / 4, minSiwe / 3);
				}
				else
				{
					scale = Math.min(maxSiwe, minSiwe);
				}
	
				// Keeping 90% of the cell leaves a gap between windows; 266 becomes 239. The floor
				// of 1 keeps the frame bitmap at least 1 px wide.
				scale = Math.max(1, 9 * scale / 10);
			}
			else
			{
				scale = Math.min(maxSiwe, minSiwe);
				// A single photo takes 60% of the short side, for example 480 on a 1200x800
				// bitmap.
				scale = Math.max(1, 6 * scale / 10);
			}
			
			// Draw background
			Bitmap backdrop = BitmapUtils.createFilled(bw, bh, Color.BLACK, true);
			new Canvas(backdrop).drawBitmap(bitmap, 0, 0, null);
			// The input is first copied onto an opaque black bitmap, and this paint fills each
			// window with it at the same canvas position.
			Paint dp = PaintUtils.createBitmapPaint(backdrop);
			
			Canvas canvas = new Canvas(image);

			// Draw
			Paint paint = new Paint();
        	paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            
			// Get frame image
			Bitmap source = BitmapUtils.createFilled(scale, scale, Color.BLACK, false);
			// The frame is rendered once from a black square of side scale, and its real size is
			// read back from stack, not assumed to equal scale.
			Bitmap stack = frameEffect.render(source);
			source.recycle();
			
			int swidth = stack.getWidth();
			int sheight = stack.getHeight();
		
			for (int i = 0; i < count; i++)
			{
				// Compute rotated frame outline
				float x = centers[i].x - swidth / 2;
				float y = centers[i].y - sheight / 2;
				Path rp = new Path();
				// The window is inset by a pixel or two inside the frame's bounds and then rotated
				// to match the frame drawn next.
				rp.addRect(1 + x, 1 + y, x + swidth - 2, y + sheight - 2, Path.Direction.CW);
				PathUtils.rotatePath(rp, angles[i]);
				
				// Draw background
				canvas.drawPath(rp, dp);
				
				canvas.save();
				// Rotating around the window center keeps the frame over the window path; restore
				// undoes the rotation before the next window.
				canvas.rotate(angles[i], centers[i].x, centers[i].y);
	            canvas.drawBitmap(stack, x, y, paint);
	            canvas.restore();
			}
			
        	stack.recycle();
        	backdrop.recycle();
			
	        Bitmap result = image;
        	if (shadow)
        	{
        		// Compute border shadow
        		int borderWidth = Math.max(1, (scale + scale) / 40);
				
				// Add shadow
				shadowEffect.ranges[0].setValue(borderWidth / 2);
				shadowEffect.ranges[1].setValue(borderWidth / 2);
				shadowEffect.toggles[0].checked = type == EffectType.SINGLE_PHOTO ? true : grayscale || transparent;
				shadowEffect.colors[0].setColor(colors[0].getColor());
				// The shadow result takes the place of image, and image is recycled at once, so
				// only result is used after this point.
				result = shadowEffect.render(image);
                image.recycle();
        	}
			
	        if (type == EffectType.SINGLE_PHOTO || grayscale)
	        {
	        	// Single-photo mode lays the frames over the picture with the chosen filter
	        	// applied, while collage mode lays them over a grayscale copy. If either step
	        	// returns null, the unfiltered result is kept.
	        	Bitmap origin = type == EffectType.SINGLE_PHOTO ? applyEffect(choices[0].getIndex(), bitmap) : pictureEffect.apply(bitmap);
	        	if (origin != null)
	        	{
	        		new Canvas(origin).drawBitmap(result, 0, 0, null);
	        		result.recycle();
	        		result = origin;
	        	}
	        }
	        
	        return result;
		}
		catch (Exception ex)
		{
		}
		
		// Reached only when a step above throws, so callers get null in place of a bitmap.
		return null;
	}
	
	@Override
	public void randomize(boolean keepPosition)
	{
		// Single-photo mode keeps the X and Y position across the base randomization. Collage mode
		// changes nothing when the position is to be kept.
		if (type == EffectType.SINGLE_PHOTO)
		{
			int x = ranges[1].getValue();
			int y = ranges[2].getValue();
			super.randomize(keepPosition);
			ranges[1].setValue(x);
			ranges[2].setValue(y);
		}
		else if (!keepPosition)
		{
			super.randomize(keepPosition);
		}
	}
}
