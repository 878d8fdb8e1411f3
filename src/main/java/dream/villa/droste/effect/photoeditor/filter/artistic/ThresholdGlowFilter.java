/*
 * Turns the image gray, keeps a copy of the gray values, brightens the gray pixels with a tone
 * curve, and renders a four-corner gradient into a separate buffer. Each pixel then shows the
 * gradient where its inverted gray level is under Threshold, the toned gray where that level is 16
 * or more above it, and a blend in the 16-level band between. Work happens in place on the pixels
 * array. The gradient's corner settings live in this effect's savedParams slots 0–3; they are
 * copied into the gradient's slots 1–4 before rendering, and back again in setActive.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.color.ToneCurveEffect;
import dream.villa.droste.effect.photoeditor.drawing.FourCornerGradient;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.filter.Grayscale;

public final class ThresholdGlowFilter extends BaseEffect {

	private Grayscale grayscale;
	private ToneCurveEffect toneCurve;
	private FourCornerGradient gradient;

	public ThresholdGlowFilter() {

		this.grayscale = new Grayscale();
		this.toneCurve = new ToneCurveEffect();
		this.gradient = new FourCornerGradient();

		this.effectType = EffectType.THRESHOLD_GLOW;
		this.parameters[0] = new RangeParameter("Threshold", 100, 0, 255);
		this.parameters[1] = new RangeParameter("Brightness", 40, 0, 100);

		// Seeds this effect's slots from the gradient's current slots 1–4.
		this.savedParams[0] = gradient.savedParams[1].copy();
		this.savedParams[1] = gradient.savedParams[2].copy();
		this.savedParams[2] = gradient.savedParams[3].copy();
		this.savedParams[3] = gradient.savedParams[4].copy();
	}

	@Override
	public final int[] applyFilter(int[] pixels, int width, int height) {
		
		try {

			int threshold = this.parameters[0].getValue();

			grayscale.options[0].locked = true;
			grayscale.applyFilter(pixels, width, height);
			
			int [] original=null;
			
			if(pixels!=null){
				
				// The gray copy is taken before the tone curve, so the threshold test uses gray
				// levels that Brightness does not affect.
				original = new int[pixels.length];
				for(int i=0;i<pixels.length;i++){
					
					original[i]=pixels[i];
				}
			}

			// Brightness 0..100 maps to 0.5..1.0; the default 40 gives 0.7.
			this.toneCurve.setBrightness((this.parameters[1].getValue() + 100) / 200.0f);
			this.toneCurve.applyFilter(pixels, width, height);

			int[] filterPixels = new int[width * height];

			// copy saved parameters to gradient
			this.gradient.savedParams[1].assignFrom(this.savedParams[0]);
			this.gradient.savedParams[2].assignFrom(this.savedParams[1]);
			this.gradient.savedParams[3].assignFrom(this.savedParams[2]);
			this.gradient.savedParams[4].assignFrom(this.savedParams[3]);
			this.gradient.applyFilter(filterPixels, width, height);

			int rp, gp, bp; // pixel (rbg)
			int rf, gf, bf; // filter (rbg)
			int a; // inverted gray level

			for (int y = 0; y < height; y++) {

				for (int x = 0; x < width; x++) {

					rp = pixels[y * width + x] >> 16 & 0xff;
					gp = pixels[y * width + x] >> 8 & 0xff;
					bp = pixels[y * width + x] & 0xff;

					rf = filterPixels[y * width + x] >> 16 & 0xff;
					gf = filterPixels[y * width + x] >> 8 & 0xff;
					bf = filterPixels[y * width + x] & 0xff;

					// Subtraction binds before &, so this is the low byte of 255 minus the packed
					// pixel, which equals 255 minus its blue byte: the gray level for a gray
					// pixel.
					a = 255 - original[y * width + x] & 0xff;

					if (a >= threshold) {

						// Inside the band, a - threshold runs 0..15 and shifts the mix from
						// gradient to pixel: threshold 100 with a = 108 gives an even
						// half-and-half blend.
						if (a < threshold + 16) {

							a -= threshold;
							bf = (bf * (16 - a) + bp * a) / 16;
							gf = (gf * (16 - a) + gp * a) / 16;
							rf = (rf * (16 - a) + rp * a) / 16;
						} else {

							rf = rp;
							gf = gp;
							bf = bp;
						}
					}

					// Alpha comes from the toned pixel; only RGB is replaced.
					pixels[y * width + x] = (pixels[y * width + x] & 0xff000000) | (rf << 16 & 0xff0000) | (gf << 8 & 0xff00) | (bf & 0xff);
				}
			}

		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public void setActive(boolean active) {

		// Here the copies run from the gradient to this effect, the reverse of applyFilter, so
		// values the gradient holds after activation land in savedParams.
		this.gradient.setActive(active);

		this.savedParams[0].assignFrom(this.gradient.savedParams[1]);
		this.savedParams[1].assignFrom(this.gradient.savedParams[2]);
		this.savedParams[2].assignFrom(this.gradient.savedParams[3]);
		this.savedParams[3].assignFrom(this.gradient.savedParams[4]);
	}

}
