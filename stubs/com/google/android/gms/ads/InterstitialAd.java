/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here: no network, and no ad ever
 * fills. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
