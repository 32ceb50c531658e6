/*
 * Connects the Bytedance ad SDK to the handler contract. onInit reads the app id from the
 * "bytedance" custom config and answers once with the SDK's success or failure. Each ad event
 * builds a new TTAdNative and an AdSlot from the option's ad id, then turns the SDK's listener
 * calls into AdResult values for the caller's callback. One load can answer that callback several
 * times, for example open, click and then close. The current banner is kept in a field, so a later
 * banner or destroyAdBanner can release it.
 */
package com.pritatec.sdk.bytedance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pritatec.core.type.Action1;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.MiliLog;
import com.pritatec.sdk.control.BaseHandler;
import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.control.Option;

import java.util.List;

public class BytedanceAdControlHandler extends BaseHandler {
    /**
     * The one live banner: set when a banner loads, then destroyed and nulled by destroyAdBanner.
     */
    TTNativeExpressAd bannerAd;

    @Override
    public void onInit(final Action1<Boolean> callback) {
        // Reads the "bytedance" section of the custom config; the SDK answers the init through its
        // own callback.
        BytedanceAdConfig config = Config.GetInstance(getActivity()).getCustom("bytedance", BytedanceAdConfig.class);
        MiliLog.d("#### bytedance_app_id = " + config.app_id);
        // The callback gets true from success or false from fail, so the caller waits for the
        // SDK's answer.
        TTAdSdk.init(getActivity(), new TTAdConfig.Builder().appId(config.app_id).build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                MiliLog.d("bytedance init success");
                callback.act(true);
            }

            @Override
            public void fail(int code, String message) {
                MiliLog.w("bytedance init fail:%d %s", code, message);
                callback.act(false);
            }
        });
    }

    /**
     * A new TTAdNative is made for every load, bound to the current activity.
     */
    private TTAdNative getAdNative() {
        return TTAdSdk.getAdManager().createAdNative(getActivity());
    }

    private AdSlot getAdSlot(Option option) {
        // Only the code id from the option is set; no size or other slot field is given here.
        return new AdSlot.Builder().setCodeId(option.getAdId()).build();
    }

    /**
     * A load failure reports error. Otherwise the splash reports open when shown, click when
     * tapped, and close when its time is over.
     */
    @Override
    public void eventAdSplash(Option option, final Action1<AdResult> callback) {
        getAdNative().loadSplashAd(getAdSlot(option), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                MiliLog.d("onError:%d %s", code, message);
                callback.act(AdResult.error);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Kept so the time-over listener can take the view back out of the parent that
                // addContentView gives it.
                final View view = ad.getSplashView();
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View v, int type) {
                        callback.act(AdResult.click);
                    }

                    @Override
                    public void onAdShow(View v, int type) {
                        callback.act(AdResult.open);
                    }

                    @Override
                    public void onAdTimeOver() {
                        ((ViewGroup) view.getParent()).removeView(view);
                        // close is reported only after the splash view has left the layout.
                        callback.act(AdResult.close);
                    }
                });
                // The splash covers the whole activity until its time is over.
                getActivity().addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * Loads an express banner and renders it. The view joins the banner container only on a
     * successful render, so a failed render adds nothing.
     */
    @Override
    public void eventAdBanner(Option option, final Action1<AdResult> callback) {
        getAdNative().loadBannerExpressAd(getAdSlot(option), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                MiliLog.d("onError:%d %s", code, message);
                callback.act(AdResult.error);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A new banner releases the one before it.
                destroyAdBanner();
                // Only the first ad in the loaded list is used.
                bannerAd = ads.get(0);
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.act(AdResult.click);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callback.act(AdResult.open);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The render size is cut to whole pixels, so a width of 320.7 gives 320.
                        getAdBannerView().addView(view, new FrameLayout.LayoutParams((int) width, (int) height));
                    }
                });
                // Called after the listener is set, because onRenderSuccess is where the view gets
                // attached.
                bannerAd.render();
            }
        });
    }

    /**
     * The base class runs its part first. A second call finds bannerAd null and does nothing more.
     */
    @Override
    public void destroyAdBanner() {
        super.destroyAdBanner();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * Shows a full-screen video as the insert as soon as it loads. It reports open, click from the
     * video bar, and close, and never reports complete.
     */
    @Override
    public void eventAdInsert(Option option, final Action1<AdResult> callback) {
        getAdNative().loadFullScreenVideoAd(getAdSlot(option), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                MiliLog.d("onError:%d %s", code, message);
                callback.act(AdResult.error);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callback.act(AdResult.open);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        callback.act(AdResult.click);
                    }

                    @Override
                    public void onAdClose() {
                        callback.act(AdResult.close);
                    }
                });
                ad.showFullScreenVideoAd(getActivity());
            }
        });
    }

    /**
     * Shows a reward video as soon as it loads. It reports open, click from the video bar,
     * complete on a verified reward, and close.
     */
    @Override
    public void eventAdVideo(Option option, final Action1<AdResult> callback) {
        getAdNative().loadRewardVideoAd(getAdSlot(option), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                MiliLog.d("onError:%d %s", code, message);
                callback.act(AdResult.error);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callback.act(AdResult.open);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        callback.act(AdResult.click);
                    }

                    // The reward, not the end of the video, is what reports complete.
                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        // A reward that fails verification reports nothing, so the caller sees
                        // open and close but no complete.
                        if (rewardVerify) {
                            callback.act(AdResult.complete);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        callback.act(AdResult.close);
                    }
                });
                ad.showRewardVideoAd(getActivity());
            }
        });
    }
}
