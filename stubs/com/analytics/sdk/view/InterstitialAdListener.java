/*
 * Part of the stand-in for the Hmedia ad SDK (an ad service is not rebuilt).
 */
package com.analytics.sdk.view;

public interface InterstitialAdListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdPresent();

    void onAdReady();
}
