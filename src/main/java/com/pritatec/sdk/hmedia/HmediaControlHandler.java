/*
 * Adapts the Hmedia ad SDK to BaseHandler by turning each SDK listener callback into an AdResult
 * (open, click, close, error, complete) passed to the caller's callback. onInit must run first: it
 * reads the "hmedia" custom config and initializes AdxTool with its key and channel before
 * delegating to the base class. Each eventAd method builds a new SDK ad object with an anonymous
 * listener. The interstitial, banner and video objects are kept in fields so their listeners and
 * destroyAdBanner can reach them. Banner views are attached on the UI thread once the SDK reports
 * the banner ready.
 */
package com.pritatec.sdk.hmedia;

import android.Manifest;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.analytics.sdk.AdxTool;
import com.analytics.sdk.view.AdView;
import com.analytics.sdk.view.AdViewListener;
import com.analytics.sdk.view.InterstitialAd;
import com.analytics.sdk.view.InterstitialAdListener;
import com.analytics.sdk.view.RewardVideoAd;
import com.analytics.sdk.view.RewardVideoAdListener;
import com.analytics.sdk.view.SplashAd;
import com.analytics.sdk.view.SplashAdListener;
import com.pritatec.core.type.Action1;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.MiliLog;
import com.pritatec.sdk.control.BaseHandler;
import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.control.Option;

public class HmediaControlHandler extends BaseHandler {
    public boolean canJumpImmediately = false;

    /**
     * Builds a new array on each call listing the network, phone state, location, storage and
     * package-install permissions.
     */
    @Override
    public String[] getCheckPermissions() {
        return new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES
        };
    }

    @Override
    public void onInit(final Action1<Boolean> callback) {
        // Looks up the "hmedia" section of the shared custom config and binds its app_key and
        // channel_id into HmediaAdConfig.
        HmediaAdConfig config = Config.GetInstance(getActivity()).getCustom("hmedia",HmediaAdConfig.class);
        MiliLog.d("#### hmedia_app_key = " + config.app_key);
        MiliLog.d("#### hmedia_channel_id = " + config.channel_id);
        // AdxTool is initialized before super.onInit, so whatever the base class does with the
        // callback happens after the SDK is set up.
        AdxTool.instance(getActivity(), config.app_key, config.channel_id);
        super.onInit(callback);
    }


    @Override
    public void eventAdSplash(Option option,final Action1<AdResult> callback) {
        // The SplashAd is held only in this local, so results reach the caller only through this
        // listener.
        SplashAd splashAd = new SplashAd(getActivity(), new SplashAdListener() {
            @Override
            public void onAdPresent() {
                MiliLog.d("onAdPresent");
                // Presentation is reported as open and then immediately as complete, so a splash
                // counts as finished once shown; close is reported separately on dismissal.
                callback.act(AdResult.open);
                callback.act(AdResult.complete);
            }

            @Override
            public void onAdDismissed() {
                MiliLog.d("onAdDismissed");
                callback.act(AdResult.close);
            }

            @Override
            public void onAdFailed(String message) {
                MiliLog.d("onAdFailed:" + message);
                callback.act(AdResult.error);
            }

            @Override
            public void onAdClick() {
                MiliLog.d("onAdClick");
                callback.act(AdResult.click);
            }

            // Cancellation is only logged and reports no AdResult, so the caller gets no event for
            // it.
            @Override
            public void onAdCancel() {
                MiliLog.d("onAdCancel");

            }
        });
    }

    /**
     * Kept in a field so the anonymous listener can close this same ad on dismissal; each
     * eventAdInsert call replaces it.
     */
    InterstitialAd insertAd;

    @Override
    public void eventAdInsert(Option option,final Action1<AdResult> callback) {
        insertAd = new InterstitialAd(getActivity(), new InterstitialAdListener() {

            @Override
            public void onAdClick() {
                MiliLog.d("onAdClick ");
                callback.act(AdResult.click);
            }

            @Override
            public void onAdDismissed() {
                MiliLog.d("onAdDismissed ");
                //关闭广告并释放内存
                insertAd.closeAd();
                callback.act(AdResult.close);
            }

            @Override
            public void onAdFailed(String message) {
                MiliLog.d("onAdFailed " + message);
                callback.act(AdResult.error);
            }

            @Override
            public void onAdPresent() {
                MiliLog.d("onAdPresent");
                callback.act(AdResult.open);
            }

            // Readiness is only logged; the caller first hears about the ad through open in
            // onAdPresent.
            @Override
            public void onAdReady() {
                MiliLog.d("onAdReady");
            }
        });
        //加载插屏广告
        insertAd.loadAd();

    }

    /**
     * The banner currently attached. It is null after destroyAdBanner, so a repeated destroy does
     * nothing beyond the base cleanup.
     */
    AdView adView;

    @Override
    public void destroyAdBanner() {
        // Base cleanup runs first, then the SDK banner is closed and the reference dropped.
        super.destroyAdBanner();
        if (adView != null) {
            adView.closeAd();
            adView = null;
        }
    }

    @Override
    public void eventAdBanner(Option option,final Action1<AdResult> callback) {
        adView = new AdView(getActivity(), new AdViewListener() {
            @Override
            public void onAdReady(String message) {
                MiliLog.d("onAdReady");
                // View changes are posted with runOnUiThread because Android views may only be
                // changed on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MiliLog.d("Ad is ready");
                        // Clears any earlier banner so that only one is attached to the container.
                        getAdBannerView().removeAllViews();
                        DisplayMetrics metrics = new DisplayMetrics();

                        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);


                        wm.getDefaultDisplay().getMetrics(metrics);

                        int x = metrics.widthPixels;
                        int y = metrics.heightPixels;
                        // Width is the shorter screen side and height is a fifth of it. For
                        // example, 1080x2340 pixels gives 1080 by 216, so the banner keeps a 5:1
                        // shape in either orientation.
                        int w = Math.min(x, y);
                        int h = w / 5;
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                        getAdBannerView().addView(adView.getBannerView(), params);
                        // The close button is first looked up in the activity. If it is not there,
                        // its layout is inflated into the banner view and the lookup is repeated.
                        Button button_close = getActivity().findViewById(R.id.hmedia_banner_close);
                        if (button_close == null) {
                            LayoutInflater.from(getActivity()).inflate(R.layout.hmedia_banner_close,(ViewGroup)adView.getBannerView());
                            button_close = getActivity().findViewById(R.id.hmedia_banner_close);
                        }
                        button_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking close removes the banner and reports close. Any
                                // exception is logged so that it does not leave the click handler.
                                try {
                                    MiliLog.d("banner-close");
                                    destroyAdBanner();
                                    callback.act(AdResult.close);
                                } catch (Exception ex) {
                                    MiliLog.e("banner close", ex);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onAdShow(String message) {
                MiliLog.d("onAdShow");
                callback.act(AdResult.open);
            }

            @Override
            public void onAdClick(String message) {
                MiliLog.d("onAdClick");
                callback.act(AdResult.click);
            }

            @Override
            public void onAdFailed(String message) {
                MiliLog.d("onAdFailed:" + message);
                callback.act(AdResult.error);
            }

            @Override
            public void onAdClose(String message) {
                // Close is also reported here, so a banner can produce close from the SDK as well
                // as from the close button.
                MiliLog.d("onAdClose");
                callback.act(AdResult.close);
            }
        });

    }


    /**
     * Holds the current reward video request and is replaced on each eventAdVideo call.
     */
    RewardVideoAd mRewardVideoAd;
    @Override
    public void eventAdVideo(Option option,final Action1<AdResult> callback) {
        mRewardVideoAd = new RewardVideoAd(getActivity(), new RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                callback.act(AdResult.open);
            }

            @Override
            public void onAdClick() {
                callback.act(AdResult.click);
            }

            @Override
            public void onAdClose() {
                callback.act(AdResult.close);
            }

            @Override
            public void onAdFailed(String s) {
                callback.act(AdResult.error);
            }

            // Load, cache and exposure events are only logged and report no AdResult.
            @Override
            public void onADLoad() {
                MiliLog.d("onADLoad");
            }

            @Override
            public void onVideoCached() {
                MiliLog.d("onVideoCached");
            }

            @Override
            public void onAdExpose() {
                MiliLog.d("onAdExpose");
            }

            @Override
            public void onReward() {
                // Completion is reported on reward rather than in onVideoComplete, which only
                // logs.
                MiliLog.d("onReward");
                callback.act(AdResult.complete);
            }

            @Override
            public void onVideoComplete() {
                MiliLog.d("onVideoComplete");
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void jumpWhenCanClick() {
        MiliLog.d("this.hasWindowFocus():" + getActivity().hasWindowFocus());
    }


}
