/*
 * Holds grid settings: a size in pixels, Show grid and Snap to grid switches that both start off,
 * and a mid-grey color. It defines no process method of its own.
 */
package dream.villa.droste.effect.photoeditor.drawing;

import android.graphics.Color;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class GridEffect extends BaseEffect {
    public GridEffect() {
        this.type = BaseEffect.EffectType.GRID;
        this.parameters[0] = new RangeParameter("Size", "px", 50, 5, 400);
        this.booleans[0] = new BooleanParameter("Show grid", false);
        this.booleans[1] = new BooleanParameter("Snap to grid", false);
        this.colorParams[0] = new ColorParameter("Color", Color.rgb(128, 128, 128));
    }

    @Override
    public final void randomize(boolean withColors) {
        // Only the color is randomized. Size and both switches keep their values, and withColors
        // is not read.
        this.colorParams[0].setColor(RandomColors.randomColor(this.random));
    }
}
