/*
 * Renders a two-part poster from a photo. A canvas twice the crop height gets a background colour
 * and a tilted band, then a thresholded dark copy of the image in the top half and a mirrored,
 * partly transparent light copy below. Both copies come from one shared ThresholdEffect whose
 * first flag is switched between passes. Colours come from four tile slots that updateColors
 * replaces, and large inputs are halved first, with the halved copy freed afterwards.
 */
package dream.villa.droste.effect.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.a.b.color.ThresholdEffect;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.layout.OrthogonalTransform;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class ShadowFilter extends PatternEffect {
    /**
     * Shared across calls; process resets its threshold, first flag and colour before each pass.
     */
    ThresholdEffect innerFilter = new ThresholdEffect();

    public ShadowFilter() {
        super();
        this.effectType = BaseEffect.EffectType.SHADOW;
        this.ranges[0] = new ThresholdParameter();
        // Slot 0 colours the top image layer, 1 the background, 2 the mirrored lower layer and 3
        // the tilted band.
        this.tileColors = new ColorParameter[4];
        this.tileColors[0] = new ColorParameter(0, 0, 0);
        this.tileColors[1] = new ColorParameter(192, 32, 32);
        this.tileColors[2] = new ColorParameter(255, 200, 0);
        this.tileColors[3] = new ColorParameter(16, 32, 128);
        this.innerFilter.flags[1].checked = true;
    }

    @Override
    public final Bitmap process(Bitmap source) {
        Bitmap output = null;
        Integer downscaled = null;
        Bitmap result;
        try {
            if(this.needsDownscale(source)) {
                source = BitmapUtils.halve(source);
                downscaled = 1;
            }

            Rect bounds = this.cropRect(source);
            int width = bounds.width();
            // Twice the crop height; the crop itself fills the top half.
            int height = bounds.height() * 2;
            result = BitmapUtils.createFilled(width, height, this.tileColors[1].getColor(), false);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.tileColors[3].getColor());
            paint.setAntiAlias(true);
            Canvas canvas = new Canvas(result);
            // Tilted background band
            canvas.save();
            // Moves the origin up and left by a fifth of the width and a quarter of this doubled
            // height before a 6 degree rotation, e.g. 100 and 200 for 500 by 800. A full-size rect
            // drawn there therefore sits tilted and offset.
            canvas.translate(-width / 5, -height / 4);
            canvas.rotate(6f);
            canvas.drawRect(new Rect(0, 0, width, height), paint);
            // Undoes the translation and rotation so the later bitmap draws stay aligned with the
            // canvas.
            canvas.restore();
            this.innerFilter.ranges[0].setValue(this.ranges[0].getValue());
            // The first flag is off for the dark pass and on for the light pass; it is reset here
            // because the previous call leaves it on.
            this.innerFilter.flags[0].checked = false;
            this.innerFilter.paints[0].setColor(this.tileColors[0].getColor());
            Bitmap filtered = this.innerFilter.process(source);
            Bitmap darkLayer = BitmapUtils.cropToRect(filtered, bounds);
            BitmapUtils.recycle(filtered);
            this.innerFilter.flags[0].checked = true;
            this.innerFilter.paints[0].setColor(this.tileColors[2].getColor());
            filtered = this.innerFilter.process(source);
            Bitmap lightLayer = BitmapUtils.cropToRect(filtered, bounds);
            BitmapUtils.recycle(filtered);
            filtered = new OrthogonalTransform(BaseEffect.EffectType.MIRROR).apply(lightLayer);
            BitmapUtils.recycle(lightLayer);
            // Drawn with the band paint before its alpha is lowered, so this layer keeps the band
            // colour's own opacity.
            canvas.drawBitmap(darkLayer, 0f, 0f, paint);
            BitmapUtils.recycle(darkLayer);
            // 204 of 255, about 80 % opacity, applied to the mirrored lower layer.
            paint.setAlpha(204);
            // Example: width 450 gives inset 30, so source and target both span x 30 to 390; the
            // copy is not scaled sideways, and its first 30 and last 60 columns are dropped.
            int inset = filtered.getWidth() / 15;
            int layerWidth = filtered.getWidth();
            int layerHeight = filtered.getHeight();
            // Transformed copy goes into the lower half
            canvas.drawBitmap(filtered, new Rect(inset, 0, layerWidth + inset - inset * 3, layerHeight), new Rect(inset, layerHeight, layerWidth + inset - inset * 3, layerHeight + layerHeight), paint);
            BitmapUtils.recycle(filtered);
            if(downscaled != null) {
                BitmapUtils.recycle(source);
            }

            output = result;
        }
        catch(Exception e) {
            // Any exception returns null, because output is set only after all drawing completes.
            return output;
        }

        return result;
    }

    @Override
    public final void updateColors(boolean randomize) {
        // The random branch gives a dark top layer, a bright background and band, and a vivid
        // lower layer. Otherwise palette entries 0, 2, 4 and 1 fill slots 0 to 3, so the palette
        // needs at least five entries.
        if(this.chance(25)) {
            this.tileColors[0].setColor(RandomColors.randomDarkColor(this.random));
            this.tileColors[1].setColor(RandomColors.randomBrightColor(this.random));
            this.tileColors[2].setColor(RandomColors.randomVividColor(this.random));
            this.tileColors[3].setColor(RandomColors.randomBrightColor(this.random));
        }
        else {
            int[] palette = ColorPalettes.randomPalette(this.random, true);
            this.tileColors[0].setColor(palette[0]);
            this.tileColors[1].setColor(palette[2]);
            this.tileColors[2].setColor(palette[4]);
            this.tileColors[3].setColor(palette[1]);
        }
    }
}
