/*
 * Darkens the image toward its corners. apply builds a black mask at a quarter of the image size,
 * whose alpha ramps up with distance from the centre, and softens it with a full-size-path
 * Gaussian blur. It then draws the mask stretched and filtered over a copy of the input. The input
 * bitmap is left untouched, and any exception yields null.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.MathUtils;

public final class VignetteFilter extends BaseEffect {

	public VignetteFilter() {

		effectType = EffectType.VIGNETTE;
		parameters[0] = new RangeParameter("Size", "%", 50, 1, 100);
		parameters[1] = new OpacityParameter(75);
	}

	@Override
	public final Bitmap apply(Bitmap bitmap) {
		
		Bitmap result = null;
		
		try{
			
		int size = parameters[0].getValue();
		int opacity = parameters[1].getValue();

		// the mask is built at a quarter of the size and scaled up when drawn
		int w = bitmap.getWidth() / 4;
		int h = bitmap.getHeight() / 4;

		int[] output = new int[w * h];

		float maxDist = MathUtils.hypot(w, h) / 2.0f;
		// Size sets where the ramp starts: at 50 % the mask stays clear out to half the
		// centre-to-corner distance, and at 100 % it darkens from the centre outward.
		float minDist = maxDist * (100 - size) / 100.0f;

		float d, t;
		float dx = w / 2;
		float dy = h / 2;

		float distance = maxDist - minDist;

		for (int y = 0; y < h; y++) {

			for (int x = 0; x < w; x++) {

				d = MathUtils.hypot(x - dx, y - dy);
				if (d > minDist) {

					// Alpha grows linearly to opacity·255/100 at the corner distance; e.g. a
					// 1000×800 image gives a 250×200 mask with maxDist ≈ 160, and at a corner with
					// opacity 75, t ≈ 191.
					t = (opacity < 100) ? (d - minDist) * (opacity * 255) / distance / 100.0f : (d - minDist) * 255.0f / distance;
					output[y * w + x] = 0xff000000 & ((int) t << 24);
				} else {

					output[y * w + x] = 0x00000000;
				}
			}
		}

		// An image under 4 px on a side gives a zero mask dimension, which Bitmap.createBitmap
		// rejects; the catch then returns null.
		Bitmap alpha = Bitmap.createBitmap(output, w, h, Bitmap.Config.ARGB_8888);

		// forceDirect skips GaussianBlur's scaled path; radius 50 becomes a 101-tap kernel, whose
		// reach is clamped to half the mask's size.
		GaussianBlur blur = new GaussianBlur(true, 50);
		Bitmap blurred = blur.apply(alpha);
		alpha.recycle();

		result = BitmapUtils.copy(bitmap);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		canvas.drawBitmap(blurred, new Rect(0, 0, w, h), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
		
		blurred.recycle();
		
		}catch(Exception e){
			
			result = null;
		}
		
		return result;
	}

	@Override
	public void setActive(boolean active) {

		setRange(0, 20, 80);
		setRange(1, 50, 100);
	}
}
