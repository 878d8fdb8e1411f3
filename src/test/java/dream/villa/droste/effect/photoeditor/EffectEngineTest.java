/*
 * Checks with Robolectric that an effect's parameters, processing call and pixel method reach the
 * code that does the work. Each test sets a value or calls a method through one route, then reads
 * the effect back through the pixels of the result. All three tests use the 160x120 checkered
 * gradient photo from EffectScreenTest.photo(). That photo has 10 px checks, so a change that
 * follows any other grid shows up in the pixels.
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import dream.villa.droste.effect.photoeditor.a.b.blur.GaussianBlur;
import dream.villa.droste.effect.photoeditor.a.b.color.Invert;
import dream.villa.droste.effect.photoeditor.effects3.MosaicEffect;
import dream.villa.droste.effect.photoeditor.filters.BandFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectEngineTest {
    /**
     * A fresh photo is built for each test instance, so no test sees pixels that another test
     * changed.
     */
    private final Bitmap photo = EffectScreenTest.photo();

    /** PixelGridFilter sets the mosaic's size as rangeParameters[0]; MosaicEffect reads numbers[0]. */
    @Test
    public void aParameterSetUnderOneNameIsReadUnderAnother() {
        MosaicEffect mosaic = new MosaicEffect(null);
        mosaic.rangeParameters[0].setValue(20);
        Bitmap result = mosaic.applyFilter(photo);
        // one 20 px cell: its corners carry one colour, though the photo's checks are 10 px
        assertEquals(result.getPixel(21, 21), result.getPixel(38, 38));
        // At (21,21) the check index sum is 2+2, which is even and gives a dark check, while at
        // (31,21) it is 3+2, which is odd and gives the gradient. The source differs inside the
        // cell, so the equal result pixels can only come from the mosaic.
        assertNotEquals(photo.getPixel(21, 21), photo.getPixel(31, 21));
        assertEquals(result.getPixel(21, 21), result.getPixel(38, 21));
    }

    /** Shadow and others call blurBitmap on GaussianBlur, which overrides apply. */
    @Test
    public void aProcessingCallReachesTheMethodTheClassOverrides() {
        Bitmap blurred = new GaussianBlur(6).blurBitmap(photo);
        assertEquals(photo.getWidth(), blurred.getWidth());
        // (15,15) sits in a dark check whose left and top neighbours are gradient squares 6 px
        // away, so a radius 6 blur must change it.
        assertNotEquals(photo.getPixel(15, 15), blurred.getPixel(15, 15));
        // BandFilter's own process wins over the grid that its base class PatternEffect filters
        // with: two bands of the photo's height
        assertEquals(2 * photo.getHeight(), new BandFilter().apply(photo).getHeight());
    }

    /** Invert's pixel method changes the array in place and returns null. */
    @Test
    public void aPixelMethodThatWorksInPlaceChangesTheResultNotTheInput() {
        // (5,25) has index sum 0+2, which is even, so it reads the dark check 0xFF202040.
        int before = photo.getPixel(5, 25);
        Bitmap inverted = new Invert().apply(photo);
        // The input still holds its old pixel, so apply gave the in-place method a copy, not the
        // photo's own pixels.
        assertEquals(before, photo.getPixel(5, 25));
        // XOR with 0x00FFFFFF flips the three colour channels and keeps alpha, so 0xFF202040
        // becomes 0xFFDFDFBF.
        assertEquals((before ^ 0x00FFFFFF), inverted.getPixel(5, 25));
    }
}
