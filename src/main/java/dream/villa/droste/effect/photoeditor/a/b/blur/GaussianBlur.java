/*
 * Gaussian blur built on BlurKernelBase's two-pass averaging. For images at least 64 px on each
 * side, with a radius below half of each side, apply blurs a copy scaled by the Resize effect
 * using a kernel as long as the radius. It then stretches the result, with bitmap filtering, over
 * a transparent canvas of the original size. Otherwise it blurs at full size with a kernel of
 * 2·radius + 1 taps, and forceDirect selects that full-size path whatever the image size.
 */
package dream.villa.droste.effect.photoeditor.a.b.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.layout.Resize;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class GaussianBlur extends BlurKernelBase {

	private Resize preBlur;
	private boolean forceDirect=false;

	public GaussianBlur() {

		this(false,10);
	}

	public GaussianBlur(int amount) {

		this(false,amount);
	}

	public GaussianBlur(boolean forceDirect,int amount) {

		this.preBlur = new Resize();

		this.effectType = EffectType.GAUSSIAN_BLUR;
		this.forceDirect = forceDirect;
		// Radius is limited to 1..200; the no-argument constructor uses 10.
		this.parameters[0] = new RangeParameter("Radius", "px", amount, 1, 200);
		this.preBlur.scaleParameters[0].setValue(6);
	}

	@Override
	public final Bitmap apply(Bitmap bitmap) {

		int radius = parameters[0].getValue();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// large images are blurred on a scaled copy, then drawn back at full size
		if(forceDirect==false&&width >= 64 && height >= 64 && radius < width / 2 && radius < height / 2)
		{
			
			buildKernel(radius);

			Bitmap scaled = preBlur.apply(bitmap);
			Bitmap temp = super.apply(scaled);
			scaled.recycle();
					
			bitmap = BitmapUtils.createTransparent(width, height);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);

			canvas.drawBitmap(temp, new Rect(0, 0, temp.getWidth(), temp.getHeight()), new Rect(0, 0, width, height), paint);
			temp.recycle();
		} 
		else
		{
			// The full-size kernel reaches radius pixels on each side: radius 10 gives 21 taps.
			buildKernel(radius * 2 + 1);

			bitmap = super.apply(bitmap);
		} 

		return bitmap;
	}
}
