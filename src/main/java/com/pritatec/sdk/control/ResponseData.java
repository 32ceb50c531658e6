/*
 * JSON-bound pair of string fields, msg and code, that fastjson fills.
 */
package com.pritatec.sdk.control;

import com.alibaba.fastjson.annotation.JSONField;

public class ResponseData {
    @JSONField
    public String msg;

    @JSONField
    public String code;
}
