/*
 * Builds a two-layer composite of the input bitmap, then passes it through user-set color,
 * optional hue and optional vignette stages. applyFilter picks one of two layer recipes by
 * effectType: two colorFilter passes over the input, or a colorFilter pass followed by tileFilter,
 * with an HSL-processed copy of that result laid over it. In both recipes the top layer is offset
 * to the right by the Shift percentage of the width. The four helper effects are fields whose
 * parameter slots are rewritten on every call, and each intermediate bitmap is recycled once the
 * next stage has produced its output.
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

public final class MirrorDrosteEffect extends BaseEffect {
    /**
     * The helpers are kept across calls rather than rebuilt, and applyFilter sets the parameter
     * slots it uses just before each use.
     */
    private HslEffect mirrorFilter = new HslEffect();
    private BrightnessContrastEffect tileFilter = new BrightnessContrastEffect();
    private ColorBalanceEffect colorFilter = new ColorBalanceEffect();
    private VignetteFilter vignetteFilter = new VignetteFilter();

    public MirrorDrosteEffect(int effectType) {
        this.effectType = effectType;
        // Shift runs 0..100 percent of the width and defaults to 30. Red, Green and Blue feed the
        // final colorFilter pass, and Hue feeds the optional mirrorFilter pass.
        this.rangeParameters[0] = new RangeParameter("Shift", "%", 30, 0, 100);
        this.rangeParameters[1] = new RangeParameter("Hue", "", 0, -180, 180);
        this.rangeParameters[2] = new RangeParameter("Red", "", 0, 0, 100);
        this.rangeParameters[3] = new RangeParameter("Green", "", 0, 0, 100);
        this.rangeParameters[4] = new RangeParameter("Blue", "", 0, 0, 100);
        this.booleanParameters[0] = new BooleanParameter("Vignette", true);
    }

    @Override
    public final void setActive(boolean active) {
        super.setActive(active);
        // Vignette is forced back on at every activation change, whether active is true or false,
        // so the user's last choice is discarded.
        presetParameter(0, 5, 15);
        this.booleanParameters[0].checked = true;
    }

    @Override
    public final Bitmap applyFilter(Bitmap bitmap) {
        Bitmap composite;
        try {
            int width = bitmap.getWidth();
            // The two colorFilter passes differ only in slot 0 (0 vs -50), slot 2 (-50 vs 25) and
            // the flag. The first output becomes the canvas that the second is drawn onto.
            if (this.effectType == BaseEffect.EffectType.MIRROR_DROSTE) {
                this.colorFilter.rangeParameters[0].setValue(0);
                this.colorFilter.rangeParameters[1].setValue(0);
                this.colorFilter.rangeParameters[2].setValue(-50);
                this.colorFilter.booleanParameters[0].checked = false;
                composite = this.colorFilter.applyFilter(bitmap);
                this.colorFilter.rangeParameters[0].setValue(-50);
                this.colorFilter.rangeParameters[1].setValue(0);
                this.colorFilter.rangeParameters[2].setValue(25);
                this.colorFilter.booleanParameters[0].checked = true;
                // The second copy also starts from the input, not from composite. At Shift 30 and
                // width 1000 it is drawn 300 pixels to the right, and its rightmost 300 pixels are
                // clipped.
                Bitmap overlay = this.colorFilter.applyFilter(bitmap);
                // Overlay the second copy shifted horizontally by the Shift percentage
                new Canvas(composite).drawBitmap(overlay, (float) width * this.rangeParameters[0].getValue() / 100.0f, 0.0f, null);
                // The overlay's pixels are already copied into composite, so its memory can be
                // released.
                overlay.recycle();
            } else {
                // The colorFilter runs with slot 0 at -100, then tileFilter runs at 30 and 140,
                // then mirrorFilter runs at 180 with its flag on, and its output is laid over the
                // tileFilter output.
                this.colorFilter.rangeParameters[0].setValue(-100);
                this.colorFilter.rangeParameters[1].setValue(0);
                this.colorFilter.rangeParameters[2].setValue(0);
                this.colorFilter.booleanParameters[0].checked = false;
                Bitmap tinted = this.colorFilter.applyFilter(bitmap);
                this.tileFilter.rangeParameters[0].setValue(30);
                this.tileFilter.rangeParameters[1].setValue(140);
                Bitmap adjusted = this.tileFilter.applyFilter(tinted);
                // tinted only serves as the tileFilter's input, so it is freed as soon as that
                // pass has read it.
                tinted.recycle();
                this.mirrorFilter.rangeParameters[0].setValue(180);
                this.mirrorFilter.booleanParameters[0].checked = true;
                // overlay is made before the Canvas draw, so it reflects adjusted as it was
                // beforehand. At Shift 30 and width 800 it lands at x = 240.
                Bitmap overlay = this.mirrorFilter.applyFilter(adjusted);
                new Canvas(adjusted).drawBitmap(overlay, (float) width * this.rangeParameters[0].getValue() / 100.0f, 0.0f, null);
                overlay.recycle();
                composite = adjusted;
            }
            // The user's Red, Green and Blue go into colorFilter slots 0 to 2 with its flag off.
            // The recipe choices above are overwritten here.
            this.colorFilter.rangeParameters[0].setValue(this.rangeParameters[2].getValue());
            this.colorFilter.rangeParameters[1].setValue(this.rangeParameters[3].getValue());
            this.colorFilter.rangeParameters[2].setValue(this.rangeParameters[4].getValue());
            this.colorFilter.booleanParameters[0].checked = false;
            Bitmap result = this.colorFilter.applyFilter(composite);
            composite.recycle();
            // A Hue of 0 skips this pass entirely. For example, Hue 45 runs mirrorFilter with slot
            // 0 at 45 and the flag off, and its output then replaces result.
            if (this.rangeParameters[1].getValue() != 0) {
                this.mirrorFilter.rangeParameters[0].setValue(this.rangeParameters[1].getValue());
                this.mirrorFilter.booleanParameters[0].checked = false;
                composite = this.mirrorFilter.applyFilter(result);
                result.recycle();
                result = composite;
            }
            if (this.booleanParameters[0].checked) {
                // The vignette strength slot is fixed at 100 and not exposed as a user parameter.
                this.vignetteFilter.rangeParameters[1].setValue(100);
                composite = this.vignetteFilter.applyFilter(result);
                result.recycle();
                result = composite;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
