/*
 * Stand-in for Google Mobile Ads' InterstitialAd on a network that has no ad to give: it loads as
 * the AdView stand-in does, ending in onAdFailedToLoad(ERROR_CODE_NO_FILL); nothing is ever loaded,
 * so show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final AdView loader;

    public InterstitialAd(Context context) {
        this.loader = new AdView(context, null);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        this.loader.loadAd(request);
    }

    /**
     * Always false, unlike the real InterstitialAd, which returns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
