/*
 * JSON-bound holder whose six string fields, from gameName to addressIp, fastjson reads and writes
 * by field name.
 */
package com.pritatec.sdk.control;

import com.alibaba.fastjson.annotation.JSONField;

public class RequestData {

    @JSONField
    public String gameName;

    @JSONField
    public String gameVersion;

    @JSONField
    public String gameChannel;

    @JSONField
    public String macName;

    @JSONField
    public String equipmentName;

    @JSONField
    public String addressIp;
}
