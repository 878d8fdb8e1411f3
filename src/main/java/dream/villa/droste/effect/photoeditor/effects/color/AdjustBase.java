/*
 * Shared helper that moves an 8-bit level toward 0 or 255 by a percent: 100 at -50 gives 50, and
 * at +50 gives 177.
 */
package dream.villa.droste.effect.photoeditor.effects.color;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public class AdjustBase extends BaseEffect
{
	protected static int adjustChannel(int baseLevel, int percent)
	{
		if (percent < 0)
		{
			return baseLevel + ((baseLevel * percent) / 100);
		}
		if (percent > 0)
		{
			return baseLevel + (((255 - baseLevel) * percent) / 100);
		}
		return baseLevel;
	}

}
