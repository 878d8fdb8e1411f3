/*
 * Produces a sand texture colored around a chosen tint and, in the full variant, mixes it with the
 * image. generateSand fills each pixel with the tint jittered in hue, saturation and lightness.
 * apply builds that texture at full size, or at 1/scale size and then enlarges it, blurs it and
 * passes it through UnsharpMaskEffect.filterWithMask. For SAND_FULL, the sand's lightness is
 * shaded by a HueRotate copy of the source, and each pixel shows either the source or the sand
 * according to its weighted brightness against Coverage. The constructor's type decides which
 * parameters exist, and apply reads rangeParams[1] and [2] only for SAND_FULL.
 */
package dream.villa.droste.effect.photoeditor.effects.artistic;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.ColorConverter;
import dream.villa.droste.effect.photoeditor.color.HslColor;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.effects.color.UnsharpMaskEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.PreserveTransparencyParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects3.HueRotate;
import dream.villa.droste.effect.photoeditor.filter.Grayscale;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class SandEffect extends BaseEffect {
	private GaussianBlur blur = new GaussianBlur();
	private UnsharpMaskEffect blender = new UnsharpMaskEffect(EffectType.SHARPEN);

	/**
	 * For SAND_FULL, booleanParams[0] is Invert; for the other type it is a preserve-transparency
	 * flag. generateSand and the filterWithMask call read the same slot, so in the full variant
	 * that one flag also drives alpha copying and the mask argument.
	 */
	public SandEffect(int type) {
		effectType = type;

		if (type == EffectType.SAND_FULL) {
			rangeParams[0] = new RangeParameter("Scale", "", 1, 1, 5);

			rangeParams[1] = new RangeParameter("Coverage", "", 160, 0, 255);

			rangeParams[2] = new RangeParameter("Relief", "", 60, 0, 100);

			booleanParams[0] = new BooleanParameter("Invert", false);

			colorParams[0] = new ColorParameter("Sand Color", Color.rgb(204, 180, 140));
		}
		else {
			rangeParams[0] = new RangeParameter("Scale", "", 1, 1, 5);

			booleanParams[0] = new PreserveTransparencyParameter(true);

			colorParams[0] = new ColorParameter("Sand Color", Color.rgb(204, 180, 140));
		}
	}

	private Bitmap generateSand(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int[] pixels = new int[width * height];

		HslColor source = ColorConverter.fromArgb(colorParams[0].getColor());
		HslColor target = new HslColor();

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Hue varies by -5..+5 and saturation by -6..+6 percentage points around the tint.
				target.setHue(source.getHue() - 5 + random.nextInt(11));
				target.setSaturation(((source.getSaturation() * 100) - 6 + random.nextInt(13)) / 100f);

				// Picks a lightness band: 1% chance each of a bright or dark speck moved up to
				// L*50 points, 48% get -5..+3 points and 50% get -11..+7 points.
				int value = random.nextInt(200);

				if (value < 2) target.setLightness(((source.getLightness() * 100) + random.nextInt(Math.max(1, (int) (source.getLightness() * 50)))) / 100f);
				else if (value < 4) target.setLightness(((source.getLightness() * 100) - random.nextInt(Math.max(1, (int) (source.getLightness() * 50)))) / 100f);
				else if (value < 100) target.setLightness(((source.getLightness() * 100) - 5 + random.nextInt(9)) / 100f);
				else target.setLightness(((source.getLightness() * 100) - 11 + random.nextInt(19)) / 100f);

				// When set, each output pixel takes the alpha of the matching input pixel;
				// otherwise alpha is whatever toArgb gives.
				if (booleanParams[0].checked) {
					int alpha = (bitmap.getPixel(x, y) >> 24) & 0xFF;

					pixels[(y * width) + x] = ColorConverter.toArgbWithAlpha(target, alpha);
				}
				else {
					pixels[(y * width) + x] = ColorConverter.toArgb(target);
				}
			}
		}

		return Bitmap.createBitmap(pixels, width, height, Config.ARGB_8888);
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Bitmap result = null;
		int scale = rangeParams[0].getValue();

		// Scale 1 gives per-pixel grain; larger scales build the sand smaller and enlarge it, e.g.
		// scale 3 on 900x600 starts at 300x200, so grains become soft 3-pixel blobs after the blur
		// of 5.
		if (scale == 1) {
			result = generateSand(bitmap);
		}
		else {
			// Max(1, ...) keeps the small bitmap at least 1x1 when the image is narrower or
			// shorter than scale.
			Bitmap lower = BitmapUtils.createFilled(Math.max(1, width / scale), Math.max(1, height / scale), Color.WHITE, false);

			Bitmap temp = generateSand(lower);

			lower.recycle();

			Bitmap mark = BitmapUtils.scaleToFit(temp, width, height);

			temp.recycle();

			blur.rangeParams[0].setValue(5);

			temp = blur.apply(mark);

			mark.recycle();

			// The source goes in as the mask only when booleanParams[0] is checked, otherwise
			// null.
			result = blender.filterWithMask(temp, booleanParams[0].checked ? bitmap : null);

			temp.recycle();
		}

		if (effectType == EffectType.SAND_FULL) {
			int coverage = rangeParams[1].getValue();

			HueRotate hue = new HueRotate();
			// The blue channel of this hue-rotated copy shades the sand in the loop below.
			Bitmap target = hue.apply(bitmap);

			width = result.getWidth();
			height = result.getHeight();

			int[] pixels1 = new int[width * height];
			int[] pixels2 = new int[width * height];
			int[] pixels3 = new int[width * height];

			bitmap.getPixels(pixels1, 0, width, 0, 0, width, height);
			result.getPixels(pixels2, 0, width, 0, 0, width, height);
			target.getPixels(pixels3, 0, width, 0, 0, width, height);

			int strength = rangeParams[2].getValue();
			boolean invert = booleanParams[0].checked;

			float[] redWeights = Grayscale.redWeights();
			float[] greenWeights = Grayscale.greenWeights();
			float[] blueWeights = Grayscale.blueWeights();

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int color1 = pixels2[(y * width) + x];

					HslColor color2 = ColorConverter.fromArgb(color1);

					// Lightness becomes L*((100-strength) + strength*blue/255)/75, e.g. strength
					// 60 gives L*100/75 where blue is 255 and L*40/75 where blue is 0.
					color2.setLightness(((color2.getLightness() * (100 - strength)) + (color2.getLightness() * strength * (pixels3[(y * width) + x] & 0xFF) / 255f)) / 75);

					color1 = ColorConverter.toArgb(color2);

					int color = pixels1[(y * width) + x];

					int r1 = (color >> 16) & 0xFF;
					int g1 = (color >> 8) & 0xFF;
					int b1 = color & 0xFF;

					int opacity = 255;

					// Pixels darker than the coverage level show the sand.
					if ((int) (redWeights[r1] + greenWeights[g1] + blueWeights[b1]) < coverage) {
						opacity = 0;
					}

					// Invert swaps which side of the Coverage threshold keeps the source.
					if (invert) {
						opacity = 255 - opacity;
					}

					int r2 = (color1 >> 16) & 0xFF;
					int g2 = (color1 >> 8) & 0xFF;
					int b2 = color1 & 0xFF;

					// Opacity is only 0 or 255, so each pixel is either the source color or the
					// shaded sand, with the source alpha kept.
					r2 = ((r1 * opacity) + ((255 - opacity) * r2)) / 255;
					g2 = ((g1 * opacity) + ((255 - opacity) * g2)) / 255;
					b2 = ((b1 * opacity) + ((255 - opacity) * b2)) / 255;

					pixels2[(y * width) + x] = (color & 0xFF000000) | ((r2 << 16) & 0x00FF0000) | ((g2 << 8) & 0x0000FF00) | (b2 & 0x000000FF);
				}
			}

			target.recycle();
			result.recycle();

			result = Bitmap.createBitmap(pixels2, width, height, Config.ARGB_8888);
		}

		return result;
	}

	@Override
	public void setDefaults(boolean reset) {
		super.setDefaults(reset);

		// Scale gets the 1..3 range through setRange, and the tint is restored to the default sand
		// color.
		setRange(0, 1, 3);

		colorParams[0].setColor(Color.rgb(204, 180, 140));
	}
}
