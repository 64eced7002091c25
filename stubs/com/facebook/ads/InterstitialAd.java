/*
 * Stand-in for Facebook Audience Network, which is not served here: no network, and no ad ever
 * fills. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

/** An interstitial that never loads, so show() has nothing to show. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void setAdListener(InterstitialAdListener listener) {
    }
}
