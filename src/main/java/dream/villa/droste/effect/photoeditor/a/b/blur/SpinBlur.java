/*
 * Produces a rotational blur around the image centre: each output pixel averages samples taken on
 * the circle through it, spread over a range of angles on both sides of its own angle. The radius
 * parameter at index 0 sets how many one-degree steps are taken each way, and zero returns a copy
 * of the source. Averages go into a separate array so samples always read unblurred pixels, and
 * that array becomes a new ARGB_8888 bitmap.
 */
package dream.villa.droste.effect.photoeditor.a.b.blur;

import android.graphics.Bitmap;
import android.graphics.Point;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;

public final class SpinBlur extends BlurKernelBase {
	public SpinBlur() {
		super();
		this.type = EffectType.SPIN_BLUR;
		this.params[0] = new RangeParameter("Radius", "px", 10, 0, 100);
	}

	@Override
	public final Bitmap blurBitmap(Bitmap src) {
		Bitmap result = null;
		try {
			int uRadius = this.params[0].getValue();
			if (uRadius == 0)
				result = BitmapUtils.copy(src);
			else {
				int w = src.getWidth(), h = src.getHeight();
				int[] pixels = new int[w * h], nPixels = new int[w * h];
				src.getPixels(pixels, 0, w, 0, 0, w, h);

				Point CP = new Point();
				CP.x = w / 2;
				CP.y = h / 2;

				int kRadius = uRadius;
				// One degree in radians, so a radius of 10 spans -10 to +10 degrees around the
				// pixel's own angle, 21 samples in all.
				double t = 2 * Math.PI / 360;
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int sIndex, sx, sy, r = 0, g = 0, b = 0, cnt = 0;

						// Polar angle of the pixel relative to CP; q, from MathUtils.hypotInt of
						// the same offsets, serves as the radius of the sampling circle.
						double p = Math.atan2(y - CP.y, x - CP.x);
						double q = MathUtils.hypotInt(x - CP.x, y - CP.y);

						for (int j = -kRadius; j < kRadius + 1; j++) {
							double u = j * t;
							// The added and subtracted x cancel, so the sample is CP plus the
							// truncated rotated offset, and the same holds for sy.
							sx = x + (CP.x + (int) (q * Math.cos(p + u))) - x;
							sy = y + (CP.y + (int) (q * Math.sin(p + u))) - y;
							// Near the corners parts of the arc leave the image; those samples are
							// skipped, so fewer are averaged.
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
							nPixels[x + y * w] = (pixels[x + y * w] & 0xff000000) | (r << 16 & 0x00ff0000)
									| (g << 8 & 0x0000ff00) | (b & 0x000000ff);
						}
					}
				}
				result = Bitmap.createBitmap(nPixels, w, h, Bitmap.Config.ARGB_8888);
			}
		} catch (Exception e) { }
		// An exception anywhere is swallowed and null is returned.
		return result;
	}
}
