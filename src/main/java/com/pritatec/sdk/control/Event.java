/*
 * One event's config as read by fastjson: its id, its options, and mute and visible flags that
 * default to false and true.
 */
package com.pritatec.sdk.control;

import com.alibaba.fastjson.annotation.JSONField;

public class Event {
    @JSONField
    public String id;

    /**
     * Run in order.
     */
    @JSONField
    public Option[] options;

    @JSONField
    public boolean mute = false;

    @JSONField
    public boolean visible = true;
}
