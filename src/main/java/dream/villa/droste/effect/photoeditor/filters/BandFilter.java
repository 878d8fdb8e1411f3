/*
 * Builds a two-band poster from a photo. It makes a canvas twice the crop height, splits it into
 * coloured blocks, and lays four thresholded copies of the image over it with small sideways
 * offsets. Each copy is painted in one tile colour by a shared Duotone pass, and the lower two
 * copies are mirrored. The constructor sets six default tile colours and the Duotone flags,
 * process reads those colours and the threshold in ranges[0], and updateColors replaces the
 * colours for the next render.
 */
package dream.villa.droste.effect.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.filter.Duotone;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.layout.OrthogonalTransform;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;

public final class BandFilter extends PatternEffect {
    /**
     * Reused by every process call; its threshold and paint colour are overwritten before each
     * pass, so nothing from an earlier call carries over.
     */
    Duotone innerFilter;

    public BandFilter() {
        super();
        this.innerFilter = new Duotone();
        this.effectType = BaseEffect.EffectType.BAND;
        // Replaces the first range with a threshold setting, which process copies into innerFilter
        // on every call.
        this.ranges[0] = new ThresholdParameter();
        // Six slots: 0, 5, 2 and 4 colour the four image layers in drawing order, and 1, 2 and 3
        // colour the background blocks, so slot 2 is used twice.
        this.tileColors = new ColorParameter[6];
        this.tileColors[0] = new ColorParameter(32, 96, 160);
        this.tileColors[1] = new ColorParameter(192, 32, 32);
        this.tileColors[2] = new ColorParameter(160, 180, 64);
        this.tileColors[3] = new ColorParameter(64, 0x8C, 210);
        this.tileColors[4] = new ColorParameter(16, 32, 128);
        this.tileColors[5] = new ColorParameter(32, 32, 32);
        this.innerFilter.flags[0].checked = false;
        this.innerFilter.flags[1].checked = true;
    }

    @Override
    public final Bitmap process(Bitmap source) {
        Bitmap output = null;
        // Non-null only when source was swapped for a halved copy, which must be recycled before
        // returning.
        Integer downscaled = null;
        Bitmap result;
        try {
            if(this.needsDownscale(source)) {
                source = BitmapUtils.halve(source);
                downscaled = 1;
            }

            Rect bounds = this.cropRect(source);
            int width = bounds.width();
            int height = bounds.height();
            // The top half receives the first two layers and the bottom half the two mirrored
            // ones.
            result = BitmapUtils.createFilled(width, height * 2, this.tileColors[1].getColor(), false);
            Bitmap topBand = BitmapUtils.createFilled(width, height, this.tileColors[2].getColor(), false);
            Bitmap bottomBand = BitmapUtils.createFilled(width, height, this.tileColors[3].getColor(), false);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.tileColors[1].getColor());
            paint.setAntiAlias(false);
            // Colours the left half of the top band; the rect is four times the band's height, is
            // clipped to the bitmap, and so covers the whole left half.
            new Canvas(topBand).drawRect(new Rect(0, 0, width / 2, height * 4), paint);
            paint.setColor(this.tileColors[2].getColor());
            // Colours the left sixth of the lower band, e.g. 100 of 600 pixels.
            new Canvas(bottomBand).drawRect(new Rect(0, 0, width / 6, height * 2), paint);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(topBand, 0f, 0f, null);
            // Placed at y = height, directly under the top band, so the two bands fill result.
            canvas.drawBitmap(bottomBand, 0f, topBand.getHeight(), null);
            BitmapUtils.recycle(topBand);
            BitmapUtils.recycle(bottomBand);
            Rect fullRect = new Rect(0, 0, width, height);
            // The threshold is copied once; only the paint colour changes between the four passes.
            this.innerFilter.ranges[0].setValue(this.ranges[0].getValue());
            this.innerFilter.paints[0].setColor(this.tileColors[0].getColor());
            Bitmap filtered = this.innerFilter.process(source);
            Bitmap layer = BitmapUtils.cropToRect(filtered, bounds);
            BitmapUtils.recycle(filtered);
            // Shifted right by a tenth of the width: with width 600 the crop lands at x 60 to 660,
            // so its last 60 columns are clipped and the band shows in the first 60.
            canvas.drawBitmap(layer, fullRect, new Rect(width / 10, 0, width / 10 + width, height), null);
            BitmapUtils.recycle(layer);
            this.innerFilter.paints[0].setColor(this.tileColors[5].getColor());
            filtered = this.innerFilter.process(source);
            layer = BitmapUtils.cropToRect(filtered, bounds);
            BitmapUtils.recycle(filtered);
            // Same image in tileColors[5], shifted left by a tenth so its first columns fall off
            // the canvas, and drawn over the first layer.
            canvas.drawBitmap(layer, fullRect, new Rect(-width / 10, 0, -width / 10 + width, height), null);
            BitmapUtils.recycle(layer);
            this.innerFilter.paints[0].setColor(this.tileColors[2].getColor());
            filtered = this.innerFilter.process(source);
            layer = BitmapUtils.cropToRect(filtered, bounds);
            BitmapUtils.recycle(filtered);
            // Mirrored before drawing, so the lower half shows a flipped copy.
            filtered = new OrthogonalTransform(BaseEffect.EffectType.MIRROR).apply(layer);
            BitmapUtils.recycle(layer);
            // Lower half, shifted left by a twentieth of the width, 30 pixels for width 600.
            canvas.drawBitmap(filtered, fullRect, new Rect(-width / 20, height, -width / 20 + width, height + height), null);
            BitmapUtils.recycle(filtered);
            this.innerFilter.paints[0].setColor(this.tileColors[4].getColor());
            filtered = this.innerFilter.process(source);
            layer = BitmapUtils.cropToRect(filtered, bounds);
            BitmapUtils.recycle(filtered);
            filtered = new OrthogonalTransform(BaseEffect.EffectType.MIRROR).apply(layer);
            BitmapUtils.recycle(layer);
            // Last layer, shifted right by the same twentieth.
            canvas.drawBitmap(filtered, fullRect, new Rect(width / 20, height, width + width / 20, height + height), null);
            BitmapUtils.recycle(filtered);
            // Frees only the halved copy; the caller's bitmap is not recycled here.
            if(downscaled != null) {
                BitmapUtils.recycle(source);
            }

            output = result;
        }
        catch(Exception e) {
            // output is assigned only after every step has finished, so any exception returns
            // null.
            return output;
        }

        return result;
    }

    @Override
    public final void updateColors(boolean randomize) {
        // One branch picks five colours at random by kind; the other takes them from a generated
        // palette, which must hold at least five entries.
        if(this.chance(50)) {
            this.tileColors[0].setColor(RandomColors.randomBrightColor(this.random));
            this.tileColors[1].setColor(RandomColors.randomBrightColor(this.random));
            this.tileColors[2].setColor(RandomColors.randomBrightColor(this.random));
            this.tileColors[3].setColor(RandomColors.randomVividColor(this.random));
            this.tileColors[4].setColor(RandomColors.randomDarkColor(this.random));
        }
        else {
            int[] palette = ColorPalettes.randomPalette(this.random, true);
            // Palette entries 1, 2, 4, 3 and 0 go to tiles 0 to 4.
            this.tileColors[0].setColor(palette[1]);
            this.tileColors[1].setColor(palette[2]);
            this.tileColors[2].setColor(palette[4]);
            this.tileColors[3].setColor(palette[3]);
            this.tileColors[4].setColor(palette[0]);
        }

        // Tile 5, the second top layer, gets a fresh dark colour whichever branch ran.
        this.tileColors[5].setColor(RandomColors.randomDarkColor(this.random));
    }
}
