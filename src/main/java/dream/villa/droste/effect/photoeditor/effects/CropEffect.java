/*
 * Configures the selection tool as an effect: width and height in pixels, an Oval switch, a Ratio
 * choice and a help text shown to the user. The constructor sets the effect type and fills the
 * base class's parameter arrays. The other fields are selection state that starts at fixed values:
 * no crop rectangle, an anchor at the origin, a scale of 1 and no clip rectangle.
 */
package dream.villa.droste.effect.photoeditor.effects;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class CropEffect extends BaseEffect
{
	/**
	 * Stays null until something assigns it; the constructor does not.
	 */
	public RectF cropRect = null;
	protected PointF anchor = new PointF(0.0F, 0.0F);
	// Width/height ratios for the fixed-ratio choices
	private final float[] ratios = new float[] {
			1.0F, 1.5F, 1.0F/1.5F, 4.0F/3.0F, 3.0F/4.0F,
			5.0F/3.0F, 3.0F/5.0F, 5.0F/4.0F, 4.0F/5.0F,
			16.0F/9.0F, 9.0F/16.0F, 2.0F, 0.5F};
	
	private float scale = 1.0F;
	private Rect clipRect = null;
	
	public CropEffect()
	{
		this.effectType = EffectType.SELECTION;

		// Sizes start at 400 px and are capped by ScreenSize.getMemoryBasedSize().
		this.parameters[0] = new RangeParameter("Width", "px", 400, 1, ScreenSize.getMemoryBasedSize());
		this.parameters[1] = new RangeParameter("Height", "px", 400, 1, ScreenSize.getMemoryBasedSize());
		
		this.booleanParameters[0] = new BooleanParameter("Oval", false);
		
		// Default index 0 is No fixed ratio. The last 13 labels run in the same order as the
		// ratios array, so 3 : 2 pairs with 1.5 and 16 : 9 pairs with 16/9.
		this.choiceParameters[0] = new ChoiceParameter("Ratio", 0, new String[] {
				"No fixed ratio",
				"Original picture",
				"1 : 1",
				"3 : 2",
				"2 : 3",
				"4 : 3",
				"3 : 4",
				"5 : 3",
				"3 : 5",
				"5 : 4",
				"4 : 5",
				"16 : 9",
				"9 : 16",
				"2 : 1",
				"1 : 2"}, false);
		
		this.description = "Use the selection tool to make selections. If you select a part of the picture all adjustments and effects will be applied only to the selected area. Choose Image > Crop to crop the selected area or use Copy and Paste to copy your selection and paste it.";
		
	}
}
