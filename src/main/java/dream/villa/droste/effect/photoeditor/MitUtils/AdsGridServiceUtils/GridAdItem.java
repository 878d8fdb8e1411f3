/*
 * Holds one grid ad's name, package and icon URL, plus a static list of the ads most recently
 * published by a grid loader.
 */
package dream.villa.droste.effect.photoeditor.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public final class GridAdItem {
    /**
     * setAds replaces this with the loader's own list, not a copy.
     */
    public static ArrayList ads = new ArrayList();
    String appIcon = "";
    String appName = "";
    String packageName = "";

    public static void setAds(ArrayList ads) {
        GridAdItem.ads = ads;
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
