/*
 * Lays out a grid of copies of the scaled input on a new bitmap, each copy tinted with its own
 * palette colour, with optional gaps between cells. apply scales the image once to the cell size.
 * Then, for every cell, it sets the tint helper's colour and opacity, renders a tile, draws it at
 * its grid position and recycles it. The twenty palette colours come from randomize, which the
 * constructor calls so they are set before the first apply.
 */
package dream.villa.droste.effect.photoeditor.comic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.filters.PatternEffect;
import dream.villa.droste.effect.photoeditor.filter.Tint;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class RandomTiles extends BaseEffect {
	private Tint tileEffect = new Tint();

	public RandomTiles() {
		this.effectType = EffectType.RANDOM_TILES;
		this.intParams[0] = new RangeParameter("Width", "", 4, 1, 10);
		this.intParams[1] = new RangeParameter("Height", "", 4, 1, 10);
		this.intParams[2] = new RangeParameter("Spacing", "%", 0, 0, 10);
		this.intParams[3] = new RangeParameter("Opacity", "%", 90, 0, 100);
		this.boolParams[0] = new BooleanParameter("Square", false);
		this.paletteParams = new ColorParameter[20];
		// The slots must exist before randomize runs below, since randomize writes into each one.
		for (int i = 0; i < this.paletteParams.length; i++) {
			this.paletteParams[i] = new ColorParameter();
		}
		randomize(false);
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
				// The gap is space percent of the mean of tile width and height: space 4 with a
				// 200x100 tile gives 4*300/200 = 6 pixels. That gap is used between cells and
				// along all four edges.
				cellSpace = (space * (iw + ih)) / 200;
			}
			newImage = BitmapUtils.createFilled(((iw + cellSpace) * numElementsX) + cellSpace, ((ih + cellSpace) * numElementsY) + cellSpace, -1, false);
			this.tileEffect.intParams[0].setValue(this.intParams[3].getValue());
			canvas = new Canvas(newImage);
			int x;
			for (y = 0; y < numElementsY; y++) {
				for (x = 0; x < numElementsX; x++) {
					// The palette index wraps at 20, so on a 10x10 grid cell (y 2, x 3) has index
					// 23 and uses colour 23 % 20 = 3.
					this.tileEffect.colorParams[0].setColor(this.paletteParams[((y * numElementsX) + x) % this.paletteParams.length].getColor());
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
		// The starting filter value is random in 0..2 and rises by one per slot, so neighbouring
		// slots get colours from successive filter values passed to Tint.randomColor.
		int curFilter = this.random.nextInt(3);
		for (int i = 0; i < this.paletteParams.length; i++) {
			this.paletteParams[i].setColor(Tint.randomColor(this.random, curFilter));
			curFilter++;
		}
	}
}
