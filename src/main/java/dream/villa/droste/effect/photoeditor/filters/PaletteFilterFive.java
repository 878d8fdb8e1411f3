/*
 * Preset colour table for the PALETTE_FIVE pattern effect: nine rows, indices 0 to 8, each passed
 * to setTileColors as twelve values from 0 to 255 in four groups of three, matching
 * ColorParameter's three-number constructor. tileCount, ranges and flags keep their PatternEffect
 * defaults.
 */
package dream.villa.droste.effect.photoeditor.filters;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class PaletteFilterFive extends PatternEffect {
    public PaletteFilterFive() {
        super();
        this.effectType = BaseEffect.EffectType.PALETTE_FIVE;
        this.setTileColors(0, 0, 120, 192, 200, 0, 0, 255, 234, 210, 200, 0, 0);
        this.setTileColors(1, 0, 20, 0, 64, 212, 212, 255, 224, 0, 255, 218, 224);
        this.setTileColors(2, 200, 0, 0, 0, 184, 0, 255, 200, 0, 0, 136, 0);
        this.setTileColors(3, 0, 130, 190, 160, 190, 200, 172, 200, 172, 20, 180, 210);
        this.setTileColors(4, 0, 0, 70, 234, 0, 128, 180, 0, 0, 200, 176, 0);
        this.setTileColors(5, 0, 130, 0, 250, 230, 200, 255, 224, 0, 64, 212, 212);
        this.setTileColors(6, 0, 180, 210, 0, 160, 210, 255, 180, 0, 255, 224, 224);
        this.setTileColors(7, 0, 150, 0, 0, 130, 190, 130, 220, 220, 236, 0, 136);
        this.setTileColors(8, 0, 0, 0, 220, 0, 0, 255, 224, 0, 255, 224, 170);
    }
}
