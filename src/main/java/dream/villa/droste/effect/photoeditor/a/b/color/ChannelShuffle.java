/*
 * Reorders each pixel's red, green and blue channels in place according to the choice at index 0,
 * keeping alpha. The five listed orders map onto switch cases 0 to 4; any other index falls
 * through and the pixel is written back unchanged.
 */
package dream.villa.droste.effect.photoeditor.a.b.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;

public final class ChannelShuffle extends BaseEffect {
	public ChannelShuffle() {
		super();
		this.type = EffectType.CHANNEL_SHUFFLE;
		this.choices[0] = new ChoiceParameter("Channels", 0, new String[] {
			BaseEffect.getLabel(EffectType.CHANNELS_BGR),
			BaseEffect.getLabel(EffectType.CHANNELS_BRG),
			BaseEffect.getLabel(EffectType.CHANNELS_GBR),
			BaseEffect.getLabel(EffectType.CHANNELS_GRB),
			BaseEffect.getLabel(EffectType.CHANNELS_RBG)
		}, false);
	}

	@Override
	public final int[] filterPixels(int[] pixels, int width, int height) {
		try {
			int m = this.choices[0].getIndex();
			int r, g, b, t;
			for (int i = 0; i < pixels.length; i++) {
				r = (pixels[i] >> 16) & 0xFF;
				g = (pixels[i] >> 8) & 0xFF;
				b = pixels[i] & 0xFF;
				// Each case assigns from the old values: (R,G,B) = (10,20,30) becomes (30,20,10)
				// in case 0, (30,10,20) in case 1 and (20,30,10) in case 2.
				switch (m) {
				case 0:
					t = r;
					r = b;
					b = t;
					break;
				case 1:
					t = r;
					r = b;
					b = g;
					g = t;
					break;
				case 2:
					t = r;
					r = g;
					g = b;
					b = t;
					break;
				case 3:
					t = r;
					r = g;
					g = t;
					break;
				case 4:
					t = b;
					b = g;
					g = t;
					break;
				}
				pixels[i] = (pixels[i] & 0xff000000) | (r << 16 & 0x00ff0000) | (g << 8 & 0x0000ff00) | (b & 0x000000ff);
			}
		} catch (Exception e) { }
		// Returns the same array it modified; if an exception stops the loop, the pixels processed
		// before it stay changed.
		return pixels;
	}

}
