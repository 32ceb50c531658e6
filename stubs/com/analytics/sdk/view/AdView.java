/*
 * Part of the stand-in for the Hmedia ad SDK (an ad service is not rebuilt).
 */
package com.analytics.sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.analytics.sdk.AdxTool;

import stub.StubAd;

/**
 * A banner: reports ready and shown after it is constructed; the app puts its view on screen.
 */
public class AdView {
    private final FrameLayout bannerView;
    private final AdViewListener listener;

    public AdView(Activity activity, final AdViewListener listener) {
        this.listener = listener;
        bannerView = StubAd.NewView(activity, Color.rgb(0x0d, 0x47, 0xa1));
        bannerView.setOnClickListener(v -> listener.onAdClick("click"));
        StubAd.MAIN.post(() -> {
            if (!AdxTool.isReady()) {
                listener.onAdFailed("sdk not initialised");
                return;
            }
            listener.onAdReady("ready");
            listener.onAdShow("show");
        });
    }

    public ViewGroup getBannerView() {
        return bannerView;
    }

    public void closeAd() {
        StubAd.MAIN.post(() -> {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            listener.onAdClose("close");
        });
    }
}
