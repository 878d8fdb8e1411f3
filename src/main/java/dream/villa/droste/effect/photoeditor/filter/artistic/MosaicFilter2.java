/*
 * Mosaic effect that reduces the image to a grid of cells and posterizes it. It then paints larger
 * rectangles by merging neighbouring cells that countSameRun and isSameRegion report as matching;
 * each rectangle is filled with its top-left sample and outlined in black. Grid state inherited
 * from PixelGridFilter (columns, rows, blockSize, cellValues, claimed, random) is read after
 * prepareGrid runs at the start of apply. An optional unsharp-mask pass, scaled by Illuminate,
 * sharpens the final picture, and any exception makes apply return null.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.color.UnsharpMaskEffect;
import dream.villa.droste.effect.photoeditor.effects3.MosaicEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.filter.Posterize;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;

public final class MosaicFilter2 extends PixelGridFilter {

	protected int baseSize = 200;

	public MosaicFilter2(Bitmap original) {

		effectType = BaseEffect.EffectType.MOSAIC;

		if (original != null) {

			baseSize = Math.min(original.getWidth(), original.getHeight());
		}

		// Size defaults to a 25th of the shorter side (32 px for an 800 px side) and may go up to
		// that side; without a bitmap the base is 200 and the default 20.
		parameters[0] = new RangeParameter("Size", "px", original == null ? 20 : (baseSize / 25), 5, baseSize);
		parameters[1] = new RangeParameter("Levels", "", 220, 1, 255);
		parameters[2] = new RangeParameter("Illuminate", "%", 25, 0, 100);

		mosaicEffect = new MosaicEffect(original);
		posterize = new Posterize();
	}

	@Override
	public final Bitmap apply(Bitmap bitmap) {
		
		Bitmap source;
		
		try{
			
		Bitmap temp = prepareGrid(bitmap);

		posterize.parameters[0].setValue(parameters[1].getValue());
		source = posterize.apply(temp);
		BitmapUtils.recycle(temp);

		for (int x = 0; x < columns; x++) {

			for (int y = 0; y < rows; y++) {

				// Each cell takes the colour of its block's top-left pixel in the posterized
				// image.
				int color = source.getPixel(x * blockSize, y * blockSize);

				// Near-black samples are lifted to dark grey, so the cell fills stay distinct from
				// the black outline colour.
				if (Color.red(color) < 32 && Color.green(color) < 32 && Color.blue(color) < 32) {

					cellValues[x][y] = Color.rgb(32, 32, 32);
				} else {

					cellValues[x][y] = color;
				}
			}
		}

		Canvas canvas = new Canvas(source);
		Paint cellFill = PaintUtils.createFillPaint(Color.BLACK, false);
		Paint cellStroke = PaintUtils.createPaint(Color.BLACK, Paint.Style.STROKE, true);
		// blockSize 25 gives a 2.5 px stroke; small blocks still get at least 1 px.
		cellStroke.setStrokeWidth(Math.max(1.0f, blockSize / 10.0f));
		cellStroke.setStrokeJoin(Paint.Join.ROUND);

		for (int y = 0; y < rows; y++) {

			for (int x = 0; x < columns; x++) {

				// Cells are visited row by row, and claimed marks cells already covered by an
				// earlier rectangle, so each cell is painted once.
				if (claimed[x][y] == false) {

					int runWidth = countSameRun(x, y, columns / 4);
					int[] heights = new int[runWidth];

					int runHeight = 1;
					// The target height is either the run width, giving a square, or a random
					// value from rows / 4 to rows / 4 + rows / 2 - 1; nextInt needs rows / 2 above
					// zero, so a grid of fewer than two rows throws, and the catch yields null.
					if (random.nextBoolean()) {

						runHeight = runWidth;
					} else {

						runHeight = rows / 4 + random.nextInt(rows / 2);
					}

					for (int i = 0; i < runWidth; i++) {

						heights[i] = 1;
						for (int j = y + 1; j < y + runHeight; j++) {

							if (isSameRegion(x, y, x + i, j) == true) {

								heights[i]++;
							} else {

								break;
							}
						}
					}

					// The rectangle takes the smallest column height so that every cell in it
					// matches: run width 3 with heights {4, 2, 3} gives a 3×2 block.
					runHeight = heights[0];
					for (int i = 1; i < heights.length; i++) {

						if (heights[i] < runHeight) {

							runHeight = heights[i];
						}
					}

					for (int dx = 0; dx < runWidth; dx++) {

						for (int dy = 0; dy < runHeight; dy++) {

							claimed[x + dx][y + dy] = true;
						}
					}

					cellFill.setColor(cellValues[x][y]);
					Rect r = new Rect(x * blockSize, y * blockSize, x * blockSize + runWidth * blockSize, y * blockSize + runHeight * blockSize);
					canvas.drawRect(r, cellFill);
					canvas.drawRect(r, cellStroke);
				}
			}
		}

		float halfStroke = cellStroke.getStrokeWidth() / 2.0f;
		// Insetting by half the stroke keeps the border stroke fully inside the bitmap: with a 2.5
		// px stroke the rect runs from 1.25 to width - 1.25.
		canvas.drawRect(halfStroke, halfStroke, source.getWidth() + halfStroke - cellStroke.getStrokeWidth(), source.getHeight() + halfStroke - cellStroke.getStrokeWidth(), cellStroke);

		int illuminate = parameters[2].getValue();

		if (illuminate > 0) {

			UnsharpMaskEffect unsharp = new UnsharpMaskEffect(BaseEffect.EffectType.UNSHARP_MASK);
			unsharp.parameters[0].setValue(illuminate / 2);
			// Illuminate 25 sets the first parameter to 12 and the second to 60; at 100 they reach
			// 50 and the 200 cap.
			unsharp.parameters[1].setValue(Math.min(200, illuminate * 12 / 5));

			temp = unsharp.apply(source);
			// The posterized bitmap is released once the sharpened copy exists; the caller's input
			// is not recycled here.
			BitmapUtils.recycle(source);
			source = temp;
		}

		}catch(Exception e){
			
			source =null;
		}
		
		return source;
	}

	@Override
	public void setActive(boolean active) {

		super.setActive(active);

		setRange(0, 10, baseSize / 20);
	}
}
