/*
 * Part of the stand-in for the Bytedance ad SDK (an ad service is not rebuilt); no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stub.StubAd;

/**
 * Shows over the activity, reports shown, plays to its end, rewards and closes itself.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onRewardVerify(boolean rewardVerify);

        void onAdClose();
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final Runnable hide = StubAd.ShowFullScreen(activity, v -> listener.onAdVideoBarClick());
        StubAd.MAIN.post(() -> {
            listener.onAdShow();
            StubAd.MAIN.post(() -> {
                listener.onRewardVerify(true);
                hide.run();
                listener.onAdClose();
            });
        });
    }
}
