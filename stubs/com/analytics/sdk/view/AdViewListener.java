/*
 * Part of the stand-in for the Hmedia ad SDK (an ad service is not rebuilt).
 */
package com.analytics.sdk.view;

public interface AdViewListener {
    void onAdReady(String message);

    void onAdShow(String message);

    void onAdClick(String message);

    void onAdFailed(String message);

    void onAdClose(String message);
}
