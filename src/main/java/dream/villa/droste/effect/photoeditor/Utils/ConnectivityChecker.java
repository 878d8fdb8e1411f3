/*
 * Reports whether the device has a connected active network, using the ConnectivityManager of the
 * AppController instance, so callers need no Context.
 */
package dream.villa.droste.effect.photoeditor.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils.AppController;

/**
 * Tells whether the application's active network is connected.
 */
public final class ConnectivityChecker {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        return info != null && info.isConnected();
    }
}
