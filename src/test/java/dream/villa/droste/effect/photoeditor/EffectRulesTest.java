/*
 * Checks single rules of the filters on small pictures whose expected pixels can be worked out by
 * hand. The pictures are flat fills, centred squares, dots or the shared checkered photo. The
 * helpers build them and count exact colour matches. Each test sets parameter arrays by index
 * before apply, then reads single pixels, sizes or counts from the result. A count of exact
 * matches ignores any blended pixel, so the tests compare counts against each other or against a
 * bound, never against an exact number.
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dream.villa.droste.effect.photoeditor.a.b.blur.BilateralBlur;
import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.a.b.color.ThresholdEffect;
import dream.villa.droste.effect.photoeditor.collage.PolaroidEffect;
import dream.villa.droste.effect.photoeditor.collage.ScatterPhotosEffect;
import dream.villa.droste.effect.photoeditor.comic.SquareTiles;
import dream.villa.droste.effect.photoeditor.distort.TileEffect;
import dream.villa.droste.effect.photoeditor.drawing.OpenShapeEffect;
import dream.villa.droste.effect.photoeditor.effects.BaseEffect;
import dream.villa.droste.effect.photoeditor.effects.artistic.SandEffect;
import dream.villa.droste.effect.photoeditor.effects.color.NoiseEffect;
import dream.villa.droste.effect.photoeditor.effects3.TileShuffle;
import dream.villa.droste.effect.photoeditor.filter.Duotone;
import dream.villa.droste.effect.photoeditor.shape.PathData;
import dream.villa.droste.effect.photoeditor.shape.ShapeEffect;
import dream.villa.droste.effect.photoeditor.shape.SpeechBubble;
import dream.villa.droste.effect.photoeditor.layout.Shadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the filters rest on, checked on small plain pictures. */
@RunWith(RobolectricTestRunner.class)
public class EffectRulesTest {

    private static Bitmap filled(int w, int h, int color) {
        // ARGB_8888 keeps full alpha, so the transparent and colour comparisons below match exact
        // ints.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A square of color in the middle of a transparent picture. */
    private static Bitmap square(int size, int inset, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);
        // With size 40 and inset 10, the colour covers x and y from 10 to 29, and the rest keeps
        // the transparent pixels of a new bitmap.
        new Canvas(bitmap).drawRect(inset, inset, size - inset, size - inset, paint);
        return bitmap;
    }

    private static int countOf(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact int equality counts, so an antialiased edge or a blended shadow pixel
                // is not counted.
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }

    @Test
    public void blursStayCentredAndKeepAFlatPicture() {
        // a kernel wider and taller than the picture still weighs both sides alike
        Bitmap dot = filled(9, 9, Color.BLACK);
        // One white dot at the centre (4,4) of a black 9x9 picture, so the pixels on either side
        // of it must match if the kernel is centred.
        dot.setPixel(4, 4, Color.WHITE);
        Bitmap blurred = new GaussianBlur(true, 6).apply(dot);
        assertEquals(blurred.getPixel(3, 4), blurred.getPixel(5, 4));
        assertEquals(blurred.getPixel(4, 3), blurred.getPixel(4, 5));
        // radius 1 on the scaled path, and a bilateral blur at threshold 0, leave a flat picture as it is
        int flat = Color.rgb(200, 100, 50);
        Bitmap small = new GaussianBlur(1).apply(filled(100, 100, flat));
        // The colours are compared as plain numbers, so the delta bounds the difference of the
        // packed int as a whole, not of each channel.
        assertEquals(flat, small.getPixel(50, 50), 0x020202);
        BilateralBlur bilateral = new BilateralBlur();
        bilateral.parameters[1].setValue(0);
        assertEquals(flat, bilateral.apply(filled(40, 40, flat)).getPixel(20, 20));
    }

    @Test
    public void colourParametersReachThePixelsAsChosen() {
        // A colour far from black, so an output that equals it exactly shows the parameter went
        // through untouched.
        int chosen = Color.rgb(200, 30, 10);
        ThresholdEffect threshold = new ThresholdEffect();
        threshold.colorParams[0].setColor(chosen);
        assertEquals(chosen, threshold.apply(filled(20, 20, Color.BLACK)).getPixel(10, 10));
        Duotone duotone = new Duotone();
        duotone.colorParameters[0].setColor(chosen);
        assertEquals(chosen, duotone.apply(filled(20, 20, Color.BLACK)).getPixel(10, 10));
    }

    @Test
    public void shadowFallsBeneathAndKeepCanvasSizeKeepsTheSize() {
        Shadow shadow = new Shadow();
        shadow.ranges[0].setValue(5);
        shadow.ranges[1].setValue(5);
        // ranges[0] and ranges[1] are both 5, and ranges[2] is 2.
        shadow.ranges[2].setValue(2);
        shadow.flags[1].checked = true;
        Bitmap kept = shadow.apply(square(40, 10, Color.WHITE));
        assertEquals(40, kept.getWidth());
        // (5,5) lies outside the square, which was transparent in the input, and must read white
        // in the result.
        assertEquals(Color.WHITE, kept.getPixel(5, 5));
        // (32,32) is just past the square's bottom-right edge at 29, inside the 5 px offset, so it
        // must be darkened.
        assertTrue(Color.red(kept.getPixel(32, 32)) < 240);
        shadow.flags[1].checked = false;
        // With flags[1] off, the width grows from 40 by 5 plus twice 2, which gives 49.
        assertEquals(40 + 5 + 2 * 2, shadow.apply(square(40, 10, Color.WHITE)).getWidth());
    }

    @Test
    public void collagesDrawTheirShadowAndTheirCount() {
        Bitmap photo = EffectScreenTest.photo();
        ScatterPhotosEffect scatter = new ScatterPhotosEffect(null);
        scatter.booleanParameters[2].checked = false;
        int grey = Color.rgb(128, 128, 128);
        // Counts exact mid-grey pixels with booleanParameters[0] on. Turning it off must raise the
        // count, so that flag covers grey pixels.
        int withShadow = countOf(scatter.apply(photo), grey);
        scatter.booleanParameters[0].checked = false;
        int without = countOf(scatter.apply(photo), grey);
        assertTrue(withShadow + " < " + without, withShadow < without);

        PolaroidEffect polaroid = new PolaroidEffect(null);
        polaroid.toggles[0].checked = false;
        polaroid.ranges[0].setValue(1);
        // Counts the transparent pixels left with one photo and then with three photos.
        int one = countOf(polaroid.apply(photo), Color.TRANSPARENT);
        polaroid.ranges[0].setValue(3);
        int three = countOf(polaroid.apply(photo), Color.TRANSPARENT);
        // Three photos must cover at least 5% more, for example with one = 10000, three must stay
        // below 9500. The division is integer division.
        assertTrue(three + " < " + one, three < one * 95 / 100);
    }

    @Test
    public void squareTilesColourEachTile() {
        SquareTiles tiles = new SquareTiles();
        Bitmap result = tiles.apply(EffectScreenTest.photo());
        assertNotNull(result);
        // Fewer than half of the pixels may be pure white, so most tiles carry colour.
        assertTrue(countOf(result, Color.WHITE) < result.getWidth() * result.getHeight() / 2);
    }

    @Test
    public void tilesCoverThePictureAndCentreTheirGrid() {
        TileEffect tiles = new TileEffect();
        tiles.params[0].setValue(100);
        // 530 is not a multiple of 100, so x = 528 lies in the leftover strip, which must still be
        // covered.
        Bitmap tiled = tiles.apply(filled(530, 40, Color.BLUE));
        assertTrue(Color.alpha(tiled.getPixel(528, 20)) > 0);
        // a 200x100 picture, red at both ends: a 4x4 grid of 25 px tiles is cut from its middle
        Bitmap picture = filled(200, 100, Color.GREEN);
        Canvas ends = new Canvas(picture);
        Paint red = new Paint();
        red.setColor(Color.RED);
        ends.drawRect(0, 0, 50, 100, red);
        ends.drawRect(150, 0, 200, 100, red);
        Bitmap shuffled = new TileShuffle(null).apply(picture);
        // Every second pixel in both directions is checked. Red may exceed green by at most 20, so
        // no tile may come from the red strips at 0-50 and 150-200.
        for (int y = 0; y < shuffled.getHeight(); y += 2) {
            for (int x = 0; x < shuffled.getWidth(); x += 2) {
                int pixel = shuffled.getPixel(x, y);
                assertTrue(x + "," + y, Color.red(pixel) <= Color.green(pixel) + 20);
            }
        }
    }

    @Test
    public void sandFollowsCoverageAndNoiseIsAddedAtTheDefault() {
        Bitmap photo = EffectScreenTest.photo();
        SandEffect sand = new SandEffect(BaseEffect.EffectType.SAND_FULL);
        sand.rangeParams[1].setValue(0);
        // With rangeParams[1] at 0, the pixel at (80,60) must come out exactly as it went in.
        assertEquals(photo.getPixel(80, 60), sand.apply(photo).getPixel(80, 60));
        sand.colorParams[0].setColor(Color.rgb(2, 2, 2));
        // A near-black colour parameter is only required to give a result.
        assertNotNull(sand.apply(photo));
        int grey = Color.rgb(128, 128, 128);
        Bitmap noisy = new NoiseEffect().apply(filled(40, 40, grey));
        // Noise at its default settings must change more than half of a flat 40x40 grey.
        assertTrue(countOf(noisy, grey) < 40 * 40 / 2);
    }

    private static Bitmap drawn(android.graphics.Path path) {
        // Each path is drawn black on its own 40x40 bitmap, so two paths can be compared pixel for
        // pixel with sameAs.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    @Test
    public void shapesAndTextAreBuiltAsGiven() {
        // two cubics after the move: points 1 to 3, then 4 to 6
        android.graphics.Path expected = new android.graphics.Path();
        expected.moveTo(0, 0);
        expected.cubicTo(30, 0, 30, 10, 0, 10);
        expected.cubicTo(0, 20, 30, 20, 30, 30);
        expected.close();
        // The PathData coordinates are a hundred times those of the expected path, so 3000 is
        // drawn at 30.
        PathData data = new PathData("0|0|3000|0|3000|1000|0|1000|0|2000|3000|2000|3000|3000", "0333333");
        assertTrue(drawn(expected).sameAs(drawn(data.getPath())));

        // an open shape's dashed line leaves gaps that the solid one fills
        OpenShapeEffect line = new OpenShapeEffect(null);
        line.singlePath.points[0] = new android.graphics.PointF(0, 20);
        line.singlePath.points[1] = new android.graphics.PointF(100, 20);
        // Two points give one horizontal segment across the 100 px picture at y = 20.
        line.singlePath.pointCount = 2;
        line.parameters[0].setValue(4);
        int solid = countOf(line.apply(filled(100, 40, Color.WHITE)), Color.WHITE);
        // Choice index 1 must leave more than 50 extra white pixels, which are the gaps between
        // dashes.
        line.choices[0].setIndex(1);
        assertTrue(countOf(line.apply(filled(100, 40, Color.WHITE)), Color.WHITE) > solid + 50);

        ShapeEffect shape = new ShapeEffect(BaseEffect.EffectType.OPEN_SHAPE, null);
        // Index 11 of ranges must come back unchanged from getShape, both on ShapeEffect and on
        // SpeechBubble.
        shape.ranges[11].setValue(3);
        assertEquals(3, shape.getShape());
        SpeechBubble bubble = new SpeechBubble(RuntimeEnvironment.getApplication(), BaseEffect.EffectType.PLAIN_BUBBLE, null);
        bubble.ranges[11].setValue(3);
        assertEquals(3, bubble.getShape());
    }
}
