/*
 * Part of the stand-in for the Hmedia ad SDK (an ad service is not rebuilt).
 */
package com.analytics.sdk.view;

import android.app.Activity;

import com.analytics.sdk.AdxTool;

import stub.StubAd;

/**
 * Starts when constructed: shows a full screen ad, then takes it away again.
 */
public class SplashAd {

    public SplashAd(final Activity activity, final SplashAdListener listener) {
        StubAd.MAIN.post(() -> {
            if (!AdxTool.isReady()) {
                listener.onAdFailed("sdk not initialised");
                return;
            }
            Runnable hide = StubAd.ShowFullScreen(activity, v -> listener.onAdClick());
            listener.onAdPresent();
            StubAd.MAIN.post(() -> {
                hide.run();
                listener.onAdDismissed();
            });
        });
    }
}
