/*
 * Holds the app key and channel ID that initialize the Hmedia ad SDK.
 */
package com.pritatec.sdk.hmedia;

import com.alibaba.fastjson.annotation.JSONField;

public class HmediaAdConfig {
    @JSONField
    public String app_key;
    @JSONField
    public String channel_id;
}
