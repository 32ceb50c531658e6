/*
 * Part of the stand-in for the Hmedia ad SDK (an ad service is not rebuilt).
 */
package com.analytics.sdk.view;

public interface RewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String message);

    void onADLoad();

    void onVideoCached();

    void onAdExpose();

    void onReward();

    void onVideoComplete();
}
