/*
 * Turns a photo into a flat poster. A copy of the photo is cleared to a background color, and
 * three quadrilaterals are filled at fixed fractions of the image size. Then each source pixel
 * whose table-based brightness falls below the threshold parameter gets the foreground color,
 * blended over whatever polygon or background color lies beneath it. The constructor picks one of
 * two default color sets by type, and apply reads those colors along with the threshold and
 * opacity parameters. readParams overwrites the colors from a random palette, so a later apply
 * uses them.
 */
package dream.villa.droste.effect.photoeditor.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect.EffectType;
import dream.villa.droste.effect.photoeditor.effect.settings.ColorParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.OpacityParameter;
import dream.villa.droste.effect.photoeditor.effect.settings.ThresholdParameter;
import dream.villa.droste.effect.photoeditor.graphics.BitmapUtils;
import dream.villa.droste.effect.photoeditor.graphics.PolygonDrawer;
import dream.villa.droste.effect.photoeditor.color.ColorPalettes;
import dream.villa.droste.effect.photoeditor.color.RandomColors;
import dream.villa.droste.effect.photoeditor.a.b.color.Grayscale;

public final class FrameOverlayEffect extends BaseEffect {
    public FrameOverlayEffect(int type) {
        this.type = type;

        // Pixels darker than this threshold are painted with the foreground color
        parameters[0] = new ThresholdParameter();

        // Opacity of the foreground color over the background
        parameters[1] = new OpacityParameter(80);

        // The default foreground is opaque black, but its alpha byte is never used, because apply
        // keeps each source pixel's alpha.
        colorParams[0] = new ColorParameter("Foreground", 0xff000000);

        // 0: small left polygon
        // 1: small right polygon
        // 2: left large polygon
        // 3: background
        colors = new ColorParameter[4];
        // Only the ALTERNATE type gets this first color set; every other type value falls back to
        // the second set, and apply draws a different polygon layout on the same split.
        if (type == EffectType.ALTERNATE) {
            colors[0] = new ColorParameter(0xff, 0x80, 0xb0);
            colors[1] = new ColorParameter(0xff, 0xa0, 0x90);
            colors[2] = new ColorParameter(0xff, 0x80, 0x00);
            colors[3] = new ColorParameter(0x0a, 0x8c, 0xa0);
        } else {
            colors[0] = new ColorParameter(0x96, 0x80, 0xc0);
            colors[1] = new ColorParameter(0xff, 0x00, 0x60);
            colors[2] = new ColorParameter(0xff, 0xe4, 0x40);
            colors[3] = new ColorParameter(0xc0, 0x40, 0x40);
        }
    }

    @Override
    public final Bitmap apply(Bitmap src) {
        if (src == null)
            return null;

        try {
            Bitmap dst = BitmapUtils.copy(src);
            int width = dst.getWidth();
            int height = dst.getHeight();

            // Every pixel starts as the background color, so any area the polygons miss shows
            // colors[3].
            dst.eraseColor(colors[3].getColor());

            Canvas c = new Canvas(dst);
            if (type == EffectType.ALTERNATE) {
                // Vertices are integer fractions of the size, multiplied before dividing; for a
                // 680-pixel-wide image, width * 358 / 680 is 358. Coordinates of -1 push edges
                // just past the border so the fill reaches row and column 0. The large left
                // polygon is drawn first, and the two smaller ones are painted over it.
                PointF[] vertices = new PointF[4];
                vertices[0] = new PointF(-1, -1);
                vertices[1] = new PointF(width * 358 / 680, -1);
                vertices[2] = new PointF(width * 406 / 680, height);
                vertices[3] = new PointF(-1, height);
                PolygonDrawer.fillPolygon(c, vertices, colors[2].getColor());
                vertices[0] = new PointF(-1, -1);
                vertices[1] = new PointF(width * 408 / 680, -1);
                vertices[2] = new PointF(width * 446 / 680, height * 494 / 906);
                vertices[3] = new PointF(-1, height * 526 / 906);
                PolygonDrawer.fillPolygon(c, vertices, colors[0].getColor());
                vertices[0] = new PointF(width * 406 / 680, -1);
                vertices[1] = new PointF(width, -1);
                vertices[2] = new PointF(width, height * 456 / 906);
                vertices[3] = new PointF(width * 392 / 680, height * 444 / 906);
                PolygonDrawer.fillPolygon(c, vertices, colors[1].getColor());
            } else {
                // Same scheme on a 692 by 922 reference; the right polygon is drawn before the
                // small left one, which overlaps it between x = 321 and 322 of 692 and so covers
                // that seam.
                PointF[] vertices = new PointF[4];
                vertices[0] = new PointF(-1, -1);
                vertices[1] = new PointF(width * 242 / 692, -1);
                vertices[2] = new PointF(width * 336 / 692, height);
                vertices[3] = new PointF(-1, height);
                PolygonDrawer.fillPolygon(c, vertices, colors[2].getColor());
                vertices[0] = new PointF(width * 321 / 692, -1);
                vertices[1] = new PointF(width, -1);
                vertices[2] = new PointF(width, height * 565 / 922);
                vertices[3] = new PointF(width * 321 / 692, height * 535 / 922);
                PolygonDrawer.fillPolygon(c, vertices, colors[1].getColor());
                vertices[0] = new PointF(-1, -1);
                vertices[1] = new PointF(width * 322 / 692, -1);
                vertices[2] = new PointF(width * 322 / 692, height * 560 / 922);
                vertices[3] = new PointF(-1, height * 560 / 922);
                PolygonDrawer.fillPolygon(c, vertices, colors[0].getColor());
            }
            // The whole image is read into flat ARGB arrays; the polygon colors now in dstPixels
            // are what the foreground gets blended against.
            int[] srcPixels = new int[src.getWidth() * src.getHeight()];
            src.getPixels(srcPixels, 0, src.getWidth(), 0, 0, src.getWidth(),
                    src.getHeight());

            int[] dstPixels = new int[src.getWidth() * src.getHeight()];
            dst.getPixels(dstPixels, 0, src.getWidth(), 0, 0, src.getWidth(),
                    src.getHeight());

            int threshold = parameters[0].getValue();

            int opacity = parameters[1].getValue();
            int transparency = 100 - opacity;

            int opaqueR = colorParams[0].getRed();
            int opaqueG = colorParams[0].getGreen();
            int opaqueB = colorParams[0].getBlue();

            // Brightness is the sum of three per-channel lookups indexed by the 0 to 255 channel
            // values; pixels at or above the threshold keep their polygon or background color.
            float[] tbR = Grayscale.buildRedTable();
            float[] tbG = Grayscale.buildGreenTable();
            float[] tbB = Grayscale.buildBlueTable();

            // The loop index runs over flat pixel positions, not rows.
            for (int y = 0; y < srcPixels.length; y++) {
                int p = srcPixels[y];
                int brightness = (int) (tbR[(p >> 16) & 0xFF] + tbG[(p >> 8) & 0xFF] + tbB[p & 0xFF]);
                if (brightness < threshold) {
                    int finalR = opaqueR;
                    int finalG = opaqueG;
                    int finalB = opaqueB;
                    // At opacity 100 the foreground is used as is; otherwise it is mixed in
                    // integer percent. With opacity 80, foreground red 0 and polygon red 200, red
                    // becomes (0*80 + 200*20) / 100 = 40.
                    if (opacity < 100) {
                        finalR = (finalR * opacity + ((dstPixels[y] >> 16) & 0xFF) * transparency) / 100;
                        finalG = (finalG * opacity + ((dstPixels[y] >> 8) & 0xFF) * transparency) / 100;
                        finalB = (finalB * opacity + (dstPixels[y] & 0xFF) * transparency) / 100;
                    }
                    // Alpha is taken from the source pixel
                    dstPixels[y] = (p & 0xFF000000)
                            | ((finalR << 16) & 0x00FF0000)
                            | ((finalG << 8) & 0x0000FF00) | (finalB & 0xFF);
                }
            }

            dst.setPixels(dstPixels, 0, src.getWidth(), 0, 0, src.getWidth(),
                    src.getHeight());

            return dst;
        } catch (Exception e) {
        }

        // Any exception during copying or drawing yields null, the same result as a null input.
        return null;
    }

    @Override
    public final void readParams(boolean shortSeq) {
        // Opacity is reset to its default on each call, while the threshold keeps whatever value
        // it has.
        parameters[1].setValue(80);
        // The palette is read at indexes 0 to 4: index 0 may become the foreground, and indexes 1
        // to 4 map onto colors[0] to colors[3], so the palette needs at least five entries.
        int[] c = ColorPalettes.randomPalette(random, true);
        // When chance(75) succeeds, the foreground comes from palette entry 0; otherwise it comes
        // from a separate random foreground color.
        if (chance(75)) {
            colorParams[0].setColor(c[0]);
        } else {
            colorParams[0].setColor(RandomColors.randomForegroundColor(random));
        }
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != null) {
                colors[i].setColor(c[i + 1]);
            }
        }
    }
}
