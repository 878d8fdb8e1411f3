/*
 * Edge-preserving blur: a bell-shaped kernel from BlurKernelBase.buildKernel is run along rows.
 * For each colour channel, only neighbours whose value lies within Threshold of the centre pixel's
 * value take part, so strong edges stay sharp while flat areas smooth out. apply runs that row
 * pass twice around a pair of OrthogonalTransform steps, so the second pass works on the
 * transformed image, and it then transforms the result again. buildKernel must run before
 * blurHorizontal, because the pass reads the shared kernel and kernelSize fields. Intermediate
 * bitmaps are recycled as soon as they are consumed; the input bitmap is never recycled.
 */
package dream.villa.droste.effect.photoeditor.a.b.blur;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.layout.OrthogonalTransform;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class BilateralBlur extends BlurKernelBase {

	public BilateralBlur() {

		effectType = EffectType.BILATERAL_BLUR;

		// Default radius 20, allowed 5 to 200; the radius is passed to buildKernel as the kernel
		// length, so 20 becomes a 19-tap kernel.
		parameters[0] = new RangeParameter("Radius", "px", 20, 5, 200);
		// Compared against 0–255 channel differences; 0 admits only neighbours with exactly the
		// same value as the centre.
		parameters[1] = new RangeParameter("Threshold", "", 10, 0, 100);
	}

	@Override
	public final Bitmap apply(Bitmap bitmap) {
		
		try{
			
		int radius = parameters[0].getValue();

		if (radius == 0) {

			// A zero radius returns a copy, so the caller always gets a bitmap distinct from its
			// input.
			bitmap = BitmapUtils.copy(bitmap);
		} else {

			buildKernel(radius);

			// horizontal pass, transform, second horizontal pass, transform back
			Bitmap blurred = blurHorizontal(bitmap);
			if (blurred == null) {

				bitmap = null;
			} else {

				OrthogonalTransform transform = new OrthogonalTransform(EffectType.ORTHOGONAL_1);
				Bitmap temp = transform.apply(blurred);
				// If this transform yields null, the once-blurred image is returned instead of
				// nothing.
				if (temp == null) {

					bitmap = blurred;
				} else {

					// The first-pass bitmap is recycled only after the transform has produced its
					// own result.
					blurred.recycle();

					blurred = blurHorizontal(temp);
					temp.recycle();
					if (blurred == null) {

						bitmap = null;
					} else {

						transform = new OrthogonalTransform(EffectType.ORTHOGONAL_2);
						temp = transform.apply(blurred);
						blurred.recycle();
						bitmap = temp;
					}
				}
			}
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// After an exception, whatever bitmap last held is returned, e.g. the untouched input if
		// the first pass throws.
		return bitmap;
	}

	@Override
	public final Bitmap blurHorizontal(Bitmap original) {

		int width = original.getWidth();
		int height = original.getHeight();
		int[] rgb = new int[width * height];
		int[] rgbH = new int[width * height];

		original.getPixels(rgbH, 0, width, 0, 0, width, height);

		double red, green, blue, alpha;
		int redW, greenW, blueW, alphaW;
		int factor;
		int columnCount;
		int pixel;

		int sa, sr, sg, sb;

		int threshold = parameters[1].getValue();
		// Clamping to width / 2 keeps the window no wider than the row; a 1-pixel-wide image gets
		// radius 0 and each pixel averages only itself.
		int kernelRadius = Math.min(kernelSize / 2, width / 2);

		for (int y = 0; y < height; y++) {

			for (int x = 0; x < width; x++) {

				sa = rgbH[y * width + x] >> 24 & 0xff;
				sr = rgbH[y * width + x] >> 16 & 0xff;
				sg = rgbH[y * width + x] >> 8 & 0xff;
				sb = rgbH[y * width + x] & 0xff;

				redW = greenW = blueW = alphaW = 0;
				red = green = blue = alpha = 0;
				factor = 0;
				for (int kx = -kernelRadius; kx <= kernelRadius; kx++) {

					columnCount = x + kx;
					if (columnCount >= 0 && columnCount < width) {

						// kx + kernelSize / 2 maps the signed offset to a kernel index, and the
						// clamp on kernelRadius keeps that index inside the array.
						factor = kernel[kx + kernelSize / 2];
						pixel = rgbH[y * width + x + kx];
						// Each channel is tested on its own, so a neighbour can add its red but
						// not its blue; e.g. threshold 10, centre red 100: a neighbour red of 108
						// counts, 115 does not.
						int sumA = (pixel >> 24 & 0xff);
						int sumR = (pixel >> 16 & 0xff);
						int sumG = (pixel >> 8 & 0xff);
						int sumB = (pixel & 0xff);

						// only neighbours close to the source value contribute
						if (Math.abs(sumA - sa) <= threshold) {

							alpha += sumA * factor;
							alphaW += factor;
						}

						if (Math.abs(sumR - sr) <= threshold) {

							red += sumR * factor;
							redW += factor;
						}

						if (Math.abs(sumG - sg) <= threshold) {

							green += sumG * factor;
							greenW += factor;
						}

						if (Math.abs(sumB - sb) <= threshold) {

							blue += sumB * factor;
							blueW += factor;
						}
					}
				}

				// The source pixel always passes its own test, so the weight is nonzero.
				if (alphaW != 0) {

					// Each channel is divided by its own weight sum, so excluded neighbours do not
					// pull the average toward zero.
					alpha /= alphaW;
				}

				if (redW != 0) {

					red /= redW;
				}

				if (greenW != 0) {

					green /= greenW;
				}

				if (blueW != 0) {

					blue /= blueW;
				}

				alpha = Math.max(0.0, Math.min(255.0, alpha));
				red = Math.max(0.0, Math.min(255.0, red));
				green = Math.max(0.0, Math.min(255.0, green));
				blue = Math.max(0.0, Math.min(255.0, blue));

				// & binds tighter than |, so each shifted channel is masked into its own byte
				// before the four are joined.
				rgb[y * width + x] = 0xff000000 & ((int) alpha << 24) | 0x00ff0000 & ((int) red << 16) | 0x0000ff00 & ((int) green << 8) | 0x000000ff & (int) blue;
			}
		}

		original = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
		return original;
	}
}
