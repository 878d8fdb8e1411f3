/*
 * Builds a tilted frame around a two-tone version of the photo. apply sizes a canvas filled with
 * the background color larger than the photo, via layoutFrame, halving the photo when the result
 * would exceed a memory-based limit. It then fills a slanted frame quad and renders the photo
 * twice through a threshold filter with different color pairs. The first render is painted through
 * a skewed shadow quad, and the second through a rotated band above a tilted line. The layout
 * fields are shared state that layoutFrame must set before apply reads them, and readParams
 * randomizes the colors and the invert flag for the next apply.
 */
package dream.villa.droste.effect.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import dream.villa.droste.effect.photoeditor.Activity.ScreenSize;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.BooleanParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PaintUtils;
import dream.villa.droste.effect.photoeditor.graphics.PathUtils;
import dream.villa.droste.effect.photoeditor.graphics.PolygonDrawer;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.a.b.color.ThresholdEffect;

public final class PolaroidEffect extends BaseEffect {
    /**
     * Horizontal margin on each side of the photo, set to 10/215 of its width.
     */
    private int sideMargin;

    /**
     * Holds the total output height: the photo height, plus half a border above and half an inset
     * below.
     */
    private int bottomMargin;

    /**
     * Frame thickness, set to 30/255 of the photo width; the photo is placed borderWidth / 2 from
     * the top.
     */
    private int borderWidth;

    /**
     * Bottom inset, which layoutFrame sets equal to borderWidth.
     */
    private int frameInset;

    /**
     * Total output width: the photo width plus a side margin on each side.
     */
    private int photoWidth;

    public PolaroidEffect() {
        type = EffectType.POLAROID;

        // Threshold passed on to the two-color threshold filter.
        parameters[0] = new ThresholdParameter();

        // Swaps the two colors of each layer.
        flags[0] = new BooleanParameter("Invert", false);

        // 0, 1: glare colors
        // 2: frame
        // 3, 4: shadow colors
        // 5: background

        colors = new ColorParameter[6];
        colors[0] = new ColorParameter(32, 32, 40);
        colors[1] = new ColorParameter(0xf0, 0x5a, 0x40);
        colors[2] = new ColorParameter(55, 86, 180);
        colors[3] = new ColorParameter(55, 80, 140);
        colors[4] = new ColorParameter(0xff, 0xe0, 0x40);
        colors[5] = new ColorParameter(0xffffffff);
    }

    /**
     * Must run before apply reads the layout fields, and again after halving so the layout matches
     * the smaller photo. Example: a 215 by 300 photo gives sideMargin 10, borderWidth 25 (6450 /
     * 255 = 25.29, truncated), photoWidth 235 and bottomMargin 12 + 300 + 12 = 324.
     */
    private void layoutFrame(int width, int height) {
        sideMargin = (int) (width * 10.0f / 215.0f);
        borderWidth = (int) (width * 30.0f / 255.0f);
        frameInset = borderWidth;
        photoWidth = sideMargin + width + sideMargin;
        bottomMargin = borderWidth / 2 + height + frameInset / 2;
    }

    @Override
    public final Bitmap apply(Bitmap src) {
        if (src == null)
            return null;

        try {
            int width = src.getWidth();
            int height = src.getHeight();
            int fillerColor = colors[5].getColor();
            boolean inverted = flags[0].checked;

            layoutFrame(width, height);

            Bitmap photo = src;
            int maxImageSize = ScreenSize.getMemoryBasedSize();

            boolean scaled = false;
            // The computed output size, not the photo size, is checked against the limit, and
            // halving happens at most once before drawing.
            if (photoWidth > maxImageSize || bottomMargin > maxImageSize) {
                // Shrink it a bit so it works.
                photo = BitmapUtils.halve(src);
                scaled = true;
                layoutFrame(photo.getWidth(), photo.getHeight());
            }

            Bitmap dst = BitmapUtils.createFilled(photoWidth, bottomMargin,
                    fillerColor, false);

            Canvas c = new Canvas(dst);
            int dstWidth = dst.getWidth();
            int dstHeight = dst.getHeight();

            // One threshold filter is reused for both renders; only its two colors change between
            // them.
            ThresholdEffect thresholdFilter = new ThresholdEffect();
            thresholdFilter.parameters[0].setValue(parameters[0].getValue());

            // Draw frame
            PointF[] vertices = new PointF[4];
            // Frame quad: its top edge rises from borderWidth on the left to borderWidth / 2 on
            // the right, and the bottom edge rises likewise, which gives the tilt.
            vertices[0] = new PointF(sideMargin, borderWidth);
            vertices[1] = new PointF(dstWidth - sideMargin, borderWidth / 2);
            vertices[2] = new PointF(dstWidth - sideMargin, dstHeight
                    - frameInset - borderWidth / 2);
            vertices[3] = new PointF(sideMargin, dstHeight - frameInset);
            PolygonDrawer.fillPolygon(c, vertices, colors[2].getColor());

            // With Invert set, each layer's two colors are swapped.
            thresholdFilter.colorParams[0].setColor(colors[inverted ? 3
                    : 4].getColor());
            thresholdFilter.colorParams[1].setColor(colors[inverted ? 4
                    : 3].getColor());
            Bitmap shadow = thresholdFilter.apply(photo);

            // The thresholded photo goes onto a full-size layer at the same offset as the frame
            // interior, so the layer can be painted onto dst through any path in matching
            // coordinates.
            Bitmap shadowLayer = BitmapUtils.createSameSize(dst,
                    fillerColor, false);
            Canvas shadowCanvas = new Canvas(shadowLayer);
            shadowCanvas.drawBitmap(shadow, sideMargin, borderWidth / 2, null);
            shadow.recycle();

            // Shadow polygon
            vertices[0] = new PointF(borderWidth, borderWidth / 2);
            vertices[1] = new PointF(dstWidth - sideMargin, borderWidth);
            vertices[2] = new PointF(dstWidth - sideMargin, dstHeight
                    - frameInset / 2 - sideMargin);
            vertices[3] = new PointF(sideMargin * 2, dstHeight - frameInset
                    + sideMargin);
            Path clipPath = PathUtils.buildPolygonPath(vertices, 4, true);

            // Only the area inside the shadow quad receives the layer, and the layer is recycled
            // only after this draw has used it.
            c.drawPath(clipPath, PaintUtils.createBitmapPaint(shadowLayer));
            shadowLayer.recycle();

            thresholdFilter.colorParams[0].setColor(colors[inverted ? 1 : 0]
                    .getColor());
            thresholdFilter.colorParams[1].setColor(colors[inverted ? 0 : 1]
                    .getColor());
            Bitmap picture = thresholdFilter.apply(photo);

            Bitmap pictureLayer = BitmapUtils.createSameSize(dst,
                    fillerColor, false);
            Canvas pictureCanvas = new Canvas(pictureLayer);
            pictureCanvas.drawBitmap(picture, sideMargin, borderWidth / 2, null);
            picture.recycle();

            // Glare
            Path glarePath = new Path();
            // The glare band is a rectangle two thirds of the output height tall, lying just above
            // y = 0. Rotating it by -12 degrees about the origin, then moving the origin to a
            // point 2/5 of the way along the shadow quad's bottom edge (from vertices[3] to
            // vertices[2]), leaves a band above a tilted line through that point.
            glarePath.addRect(0, -dstHeight * 2 / 3, dstWidth, 0,
                    Path.Direction.CW);
            Matrix m = new Matrix();
            m.postRotate(-12.0f);
            glarePath.transform(m);
            float glareX = sideMargin * 2
                    + (dstWidth - sideMargin - sideMargin * 2) * 2 / 5;
            float glareY = dstHeight - frameInset + sideMargin
                    + (dstHeight - frameInset / 2 - sideMargin - (dstHeight
                            - frameInset + sideMargin)) * 2 / 5;
            m = new Matrix();
            m.setTranslate(glareX, glareY);
            glarePath.transform(m);

            c.drawPath(glarePath, PaintUtils.createBitmapPaint(pictureLayer));
            pictureLayer.recycle();

            // Only the halved copy is recycled; the caller's src is left as it is.
            if (scaled) {
                BitmapUtils.recycle(photo);
            }

            return dst;
        } catch (Exception e) {
        }

        // Any exception while building the layers yields null.
        return null;
    }

    @Override
    public final void readParams(boolean shortSeq) {
        // The invert flag is set when chance(20) succeeds.
        flags[0].checked = chance(20);

        // Either all five non-background colors are random, or they come from palette entries 0 to
        // 4, with the frame taking entry 1 and the second glare color taking entry 3.
        if (chance(25)) {
            colors[0].setColor(RandomColors.randomBaseColor(random));
            colors[1].setColor(RandomColors.randomColor(random));
            colors[2].setColor(RandomColors.randomColor(random));
            colors[3].setColor(RandomColors.randomColor(random));
            colors[4].setColor(RandomColors.randomAccentColor(random));
        } else {
            int[] palette = ColorPalettes.randomPalette(random, true);
            colors[0].setColor(palette[0]);
            colors[1].setColor(palette[3]);
            colors[2].setColor(palette[1]);
            colors[3].setColor(palette[2]);
            colors[4].setColor(palette[4]);
        }
        // The background is reset to opaque white on every call.
        colors[5].setColor(0xffffffff);
    }
}
