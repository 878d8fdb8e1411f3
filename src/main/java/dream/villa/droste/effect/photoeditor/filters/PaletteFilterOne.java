/*
 * Preset colour table for PALETTE_ONE: nine rows, indices 0 to 8, each passed to setTileColors as
 * nine values from 0 to 255 in three groups of three. tileCount, ranges and flags keep their
 * PatternEffect defaults.
 */
package dream.villa.droste.effect.photoeditor.filters;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class PaletteFilterOne extends PatternEffect {
    public PaletteFilterOne() {
        super();
        this.effectType = BaseEffect.EffectType.PALETTE_ONE;
        this.setTileColors(0, 42, 58, 154, 254, 242, 0, 128, 192, 64);
        this.setTileColors(1, 232, 10, 145, 1, 174, 240, 254, 242, 0);
        this.setTileColors(2, 42, 58, 154, 237, 31, 43, 250, 154, 192);
        this.setTileColors(3, 132, 100, 164, 249, 145, 34, 110, 210, 245);
        this.setTileColors(4, 0, 0, 0, 237, 31, 43, 255, 255, 255);
        this.setTileColors(5, 246, 128, 40, 130, 200, 68, 255, 255, 180);
        this.setTileColors(6, 232, 10, 145, 1, 135, 108, 255, 255, 230);
        this.setTileColors(7, 237, 31, 43, 254, 242, 0, 140, 200, 100);
        this.setTileColors(8, 42, 58, 154, 232, 10, 145, 246, 128, 40);
    }
}
