/*
 * Names the ad channels a handler can be registered under; undefined is the default.
 */
package com.pritatec.sdk.open.control;

public enum OptionChannel {
    undefined, // 默认
    bytedance,
    yomob,
    shenqi,
    gudaoppo,
    gudavivo,
    xidong,
    hmedia,
    juhe,
}
