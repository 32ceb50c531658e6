package com.pritatec.sdk.control;

import android.content.Intent;
import android.os.Bundle;

import com.pritatec.core.type.Action1;
import com.pritatec.sdk.AdResult;

import java.util.Map;

/**
 * 控制器事件处理接口
 * 该接口每个SDK应当独立的实现
 */
public interface IHandler {
    /**
     * SDK初始化
     * 完成事件: require result boolean callback.act(result);
     */
    void onInit(Action1<Boolean> callback);

    /**
     * 生命周期：onCreate
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * 生命周期：onRequestPermissionsResult
     */
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

    /**
     * 生命周期：onActivityResult
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 生命周期：onResume
     */
    void onResume();

    /**
     * 生命周期：onPause
     */
    void onPause();

    /**
     * 生命周期：onDestroy
     */
    void onDestroy();

    /**
     * 生命周期：onApplicationInit
     */
    void onApplicationInit();

    /**
     * 回调方法，请求权限列表
     */
    String[] getRequestPermissions();

    /**
     * 回调方法，检查权限列表
     */
    String[] getCheckPermissions();

    /**
     * 广告事件：显示闪屏广告
     * 完成事件: require option select;
     * option为空表示自动寻址
     */
    void eventAdSplash(Option option, Action1<AdResult> callback);

    /**
     * 广告事件：显示banner广告
     * 完成事件: require option select;
     * option为空表示随机寻址
     */
    void eventAdBanner(Option option, Action1<AdResult> callback);

    /**
     * 广告事件：显示原生banner广告
     * 完成事件: require option select;
     * option为空表示随机寻址
     */
    void eventAdNativeBanner(Option option, Action1<AdResult> callback);

    /**
     * 广告事件：积极情况下显示普通插屏广告
     * 完成事件: require option select;
     * option为空表示自动寻址
     */
    void eventAdInsert(Option option, Action1<AdResult> action);

    /**
     * 广告事件：积极情况下显示原生插屏广告
     * 完成事件: require option select;
     * option为空表示自动寻址
     */
    void eventAdNativeInsert(Option option, Action1<AdResult> action);

    /**
     * 广告事件：积极情况下显示激励视频
     * 完成事件：require option select;
     * option为空表示自动寻址
     */
    void eventAdVideo(Option option, Action1<AdResult> callback);

    /**
     * 广告事件：销毁addbanner
     */
    void destroyAdBanner();

    /**
     * 广告事件：销毁addInsert
     */
    void destroyAdInsert();

    /**
     * 广告事件：销毁addVideo
     */
    void destroyAdVideo();

    /**
     * 拓展事件：显示游戏退出对话框
     * 完成事件：require option select;
     * 传递的option为空表示行为无效
     */
    void eventKitExit(Option option, Action1<Boolean> callback);

    /**
     * 拓展事件：显示游戏评分对话框
     * 完成事件：require option select;
     * 传递的option为空表示行为无效
     */
    void eventKitRater(Option option, Action1<Boolean> callback);

    /**
     * 拓展事件：记录行为数据
     */
    void eventTraceCustom(String eventId, String value);

    /**
     * 拓展事件：记录行为数据
     */
    void eventTraceCustom(String eventId, Map<String, String> extend);

    /**
     * 拓展事件：记录玩家Id
     */
    void eventTracePlayerLevel(String playerId, String levelName);

    /**
     * 拓展事件：记录关卡开始
     */
    void eventTraceLevelStart(String level, String extend);

    /**
     * 拓展事件：记录关卡失败
     */
    void eventTraceLevelFail(String level, String extend);

    /**
     * 拓展事件：记录关卡完成
     */
    void eventTraceLevelEnd(String level, String extend);

    /**
     * 基础事件：支付购买
     * 完成事件：require option select;
     * option为空表示自动寻址
     */
    void eventPay(Option option, Action1<Boolean> callback);

    /**
     * 行为校验事件：校验总次数限制
     * 完成事件：require option select;
     * 传递的option无效不会进行任何回调
     */
    void dailyCountMax(Option option, Action1<Boolean> callback);

    /**
     * 行为校验事件：校验每日次数限制
     * 完成事件：require option select;
     * 传递的option无效不会进行任何回调
     */
    void dailyCheckMax(Option option, Action1<Boolean> callback);
}
