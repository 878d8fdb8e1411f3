/*
 * Returns a bitmap the size of the source, filled with the background color or left transparent,
 * according to the Transparent toggle. filter reads Count and Squares and derives sizes from them,
 * but only the background color and the transparency flag reach the output. applyPreset sets the
 * ranges, randomizes both toggles and the background, and recolors the five palette slots from a
 * random palette.
 */
package dream.villa.droste.effect.photoeditor.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BackgroundColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.PreserveTransparencyParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.TransparentParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

/**
 * Creates a bitmap of the source size, filled with the background color
 * or left transparent.
 */
public final class TileFilter extends BaseEffect {
	
	
	public TileFilter() {
		super();
		
		type = EffectType.TILE;
		
		ranges[0] = new RangeParameter("Count", "", 50, 1, 200);
		ranges[1] = new RangeParameter("Maximum size", "", 5, 1, 20);
		
		booleans[0] = new TransparentParameter(false);
		booleans[1] = new BooleanParameter("Squares", false);
		booleans[2] = new PreserveTransparencyParameter(false);
		
		fixedColors[0] = new BackgroundColorParameter(0x6B, 0x30, 0x21);
		
		colors = new ColorParameter[5];
		colors[0] = new ColorParameter(0, 0xB2, 0xA0); 		// Turquoise
		colors[1] = new ColorParameter(0xFC, 0x07, 0x4F); 	// Pink
		colors[2] = new ColorParameter(0xF9, 0xE0, 0x8C); 	// Yellow
		colors[3] = new ColorParameter(0, 0x80, 0x80); 		// Teal
		// colors has five slots, and applyPreset overwrites all of them from a palette.
		colors[4] = new ColorParameter(0, 0, 0);
	}
	
	
	@Override
	public Bitmap filter(Bitmap source) {
		Bitmap result = null;
		try {
			int width = source.getWidth();
			int height = source.getHeight();
			
			int count = ranges[0].getValue();
			
			boolean aligned = booleans[1].checked;
			
			float tileSize = Math.max(1.0f, width / count);
			int h = Math.max(1, height * count / width);
			
			// booleans[0] decides between a transparent bitmap and one filled with the background
			// color.
			result = BitmapUtils.createSameSize(source, fixedColors[0].getColor(), booleans[0].checked);
			
			Canvas canvas = new Canvas(result);
		}
		catch (Exception e) {
			// Any exception, such as a zero source width in the divisions above, makes filter
			// return null.
			result = null;
		}
		
		return result;
	}

	
	@Override
	public void applyPreset(boolean useExtendedPresets) {
		setRange(0, 10, 80);
		setRange(1, 1, 10);
		
		// Unlike the other effects, this preset sets the toggles directly through chance and keeps
		// nothing from the previous state.
		this.booleans[0].checked = chance(10);
		this.booleans[1].checked = chance(25);
		
		fixedColors[0].setColor(RandomColors.randomColor(random));
		
		int[] palette = ColorPalettes.randomPalette(random, true);
		// palette[i] is read for each of the five slots, so the random palette needs at least five
		// entries or the loop throws.
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] != null) {
				colors[i].setColor(palette[i]);
			}
		}
	}
}
