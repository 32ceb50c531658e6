/*
 * Part of the stand-in for the Bytedance ad SDK (an ad service is not rebuilt); no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import stub.StubAd;

/**
 * A banner: render hands its view to the app, which reports shown once it is on screen; it stays
 * until destroyed.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Activity activity) {
        view = StubAd.NewView(activity, Color.rgb(0x0d, 0x47, 0xa1));
        view.setOnClickListener(v -> listener.onAdClicked(v, 0));
        StubAd.OnShown(view, () -> listener.onAdShow(view, 0));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StubAd.MAIN.post(() -> listener.onRenderSuccess(view, 320, 50));
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
