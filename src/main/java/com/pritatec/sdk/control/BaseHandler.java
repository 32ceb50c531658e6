/*
 * Template implementation of IHandler. Lifecycle and trace hooks do nothing, the init, exit and
 * rater callbacks receive true, pay receives false, and each ad event receives AdResult.undefined.
 * Native banner falls through to eventAdBanner, and native insert and video fall through to
 * eventAdInsert, so a subclass that overrides only those two changes all five. Banner ads share
 * one container view that getAdBannerView inflates into the activity's content view on first use
 * and then caches; destroyAdBanner empties it. Context comes from the static MiliControl.context.
 */
package com.pritatec.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pritatec.core.type.Action1;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.MiliControl;
import com.pritatec.sdk.R;

import java.util.Map;

/**
 * 控制器接口实现模版类
 */
public class BaseHandler implements IHandler {

    /**
     * Looked up by name at run time, so an app can ship its own layout with this name in place of
     * the library's default banner root.
     */
    private static final String LAYOUT_BANNER_ROOT = "mili_layout_banner_root";
    private ViewGroup adBannerView = null;

    protected ViewGroup getAdBannerView() {
        // Inflation happens only while no container is cached, so the container stays bound to the
        // activity that was current on the first call.
        if (adBannerView == null) {
            //获取documentView
            ViewGroup documentView = (ViewGroup) getActivity().getWindow().getDecorView();

            //获取根视图
            ViewGroup contentView = documentView.findViewById(android.R.id.content);

            //创建广告视图
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int layoutId = getActivity().getResources().getIdentifier(LAYOUT_BANNER_ROOT, "layout", getActivity().getPackageName());
            // getIdentifier returns 0 when the app package has no such layout, and then the
            // bundled layout is used; either layout must contain mili_banner_container. Passing
            // contentView as root attaches the inflated views to it.
            inflater.inflate(layoutId <= 0 ? R.layout.mili_layout_banner_root : layoutId, contentView);

            //添加广告视图
            adBannerView = contentView.findViewById(R.id.mili_banner_container);
        }

        return adBannerView;
    }

    protected Context getContext() {
        return MiliControl.context;
    }

    protected Activity getActivity() {
        // Precondition: MiliControl.context must be an Activity, or this cast throws
        // ClassCastException; getAdBannerView depends on it.
        return (Activity) MiliControl.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onInit(Action1<Boolean> callback) {
        // Reports success at once because there is nothing to initialise.
        callback.act(true);
    }

    @Override
    public String[] getRequestPermissions() {
        return new String[0];
    }

    @Override
    public String[] getCheckPermissions() {
        return new String[0];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onApplicationInit() {

    }

    @Override
    public void eventAdSplash(Option option, Action1<AdResult> callback) {
        // With no ad network behind it, an ad event resolves to undefined unless a subclass
        // overrides it.
        callback.act(AdResult.undefined);
    }

    @Override
    public void eventAdBanner(Option option, Action1<AdResult> callback) {
        callback.act(AdResult.undefined);
    }

    @Override
    public void eventAdNativeBanner(Option option, Action1<AdResult> callback) {
        eventAdBanner(option, callback);
    }

    @Override
    public void eventAdInsert(Option option, Action1<AdResult> callback) {
        callback.act(AdResult.undefined);
    }

    @Override
    public void eventAdNativeInsert(Option option, Action1<AdResult> callback) {
        eventAdInsert(option, callback);
    }

    @Override
    public void eventAdVideo(Option option, Action1<AdResult> callback) {
        // Video reuses the insert path, so a handler that overrides only eventAdInsert also serves
        // video requests.
        eventAdInsert(option, callback);
    }

    @Override
    public void destroyAdBanner() {
        // If no banner has been shown yet, this first inflates the container, because
        // getAdBannerView creates it on demand.
        getAdBannerView().removeAllViews();
    }

    @Override
    public void destroyAdInsert() {
    }

    @Override
    public void destroyAdVideo() {
    }

    @Override
    public void eventKitExit(Option option, Action1<Boolean> callback) {
        callback.act(true);
    }

    @Override
    public void eventKitRater(Option option, Action1<Boolean> callback) {
        callback.act(true);
    }

    @Override
    public void eventTraceCustom(String eventId, String extend) {
    }

    @Override
    public void eventTraceCustom(String eventId, Map<String, String> data) {
    }

    @Override
    public void eventTracePlayerLevel(String playerId, String levelName) {
    }

    @Override
    public void eventTraceLevelStart(String level, String extend) {
    }

    @Override
    public void eventTraceLevelFail(String level, String extend) {
    }

    @Override
    public void eventTraceLevelEnd(String level, String extend) {
    }

    @Override
    public void eventPay(Option option, Action1<Boolean> callback) {
        // Pay reports failure by default, unlike exit and rater, which report true.
        callback.act(false);
    }

    /**
     * This default and dailyCheckMax never invoke their callback.
     */
    @Override
    public void dailyCountMax(Option option, Action1<Boolean> callback) {
    }

    @Override
    public void dailyCheckMax(Option option, Action1<Boolean> callback) {
    }
}
