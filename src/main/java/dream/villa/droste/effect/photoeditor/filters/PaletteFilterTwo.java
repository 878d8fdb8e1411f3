/*
 * Preset colour table for PALETTE_TWO: tileCount is 10 and rows 0 to 9 are filled. Each row takes
 * three of the same four groups, 88,151,205 and 204,0,64 and 242,242,192 and 20,34,78, so rows
 * differ only in which groups they use and in their order.
 */
package dream.villa.droste.effect.photoeditor.filters;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class PaletteFilterTwo extends PatternEffect {
    public PaletteFilterTwo() {
        super();
        this.effectType = BaseEffect.EffectType.PALETTE_TWO;
        this.tileCount = 10;
        this.setTileColors(0, 88, 151, 205, 204, 0, 64, 242, 242, 192);
        this.setTileColors(1, 204, 0, 64, 20, 34, 78, 88, 151, 205);
        this.setTileColors(2, 88, 151, 205, 242, 242, 192, 204, 0, 64);
        this.setTileColors(3, 242, 242, 192, 20, 34, 78, 204, 0, 64);
        this.setTileColors(4, 20, 34, 78, 242, 242, 192, 88, 151, 205);
        this.setTileColors(5, 242, 242, 192, 88, 151, 205, 20, 34, 78);
        this.setTileColors(6, 88, 151, 205, 204, 0, 64, 20, 34, 78);
        this.setTileColors(7, 242, 242, 192, 88, 151, 205, 204, 0, 64);
        this.setTileColors(8, 204, 0, 64, 88, 151, 205, 242, 242, 192);
        this.setTileColors(9, 20, 34, 78, 204, 0, 64, 242, 242, 192);
    }
}
