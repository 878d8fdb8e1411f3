/*
 * Separable weighted blur shared by the blur effects: buildKernel fills an odd-length integer
 * kernel with bell-shaped weights, blurHorizontal averages each row with them, and apply follows
 * that with the same averaging down each column. Both passes divide by the sum of the weights that
 * actually fell inside the image, so border pixels are not darkened. Subclasses must call
 * buildKernel before apply or blurHorizontal, because both read kernel and kernelSize; the kernel
 * stays in place until the next build.
 */
package dream.villa.droste.effect.photoeditor.a.b.blur;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

abstract public class BlurKernelBase extends BaseEffect {

	/**
	 * Weights indexed 0 to kernelSize - 1, symmetric about the largest one at kernelSize / 2.
	 */
	protected int[] kernel;
	/**
	 * buildKernel sets centerWeight to the sum of every weight, not only the middle one.
	 */
	protected int kernelSize, centerWeight;

	@Override
	public Bitmap apply(Bitmap original) {
		
		Bitmap output = null;
		
		try{
			
		// Any exception makes apply return null; temp is recycled here, but the original stays
		// with the caller.
		Bitmap temp = blurHorizontal(original);
		if (temp != null) {

			int width = temp.getWidth();
			int height = temp.getHeight();
			int[] rgba = new int[width * height];
			int[] rgbaH = new int[width * height];

			temp.getPixels(rgbaH, 0, width, 0, 0, width, height);

			double red, green, blue, alpha;
			int factor;
			int rowCount;
			int weight;
			int pixel;

			// The radius is clamped to half the height, so the window never spans more rows than
			// the image has; the taps stay centred on the kernel's middle weight.
			int kernelRadius = Math.min(kernelSize / 2, height / 2);

			for (int y = 0; y < height; y++) {

				for (int x = 0; x < width; x++) {

					red = green = blue = alpha = 0;
					factor = 0;
					for (int kx = -kernelRadius; kx <= kernelRadius; kx++) {

						rowCount = y + kx;
						if (rowCount >= 0 && rowCount < height) {

							// rowCount - y is the tap offset kx, so this reads the same kernel
							// slot as the row pass does.
							weight = kernel[rowCount - y + kernelSize / 2];
							factor += weight;
							pixel = rgbaH[rowCount * width + x];

							// Channel times weight stays within int, because the weights built
							// stay below about 3·10^5 and 255 times that is far under the int
							// limit.
							alpha += ((pixel >> 24) & 0xff) * weight;
							red += ((pixel >> 16) & 0xff) * weight;
							green += ((pixel >> 8) & 0xff) * weight;
							blue += (pixel & 0xff) * weight;
						}
					}

					// Dividing by the sum of in-bounds weights renormalises at the edges: with
					// kernel {1, 258, 1}, the top row becomes (258·p0 + p1) / 259.
					if (factor != 0) {

						red /= factor;
						green /= factor;
						blue /= factor;
						alpha /= factor;
					}

					// The clamp bounds the values before the int casts, which truncate, so 127.9
					// becomes 127.
					alpha = Math.max(0.0, Math.min(255.0, alpha));
					red = Math.max(0.0, Math.min(255.0, red));
					green = Math.max(0.0, Math.min(255.0, green));
					blue = Math.max(0.0, Math.min(255.0, blue));

					rgba[y * width + x] = 0xff000000 & ((int) alpha << 24) | 0x00ff0000 & ((int) red << 16) | 0x0000ff00 & ((int) green << 8) | 0x000000ff & (int) blue;
				}
			}

			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			output.setPixels(rgba, 0, width, 0, 0, width, height);
			temp.recycle();
		}
		}catch(Exception e){
			
			output = null;
		}
		
		return output;
	}

	public Bitmap blurHorizontal(Bitmap original) {
		
		Bitmap temp =null;
		
		int width = original.getWidth();
		int height = original.getHeight();
		int[] rgb = new int[width * height];
		int[] rgbH = new int[width * height];

		original.getPixels(rgbH, 0, width, 0, 0, width, height);

		double red, green, blue, alpha;
		int factor;
		int columnCount;
		int weight;
		int pixel;

		// Clamping to width / 2 keeps the window no wider than the image; a 1-pixel-wide image
		// gets radius 0 and is copied through.
		int kernelRadius = Math.min(kernelSize / 2, width / 2);

		for (int y = 0; y < height; y++) {

			for (int x = 0; x < width; x++) {

				red = green = blue = alpha = 0;
				factor = 0;
				for (int kx = -kernelRadius; kx <= kernelRadius; kx++) {

					columnCount = x + kx;
					if (columnCount >= 0 && columnCount < width) {

						weight = kernel[columnCount - x + kernelSize / 2];
						factor += weight;
						pixel = rgbH[y * width + columnCount];
						alpha += ((pixel >> 24) & 0xff) * weight;
						red += ((pixel >> 16) & 0xff) * weight;
						green += ((pixel >> 8) & 0xff) * weight;
						blue += (pixel & 0xff) * weight;
					}
				}

				if (factor != 0) {

					red /= factor;
					green /= factor;
					blue /= factor;
					alpha /= factor;
				}

				alpha = Math.max(0.0, Math.min(255.0, alpha));
				red = Math.max(0.0, Math.min(255.0, red));
				green = Math.max(0.0, Math.min(255.0, green));
				blue = Math.max(0.0, Math.min(255.0, blue));

				rgb[y * width + x] = 0xff000000 & ((int) alpha << 24) | 0x00ff0000 & ((int) red << 16) | 0x0000ff00 & ((int) green << 8) | 0x000000ff & (int) blue;
			}
		}

		temp = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
		
		return temp;
	}

	protected final void buildKernel(int radius) {

		try {

			int size = radius;

			// An even radius is made odd by dropping one, so there is a single centre tap: 20
			// becomes 19, while 5 stays 5.
			if (size % 2 == 0) {

				size--;
			}

			// Anything under 3, zero and negative radii included, becomes the minimum 3-tap
			// kernel.
			if (size < 3) {

				size = 3;
			}

			kernel = new int[size];
			kernelSize = size;

			int center = size / 2;

			// the spread is taken from the requested radius, not from the odd kernel size; radius 1
			// spreads like 2, or the centre weight exp(50) would not fit an int
			double rr = Math.max(radius, 2) * 2 * Math.max(radius, 2);
			double rl = center * center;
			// val = exp(100·center²/rr) is chosen so that the outermost weight works out to about
			// exp(0) = 1; for radius 5 (center 2, rr 50), val is exp(8) ≈ 2980.
			double val = Math.exp(100 * rl / rr);

			kernel[center] = (int) val;
			centerWeight = (int) val;

			for (int i = 1; i <= center; i++) {
				
				// Side weights are val·exp(-100·i²/rr); radius 5 gives {1, 403, 2980, 403, 1}. The
				// floor of 1 stops the edge taps truncating to 0.
				int val2 = Math.max(1,(int) (val * Math.exp(-100 * i * i / rr)));
				kernel[center - i] = val2;
				kernel[center + i] = val2;

				centerWeight += val2 *2;
			}
		} catch (Exception e) {

		}
	}
}
