/*
 * Scatters non-overlapping multi-colored shapes over the image, chosen by the type passed to the
 * constructor. They are either nested circles or squares, or circles whose inner layers drift
 * off-center. render keeps a list of padded bounding boxes and rejects each random candidate that
 * hits one, then hands accepted spots to one of the two drawing helpers. Both helpers order six
 * colors, the background plus five palette entries, through shuffleIndices. setDefaults replaces
 * the palette values all together.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.PreserveTransparencyParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

import java.util.Random;

public final class ScatterShapesEffect extends BaseEffect
{
	public ScatterShapesEffect(int type)
	{
		effectType = type;
		
		ranges[0] = new RangeParameter("Count", "", 150, 1, 300);
		
		switches[0] = new TransparentParameter(false);
		// render uses Squares only for NESTED_SHAPES and ignores it for other types.
		switches[1] = new BooleanParameter("Squares", false, effectType == EffectType.RADIAL_CIRCLES);
		switches[2] = new PreserveTransparencyParameter(false);

		colors[0] = new BackgroundColorParameter(Color.WHITE);
		
		palette = new ColorParameter[5];
		
		if (type == EffectType.NESTED_SHAPES)
		{
			palette[0] = new ColorParameter(0, 114, 153);
			palette[1] = new ColorParameter(186, 216, 10);
			palette[2] = new ColorParameter(255, 128, 0);
			palette[3] = new ColorParameter(153, 0, 0);
			palette[4] = new ColorParameter(255, 255, 128);
		}
		else
		{
			palette[0] = new ColorParameter(107, 74, 74);
			palette[1] = new ColorParameter(107, 201, 219);
			palette[2] = new ColorParameter(221, 89, 0);
			palette[3] = new ColorParameter(186, 182, 110);
			palette[4] = new ColorParameter(128, 0, 0);
		}
	}
	
	@Override
	public final void setDefaults(boolean keepParams)
	{
		randomizeRange(0, 100, 200);
		
		switches[1].checked = chance(33);
		
		colors[0].setColor(RandomColors.randomColor(random));
		
		// Copies the random palette entry by entry, so the returned array needs at least as many
		// entries as palette.
		int[] randomPalette = ColorPalettes.randomPalette(random, true);
		
		for (int i = 0; i < palette.length; ++i)
		{
			if (palette[i] != null)
			{
				palette[i].setColor(randomPalette[i]);
			}
		}
	}
	
	private void drawNestedShapes(Canvas canvas, Paint p, boolean squares, int[] colors, float x, float y, float width, float radius)
	{
		try
		{
			int colorCount = colors.length;
			// Each layer is one step smaller: radius 60 with six colors gives a step of 10, so
			// circles of radius 60, 50, down to 10, or squares inset 10 more per layer.
			float shapeSize = radius / colorCount;
			
			int[] indices = shuffleIndices(colors);
			
			// At most one of these merges happens. Repeating a color in two neighboring layers
			// makes them read as one wider band, and indexing up to 4 needs at least five colors.
			if (chance(20))
			{
				indices[1] = indices[2];
			}
			else if (chance(20))
			{
				indices[2] = indices[3];
			}
			else if (chance(20))
			{
				indices[3] = indices[4];
			}
			
			if (squares)
			{
				for (int i = 0; i < colorCount; ++i)
				{
					p.setColor(colors[indices[i]]);
					canvas.drawRect(x + i * shapeSize, y + i * shapeSize, x + width - i * shapeSize, y + width - i * shapeSize, p);
				}
			}
			else
			{
				for (int i = 0; i < colorCount; ++i)
				{
					p.setColor(colors[indices[i]]);
					canvas.drawCircle(x + radius, y + radius, radius - i * shapeSize, p);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	private void drawRadialCircles(Canvas canvas, Paint p, int[] colors, float x, float y, float radius)
	{
		try
		{
			int colorCount = colors.length;
			float radiusStep = radius / colorCount;
			
			int[] indices = shuffleIndices(colors);

			// Inner circles are shifted towards a random direction
			double angle = random.nextInt(360);
			// Each inner center moves half a step in the chosen direction while the radius shrinks
			// by a full step, so every circle stays inside the previous one. Radius 60 with six
			// colors shifts 5 pixels per layer and shrinks 10.
			float stepX = radiusStep / 2 * (float)Math.cos(angle);
			float stepY = radiusStep / 2 * (float)Math.sin(angle);
			
			for (int i = 0; i < colorCount; ++i)
			{
				p.setColor(colors[indices[i]]);
				canvas.drawCircle(x + radius + i * stepX, y + radius + i * stepY, radius - i * radiusStep, p);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	// Shuffled color order; the first entry never uses color 0
	private int[] shuffleIndices(int[] colors)
	{
		int colorCount = colors.length;
		int[] indices = new int[colorCount];
		
		for (int i = 0; i < colorCount; ++i)
		{
			indices[i] = i;
		}
		
		Random random = this.random;
		
		// A Fisher-Yates shuffle drawing from the effect's shared random generator, so its result
		// depends on that generator's state. The swap below needs at least two colors.
		for (int i = indices.length - 1; i > 0; --i)
		{
			int r = random.nextInt(i + 1);
			int tmp = indices[r];
			indices[r] = indices[i];
			indices[i] = tmp;
		}
		
		if (indices[0] == 0)
		{
			indices[0] = indices[1];
			indices[1] = 0;
		}
		
		return indices;
	}
	
	@Override
	public final Bitmap render(Bitmap src)
	{
		try
		{
			int width = src.getWidth();
			int height = src.getHeight();
			
			// Starts from a copy of the source. Unless switches[0] is checked, the copy is erased
			// to the background color, leaving only the shapes drawn over it.
			Bitmap bitmap = BitmapUtils.copy(src);
			
			boolean squares = effectType == EffectType.NESTED_SHAPES && switches[1].checked;
			
			if (!switches[0].checked)
			{
				bitmap.eraseColor(colors[0].getColor());
			}
			
			Canvas canvas = new Canvas(bitmap);
			Paint p = PaintUtils.createFillPaint(palette[0].getColor(), !squares);
			
			int circleCount = ranges[0].getValue();
			Rect[] rects = new Rect[circleCount];
			int n = 0;
			
			// Shape sizes scale with the shorter side: 800 x 600 gives a minimum of max(8, 15) =
			// 15 and sizes from 15 to 164.
			int radius0 = Math.max(8, Math.min(width, height) / 40);
			int radius1 = Math.max(1, Math.min(width, height) / 4);
			int[] colors = new int[palette.length + 1];
			colors[0] = this.colors[0].getColor();
			
			for (int i = 1; i < colors.length; ++i)
			{
				colors[i] = palette[i - 1].getColor();
			}

			// Placement gives up after Count * 100 attempts even if fewer shapes fit. Stopping
			// once n reaches Count keeps rects from overflowing.
			for (int iter = 0; iter < circleCount * 100 && n != circleCount; ++iter)
			{
				int size = radius0 + random.nextInt(radius1);
				int r = size / 2;
				int dx = size / 20;
				
				// cx and cy are the top-left corner of the shape's square and range from -r to
				// just inside the right or bottom edge, so the border can cut shapes off.
				int cx = -r + random.nextInt(width);
				int cy = random.nextInt(height) + -r;
				
				// The box is padded by size / 20 on every side, so accepted shapes keep a small
				// gap between them.
				Rect rr = new Rect(cx - dx, cy - dx, cx + size + dx, dx + (cy + size));
				
				// Skip shapes that overlap an already placed one
				boolean collision = false;
				
				for (int i = 0; i < n; ++i)
				{
					if (Rect.intersects(rects[i], rr))
					{
						collision = true;
						
						break;
					}
				}
				
				if (!collision)
				{
					if (effectType == EffectType.NESTED_SHAPES)
					{
						drawNestedShapes(canvas, p, squares, colors, cx, cy, size, r);
					}
					else
					{
						drawRadialCircles(canvas, p, colors, cx, cy, r);
					}
					
					rects[n++] = rr;
				}
			}
			
			if (switches[2].checked)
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
