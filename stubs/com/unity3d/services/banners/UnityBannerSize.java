/*
 * Stand-in for Unity Ads banners, which are not served here: no network, and no banner ever
 * fills. Only the members the app calls.
 */
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
