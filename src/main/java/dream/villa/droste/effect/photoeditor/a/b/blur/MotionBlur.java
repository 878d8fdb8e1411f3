/*
 * Blurs a bitmap along one straight direction by averaging, for every pixel, the colors sampled
 * along a line through it. The constructor fills an angle parameter at index 0 and a radius
 * parameter at index 1. blurBitmap reads both on each call, so the bitmap it returns uses whatever
 * values they hold at that moment. Source pixels are read into one array and averages are written
 * into a second one, so every sample comes from the unblurred image. A zero radius returns a copy
 * of the source instead.
 */
package dream.villa.droste.effect.photoeditor.a.b.blur;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.AngleParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class MotionBlur extends BaseEffect {
	public MotionBlur() {
		super();
		this.type = EffectType.MOTION_BLUR;
		this.params[0] = new AngleParameter(0, 0, 180);
		this.params[1] = new RangeParameter("Radius", "px", 10, 0, 100);
	}

	@Override
	public final Bitmap blurBitmap(Bitmap src) {
		Bitmap result = null;
		try {
			int uAngle = this.params[0].getValue(), uRadius = this.params[1].getValue();
			if (uRadius == 0)
				result = BitmapUtils.copy(src);
			else {
				int w = src.getWidth(), h = src.getHeight();
				int[] pixels = new int[w * h], nPixels = new int[w * h];
				src.getPixels(pixels, 0, w, 0, 0, w, h);

				int kRadius = uRadius;
				// Direction of one step along the line, taken from 180 minus the angle: angle 0
				// gives dx = -1 and dy about 0, a horizontal line, while angle 90 gives dx about 0
				// and dy = 1, a vertical one.
				double dx = Math.cos((180-uAngle) / 180.0 * Math.PI), dy = Math.sin((180 - uAngle) / 180.0 * Math.PI);
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int sIndex, sx, sy, r = 0, g = 0, b = 0, cnt = 0;
						// Takes 2 * kRadius + 1 samples from -kRadius to +kRadius steps; the int
						// casts truncate toward zero, so nearby steps can land on the same pixel.
						for (int j = -kRadius; j < kRadius + 1; j++) {
							sx = (int) (j * dx) + x;
							sy = (int) (j * dy) + y;
							// Samples off the image are skipped rather than clamped, so pixels
							// near an edge average fewer samples.
							if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
								sIndex = sx + sy * w;
								r += (pixels[sIndex] >> 16) & 0xff;
								g += (pixels[sIndex] >> 8) & 0xff;
								b += pixels[sIndex] & 0xff;
								cnt++;
							}
						}
						if (cnt == 0)
							nPixels[x + y * w] = pixels[x + y * w];
						else {
							r = (r / cnt);
							g = (g / cnt);
							b = (b / cnt);
							// Alpha is kept from the original pixel and only the averaged red,
							// green and blue are packed in.
							nPixels[x + y * w] = (pixels[x + y * w] & 0xff000000) | (r << 16 & 0x00ff0000)
									| (g << 8 & 0x0000ff00) | (b & 0x000000ff);
						}
					}
				}
				result = Bitmap.createBitmap(nPixels, w, h, Bitmap.Config.ARGB_8888);
			}
		} catch (Exception e) { }
		// If any step throws, the exception is swallowed and null is returned.
		return result;
	}
}
