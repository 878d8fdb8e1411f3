/*
 * Preset colour table for PALETTE_FOUR: tileCount is set to 6 and rows 0 to 5 are filled, each
 * with twelve values whose first group of three is 0, 0, 0. The two range settings start at 3 and
 * 2 instead of their PatternEffect values.
 */
package dream.villa.droste.effect.photoeditor.filters;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class PaletteFilterFour extends PatternEffect {
    public PaletteFilterFour() {
        super();
        this.effectType = BaseEffect.EffectType.PALETTE_FOUR;
        this.ranges[0].setValue(3);
        this.ranges[1].setValue(2);
        this.tileCount = 6;
        this.setTileColors(0, 0, 0, 0, 98, 110, 108, 116, 164, 62, 240, 110, 100);
        this.setTileColors(1, 0, 0, 0, 250, 180, 56, 248, 182, 148, 184, 190, 206);
        this.setTileColors(2, 0, 0, 0, 56, 74, 146, 106, 156, 192, 58, 90, 58);
        this.setTileColors(3, 0, 0, 0, 220, 138, 70, 222, 150, 36, 212, 72, 60);
        this.setTileColors(4, 0, 0, 0, 200, 70, 90, 174, 168, 188, 218, 160, 60);
        this.setTileColors(5, 0, 0, 0, 114, 138, 74, 250, 248, 200, 236, 58, 44);
    }
}
