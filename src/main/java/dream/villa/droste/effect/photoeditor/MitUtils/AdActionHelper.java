/*
 * Sends an ad click to the Play store: openApp builds a market: link for the package and falls
 * back to the web store page when no app handles that link, and openMoreApps opens
 * ShareConstants.developerUrl. Both start the activity from the Activity passed in.
 */
package dream.villa.droste.effect.photoeditor.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import dream.villa.droste.effect.photoeditor.Utils.ShareConstants;

/**
 * Opens an advertised app's store page, or the developer's page, from an ad click.
 */
public final class AdActionHelper {

    /**
     * The store app is tried first; without one the page opens in the browser.
     */
    public static void openApp(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no app is registered for market: links, so the https
            // page is handed to a browser instead; if that has no handler either, the exception
            // reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ShareConstants.developerUrl)));
    }
}
