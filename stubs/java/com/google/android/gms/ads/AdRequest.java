/*
 * Stand-in for Google Mobile Ads' AdRequest (not served by any registry here): an empty request.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a network gives when it has no ad to fill a request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
