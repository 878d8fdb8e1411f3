/*
 * Applies brightness and then contrast as two separate ToneCurveEffect passes, skipping any pass
 * whose value is neutral (0 for brightness, 100 for contrast). Each pass yields a new bitmap. With
 * both values neutral the result is a copy of src, and any exception gives null.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class BrightnessContrastEffect extends BaseEffect
{
	public BrightnessContrastEffect()
	{
		this.effectType = EffectType.BRIGHTNESS_CONTRAST;
		this.parameters[0] = new RangeParameter("Brightness", 0, -200, 200);
		this.parameters[1] = new RangeParameter("Contrast", 100, 0, 500);
	}

	@Override
	public Bitmap filter(Bitmap src)
	{

		Bitmap dst = null;
		try
		{
			if (this.parameters[0].getValue() != 0)
			{
				ToneCurveEffect toneCurve = new ToneCurveEffect();
				// Scales -200..200 to -1..1, so 100 becomes 0.5.
				toneCurve.setBrightness(this.parameters[0].getValue() / 200.0F);
				dst = toneCurve.filter(src);
			}
			if (this.parameters[1].getValue() != 100)
			{
				ToneCurveEffect toneCurve = new ToneCurveEffect();
				toneCurve.setContrast(this.parameters[1].getValue() / 100.0F);
				if (dst == null)
				{
					dst = toneCurve.filter(src);
				}
				else
				{
					Bitmap temp = toneCurve.filter(dst);
					// The brightness result is only an intermediate, so it is recycled once the
					// contrast pass has produced its own bitmap.
					dst.recycle();
					dst = temp;
				}
			}
			if (dst == null) {
				dst = BitmapUtils.copy(src);
			}
		}
		catch (Exception e)
		{
			dst = null;
		}
		return dst;
	}
}
