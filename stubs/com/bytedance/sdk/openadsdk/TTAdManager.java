/*
 * Part of the stand-in for the Bytedance ad SDK (an ad service is not rebuilt); no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative((Activity) context);
    }
}
