/*
 * Checks the home screen's ads against an AdsService started on demand and stopped after each
 * test. The helpers start the service, build Mary_MainActivity and wait until the grid holds three
 * ads. Clicks go through the grid, hot app, trending and exit entries, and the tests read back
 * started intents, the service's click record and the dialogs shown. The loaders test shows that
 * each loader fills the shared GridAdItem.ads list.
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import dream.villa.droste.effect.photoeditor.Activity.CreationActivity;
import dream.villa.droste.effect.photoeditor.Activity.Mary_MainActivity;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.AdsGridType3Loader;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.AdsGridType5Loader;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.AdsGridType6Loader;
import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.GridAdItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AdsService;

@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {
    private AdsService service;

    @After
    public void stopService() {
        // The null check is needed because the hot app test without ads never starts the service.
        if (service != null) service.stop();
    }

    private Mary_MainActivity startWithAds() throws Exception {
        service = AdsService.start();
        Mary_MainActivity activity = Robolectric.buildActivity(Mary_MainActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.ads_gridview);
        // Ads load asynchronously, so the helper returns only once the adapter holds all three.
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        return activity;
    }

    @Test
    public void gridShowsTheServedAdsWithTheirIconsAndAClickIsCountedAndOpensTheStorePage() throws Exception {
        Mary_MainActivity activity = startWithAds();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // Icons arrive after the rows, so the wait also needs the third row's drawable.
        Waits.until(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.appicon)).getDrawable() != null);
        assertEquals("Sketch Pad", ((TextView) grid.getChildAt(2).findViewById(R.id.txt_grid_appname)).getText().toString());
        // Clicking position 1 must open the store page of that ad's package, and the service must
        // record the click under the same package name.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.photoframes", store.getDataString());
        Waits.until(() -> service.clicks.containsKey("com.example.photoframes"));
    }

    @Test
    public void hotAppOpensTheFirstTypeSixAd() throws Exception {
        Mary_MainActivity activity = startWithAds();
        // The click is repeated inside the wait because the hot-app ad may not have loaded yet.
        // Each try takes the next started intent.
        Waits.until(() -> {
            activity.findViewById(R.id.layout_hotapp).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && "market://details?id=com.example.hotracer".equals(next.getDataString());
        });
    }

    @Test
    public void loadersOnAScreenThatDoesNotListenStillFetch() throws Exception {
        service = AdsService.start();
        android.app.Activity screen = Robolectric.buildActivity(CreationActivity.class).setup().get();
        // Resets the shared list so each wait sees only the loaders started here.
        GridAdItem.ads = new java.util.ArrayList();
        new AdsGridType3Loader(screen);
        Waits.until(() -> GridAdItem.ads.size() == 3);
        new AdsGridType5Loader(screen);
        // The sizes fall from 3 to 2 to 1, so the list holds only the latest loader's ads.
        Waits.until(() -> GridAdItem.ads.size() == 2);
        new AdsGridType6Loader(screen);
        Waits.until(() -> GridAdItem.ads.size() == 1);
    }

    @Test
    public void hotAppWithoutAdsSaysItIsNotAvailable() {
        // Points the ads URL at an address that serves no ads here, so the hot app entry must show
        // the toast.
        System.setProperty("maksekure.ads.url", "http://127.0.0.1:9/");
        Mary_MainActivity activity = Robolectric.buildActivity(Mary_MainActivity.class).setup().get();
        activity.findViewById(R.id.layout_hotapp).performClick();
        assertEquals("Hot App not available now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trendingShowsTheAdsDialog() throws Exception {
        Mary_MainActivity activity = startWithAds();
        activity.findViewById(R.id.layout_trandingapp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = findGrid(dialog);
        assertTrue(grid.getAdapter().getCount() > 0);
    }

    @Test
    public void exitAndBackShowTheExitDialogWhoseConfirmLeaves() throws Exception {
        Mary_MainActivity activity = startWithAds();
        activity.onBackPressed();
        AlertDialog back = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing());
        // The negative button must leave the screen open.
        back.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.layout_exitapp).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the positive button posts before finishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static GridView findGrid(Dialog dialog) {
        return (GridView) findByClass(dialog.getWindow().getDecorView(), GridView.class);
    }

    /**
     * A depth-first search that returns the first view of the given class, or null if none is
     * found.
     */
    private static android.view.View findByClass(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findByClass(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
