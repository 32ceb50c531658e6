/*
 * Part of the stand-in for the Hmedia ad SDK (an ad service is not rebuilt).
 */
package com.analytics.sdk.view;

import android.app.Activity;

import com.analytics.sdk.AdxTool;

import stub.StubAd;

/**
 * Shows over the activity once loaded, until the user closes it three seconds later or closeAd is
 * called.
 */
public class InterstitialAd {
    private final Activity activity;
    private final InterstitialAdListener listener;
    private Runnable hide;

    public InterstitialAd(Activity activity, InterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        StubAd.MAIN.post(() -> {
            if (!AdxTool.isReady()) {
                listener.onAdFailed("sdk not initialised");
                return;
            }
            listener.onAdReady();
            hide = StubAd.ShowFullScreen(activity, v -> listener.onAdClick());
            listener.onAdPresent();
            StubAd.MAIN.postDelayed(this::close, 3000);
        });
    }

    public void closeAd() {
        StubAd.MAIN.post(this::close);
    }

    private void close() {
        if (hide != null) {
            hide.run();
            hide = null;
            listener.onAdDismissed();
        }
    }
}
