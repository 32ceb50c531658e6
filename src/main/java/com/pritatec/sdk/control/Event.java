package com.pritatec.sdk.control;

import com.alibaba.fastjson.annotation.JSONField;

public class Event {
    @JSONField
    public String id;

    /**
     * Run in order; an event that the config gives no options keeps this empty array.
     */
    @JSONField
    public Option[] options = new Option[]{};

    @JSONField
    public boolean mute = false;

    @JSONField
    public boolean visible = true;
}
