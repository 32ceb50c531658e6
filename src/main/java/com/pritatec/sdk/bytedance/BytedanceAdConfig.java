/*
 * Plain holder whose app_id string fastjson fills from a JSON config.
 */
package com.pritatec.sdk.bytedance;

import com.alibaba.fastjson.annotation.JSONField;

public class BytedanceAdConfig {
    @JSONField
    public String app_id;
}
