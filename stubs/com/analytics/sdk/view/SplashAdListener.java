/*
 * Part of the stand-in for the Hmedia ad SDK (an ad service is not rebuilt).
 */
package com.analytics.sdk.view;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdClick();

    void onAdCancel();
}
