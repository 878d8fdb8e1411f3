/*
 * Frames a photo like an instant print: a white border on three sides and a taller strip below
 * whose colour fades from white to a grey set by the Whiteness percentage. render can first crop
 * the source square, and for Vintage it runs a vignette and a high-contrast pass over the photo.
 * It then draws the photo onto a new filled canvas and paints the gradient strip. For Vintage it
 * runs the high-contrast pass again over the whole frame. Any exception makes render return null.
 */
package dream.villa.droste.effect.photoeditor.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.filter.artistic.VignetteFilter;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.RangeParameter;
import dream.villa.droste.effect.photoeditor.filter.HighContrast;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class GradientBorderEffect extends BaseEffect {

    private VignetteFilter _vignetteFilter = new VignetteFilter();

    /**
     * Both vintage passes use this one instance, so render sets its first range value, 50 for the
     * photo and 25 for the frame, before each call, and calls must not overlap.
     */
    private HighContrast _vintageEffect = new HighContrast();
    // When set, only the frame is drawn, without the photo
    public boolean frameOnly = false;

    public GradientBorderEffect() {
        this.type = EffectType.GRADIENT_BORDER;
        this.rangeParameters[0] = new RangeParameter("Border width", "", 8, 1, 20);
        this.rangeParameters[1] = new RangeParameter("Whiteness", "%", 75, 0, 100);
        this.booleanParameters[0] = new BooleanParameter("Square", true);
        this.booleanParameters[1] = new BooleanParameter("Vintage", false);
    }

    @Override
    public final Bitmap render(Bitmap aBitmap) {
        Bitmap resultBitmap = null;
        try {
            int width = aBitmap.getWidth(), height = aBitmap.getHeight();
            Bitmap cropSquareBitmap = null;
            // The crop is skipped for frame-only output and for sources that are already square.
            // After a crop, width and height both take the cropped width, so the layout below uses
            // the square size.
            if (this.booleanParameters[0].checked && (width != height) && !frameOnly) {
                cropSquareBitmap = BitmapUtils.cropSquare(aBitmap, true);
                width = height = cropSquareBitmap.getWidth();
            }
            Bitmap preBitmap;

            boolean isVintageChecked = (this.booleanParameters[1].checked && !frameOnly);
            if (isVintageChecked) {
                this._vintageEffect.rangeParameters[0].setValue(50);
                Bitmap vignetteOverlayBitmap = this._vignetteFilter.apply(cropSquareBitmap == null ? aBitmap : cropSquareBitmap);
                preBitmap = this._vintageEffect.render(vignetteOverlayBitmap);
                BitmapUtils.recycle(vignetteOverlayBitmap);
                BitmapUtils.recycle(cropSquareBitmap);
            } else {
                preBitmap = cropSquareBitmap;
            }

            // The border is one fortieth of width plus height, at least one pixel: a 1000 x 1000
            // photo gets 50.
            int border = Math.max(1, (width + height) / 40);

            // Maps the 0 to 100 percent to a 0 to 255 grey, so 75 gives 75 * 255 / 100 = 191.
            int colorValue = this.rangeParameters[1].getValue() * 255 / 100;

            // The canvas adds a border on the left, right and top; the bottom strip is (Border
            // width + 1) / 2 borders tall. For 1000 x 1000 with Border width 8 that gives 1100 x
            // (50 + 1000 + 4 * 50) = 1100 x 1250.
            Bitmap borderBitmap = BitmapUtils.createFilled(2 * border + width, border + height + ((this.rangeParameters[0].getValue() + 1) / 2)
                    * border, 0xffffffff, false);
            if (this.frameOnly) {
                BitmapUtils.swapRedGreen(borderBitmap, border, border, width, height);
            }
            int borderWidth = borderBitmap.getWidth();
            int borderHeight = borderBitmap.getHeight();
            Canvas borderCanvas = new Canvas(borderBitmap);
            Paint borderPaint = new Paint();
            // The vertical gradient spans only the bottom strip, white at its top edge and the
            // Whiteness grey at the canvas bottom; CLAMP holds the end colours outside it.
            borderPaint.setShader(new LinearGradient(borderWidth / 2, border + height, borderWidth / 2, borderHeight,
                    0xffffffff, Color.rgb(colorValue, colorValue, colorValue), Shader.TileMode.CLAMP));

            borderCanvas.drawRect(new Rect(0, border + height, borderWidth, borderHeight), borderPaint);
            if (!this.frameOnly) {
                // With no crop and no vintage pass, preBitmap is null and the source itself is
                // drawn at the border offset.
                borderCanvas.drawBitmap((null != preBitmap) ? preBitmap : aBitmap, border, border, null);
            }
            BitmapUtils.recycle(preBitmap);

            if (!isVintageChecked) {
                resultBitmap = borderBitmap;
            } else {
                // A weaker second pass over the finished frame gives the border the same treatment
                // as the photo.
                this._vintageEffect.rangeParameters[0].setValue(25);
                Bitmap vintageBitmap = this._vintageEffect.render(borderBitmap);
                BitmapUtils.recycle(borderBitmap);
                resultBitmap = vintageBitmap;
            }
        } catch (Exception e) {
            resultBitmap = null;
        }
        return resultBitmap;
    }

    @Override
    public final void randomize(boolean aUseColor) {
        this.randomizeRange(0, 6, 10);
        this.randomizeRange(1, 60, 100);
        this.booleanParameters[0].checked = true;
        this.booleanParameters[1].checked = random.nextBoolean();
    }

}
