/*
 * Applies a radial zoom blur: each pixel averages samples on the line running through it toward
 * and away from the image centre. The blur length grows in proportion to the pixel's distance from
 * the centre, and reaches the radius parameter (index 0, default 50) at maxDist. A zero radius
 * returns a copy of the source. Averages are written into a second array so every sample reads
 * unblurred pixels, and that array becomes the new ARGB_8888 bitmap.
 */
package dream.villa.droste.effect.photoeditor.a.b.blur;

import android.graphics.Bitmap;
import android.graphics.Point;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;

public final class ZoomBlur extends BaseEffect {
	public ZoomBlur() {
		super();
		this.type = EffectType.ZOOM_BLUR;
		this.params[0] = new RangeParameter("Radius", "px", 50, 0, 100);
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

				// Reference distance from the centre to the half-size point, at which kRadius
				// equals uRadius.
				double maxDist = MathUtils.hypotInt(w / 2, h / 2);
				Point CP = new Point();
				CP.x = (w / 2);
				CP.y = (h / 2);

				int kRadius;
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int sIndex, sx, sy, r = 0, g = 0, b = 0, cnt = 0;

						double q = MathUtils.hypotInt(x - CP.x, y - CP.y);
						// At the centre there is no direction to step along, and dividing by q
						// would fail, so the pixel is copied unchanged.
						if (q == 0)
							nPixels[x + y * w] = pixels[x + y * w];
						else {
							// Unit vector pointing from the centre out through this pixel.
							double dx = (x - CP.x) / q;
							double dy = (y - CP.y) / q;

							// the blur length grows with the distance from the centre
							kRadius = (int) (q * uRadius / maxDist);
							// Example: with q at half of maxDist and uRadius 50, kRadius is 25,
							// giving 51 samples; pixels close enough to the centre get kRadius 0
							// and average only themselves.
							for (int j = -kRadius; j < kRadius + 1; j++) {
								sx = (int) (x + j * dx);
								sy = (int) (y + j * dy);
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
				}
				result = Bitmap.createBitmap(nPixels, w, h, Bitmap.Config.ARGB_8888);
			}
		} catch (Exception e) { }
		// Any exception is swallowed and null is returned.
		return result;
	}
}
