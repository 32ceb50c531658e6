/*
 * Part of the stand-in for the Bytedance ad SDK (an ad service is not rebuilt); no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import stub.StubAd;

/**
 * The app puts the splash view on screen; once it shows, it reports shown, then its time is over.
 */
public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Activity activity) {
        view = StubAd.NewView(activity, Color.rgb(0x42, 0x42, 0x42));
        view.setOnClickListener(v -> listener.onAdClicked(v, 0));
        StubAd.OnShown(view, () -> {
            listener.onAdShow(view, 0);
            StubAd.MAIN.post(() -> listener.onAdTimeOver());
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
