/*
 * Tints the image with a color in soft random blotches. A black bitmap, shrunk by the Size factor,
 * is run through NoiseEffect and scaled back to full size. It is then split into two tones by a
 * Duotone built from Density and blurred with a radius tied to Size. The red channel of that mask
 * sets, per pixel, how far each source pixel is blended toward the chosen color. Each intermediate
 * bitmap is recycled as soon as the next one exists.
 */
package dream.villa.droste.effect.photoeditor.effects.artistic;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.effects.color.NoiseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.filter.Duotone;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;

public final class ColorOverlay extends BaseEffect {
	public ColorOverlay() {
		effectType = EffectType.COLOR_OVERLAY;

		rangeParams[0] = new RangeParameter("Size", "", 2, 1, 10);

		rangeParams[1] = new RangeParameter("Density", "", 6, 1, 20);

		colorParams[0] = new ColorParameter("Color", Color.WHITE);
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		Bitmap result = null;

		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			int size = rangeParams[0].getValue();

			Bitmap temp = null;

			// Size 1 keeps full resolution; larger values make the noise at 1/size scale, so it
			// becomes coarser blotches once stretched, e.g. size 2 on 800x600 gives 400x300.
			if (size == 1) {
				temp = BitmapUtils.createSameSize(bitmap, Color.BLACK, false);
			}
			else {
				temp = BitmapUtils.createFilled(width / size, height / size, Color.BLACK, false);
			}

			NoiseEffect noise = new NoiseEffect();

			noise.rangeParams[0].setValue(75);

			Bitmap mask = noise.apply(temp);

			temp.recycle();

			// The pixel reads further down take width*height values from the mask, so it must
			// match the source's dimensions.
			if (mask.getWidth() != width || mask.getHeight() != height) {
				temp = BitmapUtils.scaleToFit(mask, width, height);

				mask.recycle();

				mask = temp;
			}

			Duotone duotone = new Duotone(rangeParams[1].getValue());

			// White marks where the overlay color is applied fully and black where the source
			// stays untouched.
			duotone.colorParams[0].setColor(Color.WHITE);
			duotone.colorParams[1].setColor(Color.BLACK);

			temp = duotone.apply(mask);

			mask.recycle();

			GaussianBlur blur = new GaussianBlur(size + 1);

			mask = blur.apply(temp);

			temp.recycle();

			int[] pixels1 = new int[width * height];
			int[] pixels2 = new int[width * height];
			int[] pixels3 = new int[width * height];

			bitmap.getPixels(pixels1, 0, width, 0, 0, width, height);
			mask.getPixels(pixels2, 0, width, 0, 0, width, height);

			int color = colorParams[0].getColor();

			int r = (color >> 16) & 0xFF;
			int g = (color >> 8) & 0xFF;
			int b = color & 0xFF;

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int color1 = pixels1[(y * width) + x];
					// The mask is made from white and black, so only its red channel is read, as a
					// blend amount from 0 to 255.
					int amount = (pixels2[(y * width) + x] >> 16) & 0xFF;

					int r1 = (color1 >> 16) & 0xFF;
					int g1 = (color1 >> 8) & 0xFF;
					int b1 = color1 & 0xFF;

					// Linear blend where amount 0 keeps the source and 255 gives the overlay
					// color, e.g. source red 100, color red 255, amount 128 gives
					// (100*127+255*128)/255 = 177.
					r1 = MathUtils.clampByte(((r1 * (255 - amount)) + (r * amount)) / 255);
					g1 = MathUtils.clampByte(((g1 * (255 - amount)) + (g * amount)) / 255);
					b1 = MathUtils.clampByte(((b1 * (255 - amount)) + (b * amount)) / 255);

					// The source pixel's alpha is carried over unchanged.
					pixels3[(y * width) + x] = (color1 & 0xFF000000) | ((r1 << 16) & 0x00FF0000) | ((g1 << 8) & 0x0000FF00) | (b1 & 0x000000FF);
				}
			}

			mask.recycle();

			result = Bitmap.createBitmap(pixels3, width, height, Config.ARGB_8888);
		}
		catch (Exception e) {
		}

		// On any failure result stays null.
		return result;
	}
}
