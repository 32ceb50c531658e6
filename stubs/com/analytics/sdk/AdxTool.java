/*
 * Stand-in for the Hmedia ad SDK (an ad service is not rebuilt): it keeps the key and channel that
 * the app initialises it with.
 */
package com.analytics.sdk;

import android.content.Context;

public class AdxTool {
    private static String appKey;
    private static String channelId;

    public static void instance(Context context, String key, String channel) {
        appKey = key;
        channelId = channel;
    }

    /**
     * An ad can be had only once the SDK has a key.
     */
    public static boolean isReady() {
        return appKey != null && !appKey.isEmpty();
    }
}
