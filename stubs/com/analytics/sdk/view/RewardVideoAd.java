/*
 * Part of the stand-in for the Hmedia ad SDK (an ad service is not rebuilt).
 */
package com.analytics.sdk.view;

import android.app.Activity;

import com.analytics.sdk.AdxTool;

import stub.StubAd;

/**
 * Starts when constructed: loads, shows the video over the activity, rewards and closes.
 */
public class RewardVideoAd {

    public RewardVideoAd(final Activity activity, final RewardVideoAdListener listener) {
        StubAd.MAIN.post(() -> {
            if (!AdxTool.isReady()) {
                listener.onAdFailed("sdk not initialised");
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
            Runnable hide = StubAd.ShowFullScreen(activity, v -> listener.onAdClick());
            listener.onAdShow();
            listener.onAdExpose();
            StubAd.MAIN.post(() -> {
                listener.onVideoComplete();
                listener.onReward();
                hide.run();
                listener.onAdClose();
            });
        });
    }
}
