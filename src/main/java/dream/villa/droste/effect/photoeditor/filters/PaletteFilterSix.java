/*
 * Preset colour table for PALETTE_SIX: tileCount is 8 with rows 0 to 7, each nine values starting
 * with 0, 0, 0. The two ranges start at 2 and 4 and the first flag starts unchecked, overriding
 * the PatternEffect starting settings.
 */
package dream.villa.droste.effect.photoeditor.filters;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class PaletteFilterSix extends PatternEffect {
    public PaletteFilterSix() {
        super();
        this.effectType = BaseEffect.EffectType.PALETTE_SIX;
        this.ranges[0].setValue(2);
        this.ranges[1].setValue(4);
        this.flags[0].checked = false;
        this.tileCount = 8;
        this.setTileColors(0, 0, 0, 0, 248, 60, 30, 160, 200, 175);
        this.setTileColors(1, 0, 0, 0, 240, 20, 20, 248, 210, 10);
        this.setTileColors(2, 0, 0, 0, 240, 20, 20, 248, 92, 134);
        this.setTileColors(3, 0, 0, 0, 240, 30, 36, 255, 140, 120);
        this.setTileColors(4, 0, 0, 0, 244, 132, 50, 58, 56, 132);
        this.setTileColors(5, 0, 0, 0, 240, 30, 36, 230, 188, 200);
        this.setTileColors(6, 0, 0, 0, 248, 92, 134, 240, 44, 86);
        this.setTileColors(7, 0, 0, 0, 242, 68, 120, 242, 54, 28);
    }
}
