/*
 * Drives SettingsActivity under Robolectric: each test builds the activity, clicks a button and
 * reads the intent it started from the shadow's queue, and the ads test first starts AdsService
 * and waits for the list to fill. The service is kept in a field so the @After method stops it
 * even when an assertion fails, while tests that never start it leave the field null.
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import dream.villa.droste.effect.photoeditor.Activity.SettingsActivity;
import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdsService;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AdsService service;

    @After
    public void stopService() {
        if (service != null) service.stop();
    }

    private SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Clicks the view, then pops the intent it started and returns its data Uri as a string; a
     * click that starts nothing would make this throw NullPointerException.
     */
    private static String clickAndGetData(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void rateMoreAppsAndPrivacyOpenTheirPages() {
        SettingsActivity activity = start();
        // The rate button must open the store page for this app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), clickAndGetData(activity, R.id.btn_ratenowST));
        assertEquals(ShareConstants.developerUrl, clickAndGetData(activity, R.id.btn_moreappsST));
        assertEquals(activity.getString(R.string.privacy_url), clickAndGetData(activity, R.id.btn_privacyST));
    }

    @Test
    public void socialButtonsShareTheTextToAnInstalledApp() {
        // Each pair holds a package name and a button id stored as a string, parsed back before
        // the click.
        String[][] buttons = {{"com.facebook.katana", "" + R.id.btn_facebookST}, {"com.twitter.android", "" + R.id.btn_twitterST},
                {"com.whatsapp", "" + R.id.btn_whatsappST}, {"com.bsb.hike", "" + R.id.btn_instagramST}};
        SettingsActivity activity = start();
        for (String[] button : buttons) {
            PackageInfo info = new PackageInfo();
            info.packageName = button[0];
            // Installed before the click so the activity's check finds the app; installs add up
            // across the loop, which leaves earlier buttons unaffected.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            activity.findViewById(Integer.parseInt(button[1])).performClick();
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The inner send intent must be aimed at the installed package and carry the shared
            // text.
            assertEquals(button[0], send.getPackage());
            assertEquals(ShareConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void socialButtonSaysWhenTheAppIsNotInstalled() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.btn_whatsappST).performClick();
        // With the app not installed, the click must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Running the main looper lets the posted snackbar appear before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals("WhatsApp Not Installed", text.getText().toString());
    }

    @Test
    public void adsListShowsTheTypeFiveAdsAndOpensTheirPage() throws Exception {
        service = AdsService.start();
        SettingsActivity activity = start();
        ListView list = activity.findViewById(R.id.ads_listview_setting);
        // The list is filled from the service on another thread; the test expects exactly two ads
        // of the type it asks for.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The item view comes from the adapter so the click carries a real view, for position 0 of
        // the list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("market://details?id=com.example.musicbox", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeaves() {
        SettingsActivity activity = start();
        // The back button must finish the activity rather than start another screen.
        activity.findViewById(R.id.btn_Back).performClick();
        assertTrue(activity.isFinishing());
    }
}
