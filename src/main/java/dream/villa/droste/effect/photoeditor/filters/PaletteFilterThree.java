/*
 * Preset colour table for PALETTE_THREE: nine rows, 0 to 8, of nine values each. The last group of
 * three is 246, 196, 74 in every row, while the first two groups vary. Other settings keep the
 * PatternEffect defaults.
 */
package dream.villa.droste.effect.photoeditor.filters;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class PaletteFilterThree extends PatternEffect {
    public PaletteFilterThree() {
        super();
        this.effectType = BaseEffect.EffectType.PALETTE_THREE;
        this.setTileColors(0, 191, 19, 57, 210, 90, 60, 246, 196, 74);
        this.setTileColors(1, 20, 20, 30, 142, 178, 71, 246, 196, 74);
        this.setTileColors(2, 61, 99, 153, 216, 86, 75, 246, 196, 74);
        this.setTileColors(3, 64, 54, 98, 192, 48, 64, 246, 196, 74);
        this.setTileColors(4, 192, 48, 64, 64, 84, 114, 246, 196, 74);
        this.setTileColors(5, 115, 134, 192, 142, 178, 71, 246, 196, 74);
        this.setTileColors(6, 200, 60, 64, 56, 64, 96, 246, 196, 74);
        this.setTileColors(7, 60, 60, 88, 229, 148, 183, 246, 196, 74);
        this.setTileColors(8, 216, 86, 75, 61, 99, 153, 246, 196, 74);
    }
}
