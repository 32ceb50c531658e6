/*
 * One configured action within an event, bound by fastjson; its channel, type and depend enums
 * stay undefined when the JSON omits them. value may hold a comma-separated id list from which
 * getAdId picks at random, and layout is picked the same way. enable is a character pattern
 * checked by index. ad_option maps an AdResult to a follow-up Option for that outcome.
 */
package com.pritatec.sdk.control;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.GudaControl;
import com.pritatec.sdk.MiliControl;
import com.pritatec.sdk.MiliLog;
import com.pritatec.sdk.open.control.OptionChannel;
import com.pritatec.sdk.open.control.OptionDepend;
import com.pritatec.sdk.open.control.OptionType;

import java.util.Map;
import java.util.Random;

public class Option {

    @JSONField
    public String id;

    @JSONField
    public OptionChannel channel = OptionChannel.undefined;

    @JSONField
    public OptionType type = OptionType.undefined;

    @JSONField
    public String value;

    @JSONField
    public String extend;

    @JSONField
    public long delay;

    @JSONField
    public String error;

    @JSONField
    public boolean fullclick = false;

    @JSONField
    public boolean autoclick = false;

    @JSONField
    public OptionDepend depend = OptionDepend.undefined;

    @JSONField
    public String location;

    @JSONField
    public String enable;

    @JSONField
    public boolean loading = false;

    @JSONField
    public String layout;

    @JSONField
    public Map<AdResult, Option> ad_option;

    public String getValue() {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String getError() {
        return TextUtils.isEmpty(error) ? "" : error;
    }

    public String getTraceKey(String defKey) {
        return !TextUtils.isEmpty(value) ? value : defKey;
    }

    public String getRedirectId() {
        return getValue();
    }

    public String getAdId() {
        String[] ids = getValue().split(",");
        // Picks uniformly, so "a,b" gives a or b with even odds. An empty value yields "", since
        // splitting "" gives one empty element.
        return ids[new Random().nextInt(ids.length)];
    }

    public boolean isEnableChecked(int index) {
        if (TextUtils.isEmpty(enable)) {
            return true;
        }
        MiliLog.d("####option enable:[%s]####", enable);
        char[] chars = enable.toCharArray();
        // The index wraps around the pattern: with enable "101", indexes 0, 1, 2 and 3 give true,
        // false, true, true.
        return '1' == chars[index % chars.length];
    }

    public boolean isLocationEnabled() {
        if (TextUtils.isEmpty(location)) {
            return true;
        }
        // A non-empty location is decided by GudaControl, with true passed as the fallback.
        return GudaControl.GetInstance(MiliControl.context).isLocationEnabled(location, true);
    }

    public String getLayout() {
        if (TextUtils.isEmpty(layout)) {
            return "";
        }
        String[] ids = layout.split(",");
        return ids[new Random().nextInt(ids.length)];
    }

    public boolean isFullclick() {
        return fullclick;
    }

    public boolean isLoading() {
        // Any non-empty error also marks the option as loading.
        return loading || !TextUtils.isEmpty(error);
    }

    public boolean hasAdOption() {
        return ad_option != null && ad_option.size() > 0;
    }

    public Option getAdOption(AdResult result) {
        // Null when there are no follow-ups, or none for this result.
        return hasAdOption() && ad_option.containsKey(result) ? ad_option.get(result) : null;
    }
}
