/*
 * Builds a flag picture from an image: the crop width wide and twice the crop height tall.
 * Palette-colored shapes are drawn on two half-size bitmaps, which are stacked top and bottom. Two
 * thresholded, cropped versions of the image, tinted with palette[0] and palette[2], are drawn
 * over them. The second version goes through an orthogonal transform and is placed lower down. The
 * shared tintEffect is reconfigured before each of its two filter calls.
 */
package dream.villa.droste.effect.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.a.b.color.ThresholdEffect;
import dream.villa.droste.effect.photoeditor.layout.OrthogonalTransform;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;

public final class FlagEffect extends CropEffect {

    /**
     * Reused for both tinted layers, so its parameters keep whatever the last call set.
     */
    ThresholdEffect tintEffect;

    public FlagEffect() {
        tintEffect = new ThresholdEffect();
        type = EffectType.FLAG;
        parameters[0] = new ThresholdParameter();
        palette = new ColorParameter[5];
        palette[0] = new ColorParameter(0, 0, 0x80);
        palette[1] = new ColorParameter(0xC0, 0, 0);
        palette[2] = new ColorParameter(0xFF, 0, 0x80);
        palette[3] = new ColorParameter(0xFF, 0xFF, 0x60);
        palette[4] = new ColorParameter(0, 0x80, 0xFF);
        tintEffect.booleanParameters[1].checked = true;
    }

    @Override
    public final Bitmap filter(final Bitmap bmpIn) {
        // The image is halved first when the crop, with its doubled height, exceeds the size
        // limit. Every later size comes from tmp.
        try {
            // rescale if image is too large
            Bitmap tmp = needsDownscale(bmpIn) ? BitmapUtils.halve(bmpIn) : bmpIn;
            // get image dimension
            final Rect r = cropRect(tmp);
            final int w = r.width();
            final int h = r.height();

            // The output and both halves start filled with palette[1].
            Bitmap result = BitmapUtils.createFilled(w, 2 * h, palette[1].getColor(), false);
            // upper half
            Bitmap bluePart = BitmapUtils.createFilled(w, h, palette[1].getColor(), false);
            // lower half
            Bitmap redPart = BitmapUtils.createFilled(w, h, palette[1].getColor(), false);
            final int hh2 = 2 * h;
            Paint polyPaint = new Paint();
            polyPaint.setStyle(Paint.Style.FILL);
            polyPaint.setColor(palette[3].getColor());
            polyPaint.setAntiAlias(true);

            Canvas canvasBlue = new Canvas(bluePart);
            // The upper shape starts at (w * 18 / 270, h) and is rotated -86 degrees, so it rises
            // from the bottom edge. For w = 540 the x offset is 36 and the rect's long side is
            // 484.
            canvasBlue.translate((w * 18) / 270, hh2 / 2);
            canvasBlue.rotate(-86);
            canvasBlue.drawRect(new Rect(0, 0, hh2 * 117 / 270, w * 242 / 270), polyPaint);

            Canvas canvasRed = new Canvas(redPart);
            polyPaint.setColor(palette[2].getColor());
            canvasRed.translate((w * 18) / 270, 0);
            // Two palette[2] rects share one origin on the lower half, one tilted 4 degrees and
            // the other -86 degrees.
            canvasRed.rotate(4);
            canvasRed.drawRect(new Rect(0, 0, w * 242 / 270, hh2), polyPaint);

            canvasRed = new Canvas(redPart);
            canvasRed.translate((w * 18) / 270, 0);
            canvasRed.rotate(-86);
            canvasRed.drawRect(new Rect(0, 0, hh2, w * 242 / 270), polyPaint);

            canvasBlue = new Canvas(redPart);
            // Antialiasing is off from here on. This palette[4] rect spans the whole lower half (h
            // + 1 rows); for w = 540 it runs from x 36 to 456.
            polyPaint.setAntiAlias(false);
            polyPaint.setColor(palette[4].getColor());
            canvasBlue.drawRect(new Rect(18 * w / 270, 0, (18 * w / 270) + 210 * w / 270, hh2 / 2 + 1), polyPaint);

            final Canvas canvas = new Canvas(result);
            // bluePart goes on top and redPart at y = h. Both are recycled once copied into
            // result.
            canvas.drawBitmap(bluePart, 0, 0, null);
            canvas.drawBitmap(redPart, 0, bluePart.getHeight(), null);
            BitmapUtils.recycle(bluePart);
            BitmapUtils.recycle(redPart);

            // draw the thresholded image with the tint effect
            tintEffect.parameters[0].setValue(parameters[0].getValue());
            tintEffect.booleanParameters[0].checked = false;
            tintEffect.colorParameters[0].setColor(palette[0].getColor());

            // First layer: tmp thresholded and tinted with palette[0], then cut to r.
            Bitmap lastUnneccessaryUndroid = tintEffect.filter(tmp);
            // cropping

            Bitmap cropped = BitmapUtils.cropToRect(lastUnneccessaryUndroid, r);
            BitmapUtils.recycle(lastUnneccessaryUndroid);

            tintEffect.booleanParameters[0].checked = false;
            tintEffect.colorParameters[0].setColor(palette[2].getColor());
            // The second filter call reads tmp again, so tmp must stay alive until here. Only the
            // tint color differs from the first call.
            Bitmap undroid = tintEffect.filter(tmp);

            Bitmap undroidCropped = BitmapUtils.cropToRect(undroid, r);
            BitmapUtils.recycle(undroid);

            Bitmap transformed = new OrthogonalTransform(EffectType.ORTHOGONAL_TRANSFORM).apply(undroidCropped);
            BitmapUtils.recycle(undroidCropped);
            canvas.drawBitmap(cropped, 0, 0, polyPaint);

            BitmapUtils.recycle(cropped);
            // Drawn at y equal to its own height, which is the lower half when the transform keeps
            // the crop height.
            canvas.drawBitmap(transformed, 0, transformed.getHeight(), polyPaint);
            BitmapUtils.recycle(transformed);
            // Only a bitmap halved here is recycled; the caller's input is left alone.
            if (tmp != bmpIn) {
                BitmapUtils.recycle(tmp);
            }
            return result;
        } catch (final Exception ex) {
            // Any exception while building the flag yields null.
            return null;
        }
    }

    @Override
    public final void randomize(final boolean isPreview) {
        // Every slot gets a random color, then slot 0 is forced dark and slot 3 light.
        for (ColorParameter param : palette) {
            param.setColor(RandomColors.randomColor(random));
        }
        palette[0].setColor(RandomColors.randomDarkColor(random));
        palette[3].setColor(RandomColors.randomLightColor(random));
    }
}
