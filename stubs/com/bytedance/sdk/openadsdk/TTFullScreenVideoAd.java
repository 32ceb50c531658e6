/*
 * Part of the stand-in for the Bytedance ad SDK (an ad service is not rebuilt); no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stub.StubAd;

/**
 * Shows over the activity, reports shown, then closes itself.
 */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final Runnable hide = StubAd.ShowFullScreen(activity, v -> listener.onAdVideoBarClick());
        StubAd.MAIN.post(() -> {
            listener.onAdShow();
            StubAd.MAIN.post(() -> {
                hide.run();
                listener.onAdClose();
            });
        });
    }
}
