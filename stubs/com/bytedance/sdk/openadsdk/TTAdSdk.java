/*
 * Part of the stand-in for the Bytedance ad SDK (an ad service is not rebuilt); no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stub.StubAd;

/**
 * Keeps the app id that it is initialised with and answers through the callback on the main
 * looper; ads load only after a successful init.
 */
public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    private static String appId;

    public static void init(Context context, final TTAdConfig config, final InitCallback callback) {
        StubAd.MAIN.post(() -> {
            if (config.getAppId() == null || config.getAppId().isEmpty()) {
                callback.fail(4000, "app id missing");
                return;
            }
            appId = config.getAppId();
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
