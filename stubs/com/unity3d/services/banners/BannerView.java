/*
 * Stand-in for Unity Ads banners, which are not served here: no network, and no banner ever
 * fills. Only the members the app calls.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

/** A banner that stays empty: each load ends in onBannerFailedToLoad. */
public class BannerView extends FrameLayout {
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> {
            if (listener != null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("no fill"));
            }
        });
    }
}
