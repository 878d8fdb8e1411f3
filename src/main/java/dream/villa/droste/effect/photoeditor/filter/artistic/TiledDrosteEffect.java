/*
 * Builds a two-layer composite of the input bitmap, then passes it through user-set color,
 * optional hue and optional vignette stages. effectType picks the layer recipe: two colorFilter
 * passes over the input, or colorFilter then tileFilter with an HSL copy of that result drawn over
 * it. The top layer is offset by a negative Shift percentage, so it moves left. The recipe's
 * colorFilter and mirrorFilter calls go through processBitmap, while tileFilter and the later
 * stages use applyFilter. Helper parameters are rewritten on each call, and each intermediate
 * bitmap is recycled once its successor exists.
 */
package dream.villa.droste.effect.photoeditor.filter.artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.color.BrightnessContrastEffect;
import dream.villa.droste.effect.photoeditor.effects.color.ColorBalanceEffect;
import dream.villa.droste.effect.photoeditor.effects.color.HslEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;

public final class TiledDrosteEffect extends BaseEffect {
    /**
     * These helpers are public, so other code can reach them, but applyFilter resets the slots it
     * relies on before each use.
     */
    public HslEffect mirrorFilter = new HslEffect();
    public BrightnessContrastEffect tileFilter = new BrightnessContrastEffect();
    public ColorBalanceEffect colorFilter = new ColorBalanceEffect();
    public VignetteFilter vignetteFilter = new VignetteFilter();

    public TiledDrosteEffect(int effectType) {
        this.effectType = effectType;
        // Shift runs -100..0 and defaults to -30. With width 1000, the overlay is drawn at x =
        // -300, so its leftmost 300 pixels fall off the canvas.
        this.rangeParameters[0] = new RangeParameter("Shift", "%", -30, -100, 0);
        this.rangeParameters[1] = new RangeParameter("Hue", "", 0, -180, 180);
        this.rangeParameters[2] = new RangeParameter("Red", "", 0, 0, 100);
        this.rangeParameters[3] = new RangeParameter("Green", "", 0, 0, 100);
        this.rangeParameters[4] = new RangeParameter("Blue", "", 0, 0, 100);
        this.booleanParameters[0] = new BooleanParameter("Vignette", true);
    }

    @Override
    public final void setActive(boolean active) {
        super.setActive(active);
        // Vignette is turned back on at every activation change, overriding the user's earlier
        // choice.
        presetParameter(0, 5, 15);
        this.booleanParameters[0].checked = true;
    }

    @Override
    public final Bitmap applyFilter(Bitmap bitmap) {
        Bitmap base;
        try {
            int width = bitmap.getWidth();
            bitmap.getHeight();
            // Both colorFilter passes read the untouched input. They differ in slot 0 (0 vs -50),
            // slot 2 (-50 vs 25) and the flag, and the first output becomes the drawing surface.
            if (this.effectType == BaseEffect.EffectType.TILED_DROSTE) {
                this.colorFilter.rangeParameters[0].setValue(0);
                this.colorFilter.rangeParameters[1].setValue(0);
                this.colorFilter.rangeParameters[2].setValue(-50);
                this.colorFilter.booleanParameters[0].checked = false;
                base = this.colorFilter.processBitmap(bitmap);
                this.colorFilter.rangeParameters[0].setValue(-50);
                this.colorFilter.rangeParameters[1].setValue(0);
                this.colorFilter.rangeParameters[2].setValue(25);
                this.colorFilter.booleanParameters[0].checked = true;
                Bitmap overlay = this.colorFilter.processBitmap(bitmap);
                // Overlay the second copy shifted horizontally by the Shift percentage
                new Canvas(base).drawBitmap(overlay, (float) width * this.rangeParameters[0].getValue() / 100.0f, 0.0f, null);
                overlay.recycle();
            } else {
                // In this recipe, base is both the canvas and the source of the HSL overlay, which
                // is computed before drawing so it captures base before any change.
                this.colorFilter.rangeParameters[0].setValue(-100);
                this.colorFilter.rangeParameters[1].setValue(0);
                this.colorFilter.rangeParameters[2].setValue(0);
                this.colorFilter.booleanParameters[0].checked = false;
                Bitmap tinted = this.colorFilter.processBitmap(bitmap);
                this.tileFilter.rangeParameters[0].setValue(30);
                this.tileFilter.rangeParameters[1].setValue(140);
                base = this.tileFilter.applyFilter(tinted);
                // tinted is no longer needed once tileFilter has produced base from it.
                tinted.recycle();
                this.mirrorFilter.rangeParameters[0].setValue(180);
                this.mirrorFilter.booleanParameters[0].checked = true;
                Bitmap overlay = this.mirrorFilter.processBitmap(base);
                new Canvas(base).drawBitmap(overlay, (float) width * this.rangeParameters[0].getValue() / 100.0f, 0.0f, null);
                overlay.recycle();
            }
            // The user's Red, Green and Blue replace the recipe's colorFilter slots 0 to 2, with
            // the flag off. base is freed after this pass.
            this.colorFilter.rangeParameters[0].setValue(this.rangeParameters[2].getValue());
            this.colorFilter.rangeParameters[1].setValue(this.rangeParameters[3].getValue());
            this.colorFilter.rangeParameters[2].setValue(this.rangeParameters[4].getValue());
            this.colorFilter.booleanParameters[0].checked = false;
            Bitmap result = this.colorFilter.applyFilter(base);
            base.recycle();
            // Hue 0 skips the pass. A nonzero Hue such as -90 goes into mirrorFilter slot 0 with
            // the flag off, and its output replaces result.
            if (this.rangeParameters[1].getValue() != 0) {
                this.mirrorFilter.rangeParameters[0].setValue(this.rangeParameters[1].getValue());
                this.mirrorFilter.booleanParameters[0].checked = false;
                base = this.mirrorFilter.applyFilter(result);
                result.recycle();
                result = base;
            }
            if (this.booleanParameters[0].checked) {
                // The vignette always runs with slot 1 at 100 when enabled.
                this.vignetteFilter.rangeParameters[1].setValue(100);
                base = this.vignetteFilter.applyFilter(result);
                result.recycle();
                result = base;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
