/*
 * Arranges a grid of up to four by four tiles of the scaled input on a new bitmap, each tile
 * turned two-tone with its own foreground colour, with optional gaps. apply scales the image once
 * to the cell size. Then, for every cell, it sets the duotone helper's first colour, renders a
 * tile, draws it at its grid position and recycles it. Only that colour changes per cell; the
 * helper's other parameters keep whatever values they hold.
 */
package dream.villa.droste.effect.photoeditor.comic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.filter.Duotone;
import dream.villa.droste.effect.photoeditor.filters.PatternEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class SquareTiles extends BaseEffect {
	private Duotone tileEffect = new Duotone();

	public SquareTiles() {
		int i;
		this.effectType = EffectType.SQUARE_TILES;
		this.intParams[0] = new RangeParameter("Width", "", 2, 1, 4);
		this.intParams[1] = new RangeParameter("Height", "", 2, 1, 4);
		this.intParams[2] = new RangeParameter("Spacing", "%", 3, 0, 10);
		this.boolParams[0] = new BooleanParameter("Square", true);
		// There are sixteen slots, one per cell of the largest grid the Width and Height ranges
		// allow.
		this.paletteParams = new ColorParameter[16];
		for (i = 0; i < this.paletteParams.length; i++) {
			this.paletteParams[i] = new ColorParameter(RandomColors.randomVividColor(this.random));
		}
	}

	@Override
	public final Bitmap apply(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		try {
			Bitmap scaledImage;
			int y;
			Bitmap newImage;
			Canvas canvas;
			int numElementsX = this.intParams[0].getValue();
			int numElementsY = this.intParams[1].getValue();
			int space = this.intParams[2].getValue();
			int cellSpace = 0;
			scaledImage = PatternEffect.scaleToFit(bitmap, numElementsX, numElementsY, space, this.boolParams[0].checked);
			int iw = scaledImage.getWidth();
			int ih = scaledImage.getHeight();
			if (space > 0) {
				// The gap is space percent of the mean tile side: space 3 with a 300x300 tile
				// gives 3*600/200 = 9 pixels between cells and at the edges.
				cellSpace = (space * (iw + ih)) / 200;
			}
			newImage = BitmapUtils.createFilled(((iw + cellSpace) * numElementsX) + cellSpace, ((ih + cellSpace) * numElementsY) + cellSpace, -1, false);
			canvas = new Canvas(newImage);
			int x;
			for (y = 0; y < numElementsY; y++) {
				for (x = 0; x < numElementsX; x++) {
					// Cells are numbered row by row, so on a 3x2 grid cell (y 1, x 2) uses slot 5;
					// the index is not wrapped.
					this.tileEffect.colorParams[0].setColor(this.paletteParams[(y * numElementsX) + x].getColor());
					Bitmap tile = this.tileEffect.apply(scaledImage);
					canvas.drawBitmap(tile, (float) (((iw + cellSpace) * x) + cellSpace), (float) (((ih + cellSpace) * y) + cellSpace), null);
					BitmapUtils.recycle(tile);
				}
			}
			scaledImage.recycle();
			return newImage;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public final void randomize(boolean full) {
		// Every slot gets a fresh vivid colour, whatever the value of full.
		for (ColorParameter val : this.paletteParams) {
			val.setColor(RandomColors.randomVividColor(this.random));
		}
	}
}
