/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here: no network, and no ad ever
 * fills. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a request that no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
