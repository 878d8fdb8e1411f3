/*
 * Sets up a shape mask effect with horizontal and vertical sizes in percent, an opacity, a switch
 * labelled Vertical = Horizontal that is on by default, and a choice of four shapes. It also holds
 * a RoundCornerFilter whose first parameter starts at 25 and a ShapeCutout. After randomizing, it
 * narrows the two size parameters.
 */
package dream.villa.droste.effect.photoeditor.effects;

import dream.villa.droste.effect.photoeditor.drawing.RoundCornerFilter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ChoiceParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.shape.ShapeCutout;

public final class ShapeMaskEffect extends BaseEffect
{
	private RoundCornerFilter sizeOption;
	private ShapeCutout overlay;
	
	public ShapeMaskEffect()
	{
		this.effectType = EffectType.SHAPE_MASK;
		this.parameters[0] = new RangeParameter("Horizontal", "%", 10, 1, 100);
		this.parameters[1] = new RangeParameter("Vertical", "%", 10, 1, 100);
		this.parameters[2] = new OpacityParameter();
		this.booleanParameters[0] = new BooleanParameter("Vertical = Horizontal", true);
		choiceParameters[0] = new ChoiceParameter("Shape", 0, new String[] {"Oval", "Rounded", "Heart", "Square"}, false);
		
		this.sizeOption = new RoundCornerFilter(EffectType.ROUND_CORNER);
		this.sizeOption.parameters[0].setValue(25);
		overlay = new ShapeCutout();

	}
	
	@Override
	public void randomize(boolean fullRandomize) {
		super.randomize(fullRandomize);

		// These calls run after super.randomize, so whatever they do to Horizontal and Vertical,
		// with bounds 5 and 15, is the last change to those two parameters.
		setParamRange(0, 5, 15);
		setParamRange(1, 5, 15);

	}
}
