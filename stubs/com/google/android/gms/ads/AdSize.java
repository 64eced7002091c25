/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here: no network, and no ad ever
 * fills. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
