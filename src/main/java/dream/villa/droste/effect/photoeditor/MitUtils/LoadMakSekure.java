/*
 * Loads the MakSekure native library when the class is first used and exposes its MitAdsService
 * function, whose result the ad loaders use as their base URL.
 */
package dream.villa.droste.effect.photoeditor.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context context;

    static {
        System.loadLibrary("MakSekure");
    }

    public native String MitAdsService();

    public LoadMakSekure(Context context) {
        this.context = context;

    }
}
