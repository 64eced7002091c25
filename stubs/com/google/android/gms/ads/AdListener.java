/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here: no network, and no ad ever
 * fills. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
