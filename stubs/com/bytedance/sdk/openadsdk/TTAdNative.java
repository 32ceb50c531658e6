/*
 * Part of the stand-in for the Bytedance ad SDK (an ad service is not rebuilt); no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

import stub.StubAd;

/**
 * Loads ads for a code id on the main looper: an error before a successful init or for a code id
 * that is not a number, as the SDK's code ids are.
 */
public class TTAdNative {
    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private final Activity activity;

    TTAdNative(Activity activity) {
        this.activity = activity;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        load(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(activity)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(activity))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener::onError, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener::onError, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd()));
    }

    private void load(final AdSlot slot, final ErrorListener error, final Runnable loaded) {
        StubAd.MAIN.post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                error.onError(4000, "sdk not initialised");
            } else if (slot.getCodeId() == null || !slot.getCodeId().matches("\\d+")) {
                error.onError(40006, "invalid code id: " + slot.getCodeId());
            } else {
                loaded.run();
            }
        });
    }
}
