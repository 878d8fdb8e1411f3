/*
 * Drives the Mary_ApplyEffect screen in Robolectric, starting from a checkered photo put in
 * Mary_MainActivity.selectedBitmap before each setup. Tests read the displayed result from the
 * bitmap of the R.id.img ImageView. They click controls and wait until that bitmap object is
 * replaced. The helpers compare pictures by the share of visibly changed pixels, detect flat
 * output and find every filter button by its resource name. Other test classes reuse photo().
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dream.villa.droste.effect.photoeditor.Activity.FinalActivity;
import dream.villa.droste.effect.photoeditor.Activity.Mary_ApplyEffect;
import dream.villa.droste.effect.photoeditor.Activity.Mary_MainActivity;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EffectScreenTest {
    /**
     * PANELS and BUTTONS are parallel arrays: BUTTONS[i] opens PANELS[i], and the toggle test
     * depends on that order.
     */
    private static final int[] PANELS = {R.id.LinearLayoutPopArt, R.id.LinearLayoutPolaroid, R.id.LinearLayoutRender,
            R.id.LinearLayoutStylize, R.id.LinearLayoutColors, R.id.LinearLayoutArtistic, R.id.LinearLayoutDistort,
            R.id.LinearLayoutReflection, R.id.LinearLayoutCollage};
    private static final int[] BUTTONS = {R.id.ButtonPopArtDemo, R.id.ButtonPolaroid1Demo, R.id.ButtonRenderDemo,
            R.id.ButtonStylizeDemo, R.id.ButtonColorsDemo, R.id.ButtonArtisticDemo, R.id.ButtonDistortDemo,
            R.id.Button3DEffectsDemo, R.id.ButtonCollageDemo};
    private ActivityController<Mary_ApplyEffect> controller;
    private Mary_ApplyEffect activity;

    /** A photo of coloured checks over a gradient, so that every effect has something to change. */
    static Bitmap photo() {
        int w = 160, h = 120;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Checks are 10 px squares. For example, (15,5) has index sum 1+0, which is odd,
                // so it gets the gradient: red 15*255/160 = 23, green 5*255/120 = 10, blue 160.
                boolean check = (x / 10 + y / 10) % 2 == 0;
                pixels[y * w + x] = check ? 0xFF202040 : 0xFF000000 | (x * 255 / w) << 16 | (y * 255 / h) << 8 | 160;
            }
        }
        // A bitmap created from an int array is immutable, so the copy gives effects a mutable
        // picture.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    @Before
    public void start() {
        // Set before the activity is built so the screen starts from this photo. The reset test
        // compares the shown bitmap to it by reference.
        Mary_MainActivity.selectedBitmap = photo();
        controller = Robolectric.buildActivity(Mary_ApplyEffect.class).setup();
        activity = controller.get();
    }

    private Bitmap shown() {
        // The casts assume the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    /** Per mille of the pixels of a that b changes visibly. */
    private static int difference(Bitmap a, Bitmap b) {
        // b is scaled with filtering to a's size, so pictures of different sizes can be compared
        // pixel for pixel.
        Bitmap scaled = Bitmap.createScaledBitmap(b, a.getWidth(), a.getHeight(), true);
        int differing = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getPixel(x, y), q = scaled.getPixel(x, y);
                int d = 0;
                // Sums the absolute differences of all four channels, alpha included, and counts a
                // pixel if the total exceeds 24.
                for (int shift = 0; shift < 32; shift += 8) d += Math.abs((p >>> shift & 0xFF) - (q >>> shift & 0xFF));
                if (d > 24) differing++;
            }
        }
        // The result is per mille. For example, 96 changed pixels out of 19200 give 5.
        return differing * 1000 / (a.getWidth() * a.getHeight());
    }

    private static boolean blank(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        // Samples only every third pixel in each direction against the top-left pixel, so a flat
        // result is caught cheaply.
        for (int y = 0; y < bitmap.getHeight(); y += 3) {
            for (int x = 0; x < bitmap.getWidth(); x += 3) {
                if (bitmap.getPixel(x, y) != first) return false;
            }
        }
        return true;
    }

    private static void collectFilters(View view, List<View> filters) {
        // Walks the whole view tree depth first and keeps every view whose resource entry name
        // starts with "filter".
        if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).startsWith("filter")) {
            filters.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectFilters(((ViewGroup) view).getChildAt(i), filters);
        }
    }

    @Test
    public void everyFilterChangesThePhotoOnTheScreen() throws Exception {
        Bitmap original = shown();
        List<View> filters = new ArrayList<>();
        collectFilters(activity.getWindow().getDecorView(), filters);
        // Adding or removing a filter button changes this count.
        assertEquals(76, filters.size());
        List<String> failed = new ArrayList<>();
        for (View filter : filters) {
            String name = activity.getResources().getResourceEntryName(filter.getId());
            Bitmap before = shown();
            try {
                filter.performClick();
                // Waits for a different bitmap object, not for different pixels.
                Waits.until(() -> shown() != before);
            } catch (Throwable e) {
                failed.add(name + " " + e);
                continue;
            }
            Bitmap after = shown();
            // A filter fails if its output is flat or differs from the original photo in fewer
            // than 2 per mille of the pixels.
            if (blank(after) || difference(original, after) < 2) failed.add(name + " " + difference(original, after));
        }
        assertTrue("unchanged or blank: " + failed, failed.isEmpty());
    }

    @Test
    public void aFilterStillRunningWhenTheScreenIsRecreatedShowsOnTheNewScreen() {
        List<Runnable> running = new ArrayList<>();
        // The executor only stores tasks, so the filter stays pending until it is run by hand
        // after the recreate.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        activity.findViewById(R.id.filterInvert).performClick();
        activity = controller.recreate().get();
        Bitmap before = shown();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Running the held task and then idling the main looper delivers its result. The new
        // screen must show it and dismiss the dialog.
        running.get(0).run();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(difference(before, shown()) > 500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private int visiblePanels() {
        int open = 0;
        for (int panel : PANELS) if (activity.findViewById(panel).getVisibility() == View.VISIBLE) open++;
        return open;
    }

    @Test
    public void categoryButtonsTogglePanelsAndBackClosesThemBeforeLeaving() {
        View filters = activity.findViewById(R.id.LinearLayoutFilters);
        for (int i = 0; i < BUTTONS.length; i++) {
            // The first click opens only the matching panel and hides LinearLayoutFilters, and the
            // second click restores both.
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(PANELS[i]).getVisibility());
            assertEquals(1, visiblePanels());
            assertEquals(View.GONE, filters.getVisibility());
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(0, visiblePanels());
            assertEquals(View.VISIBLE, filters.getVisibility());
        }
        activity.findViewById(R.id.ButtonColorsDemo).performClick();
        activity.findViewById(R.id.ButtonBack).performClick();
        assertEquals(0, visiblePanels());
        activity.findViewById(R.id.ButtonDistortDemo).performClick();
        // With a panel open, the first back press only closes it. The second starts
        // Mary_MainActivity and finishes.
        activity.onBackPressed();
        assertEquals(0, visiblePanels());
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertEquals(Mary_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void confirm(int button) {
        activity.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void resetShowsTheOriginalPhotoAgain() throws Exception {
        Bitmap before = shown();
        activity.findViewById(R.id.filterInvert).performClick();
        Waits.until(() -> shown() != before);
        confirm(R.id.reset);
        // Compares by reference, so reset must show the very bitmap set in start().
        assertTrue(shown() == Mary_MainActivity.selectedBitmap);
    }

    @Test
    public void okOpensTheFinalScreenWithTheShownImage() throws Exception {
        Bitmap before = shown();
        activity.findViewById(R.id.filterGrayscale).performClick();
        Waits.until(() -> shown() != before);
        confirm(R.id.ok);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        Bitmap captured = ShareConstants.sharedBitmap;
        assertNotNull(captured);
        assertEquals(shown().getWidth(), captured.getWidth());
        int pixel = captured.getPixel(captured.getWidth() / 4, captured.getHeight() / 4);
        // After grayscale, red equals blue at a quarter of the width and height.
        assertEquals((pixel >> 16) & 0xFF, pixel & 0xFF);
    }
}
