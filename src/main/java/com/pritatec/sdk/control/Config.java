/*
 * Parsed control configuration, bound by fastjson from JSON: a map of custom values plus a list of
 * events, each holding options. One shared instance is built lazily from an asset named after the
 * channel string resource. UpdateNetConfig can later replace it with JSON fetched over HTTP. Every
 * instance passes through SetInstance, which indexes events and options by id so that lookups are
 * map reads. getCustom reads typed values from customs, and getOptions returns an event's options.
 */
package com.pritatec.sdk.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.pritatec.core.type.Action1;
import com.pritatec.sdk.MiliLog;
import com.pritatec.sdk.R;
import com.pritatec.sdk.Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Config {

    @JSONField
    public Map<String, Object> customs;

    @JSONField
    public Event events[];

    private Map<String, Event> eventMap;

    /**
     * Shared empty result that getOptions returns for absent or muted events.
     */
    private Option[] emptyOptions = new Option[]{};

    private Map<String, Option> optionMap;

    private static Config mInstance;

    /**
     * The first call loads the asset config synchronously; later calls return whatever instance is
     * current, including one installed by UpdateNetConfig.
     */
    public static Config GetInstance(Context context) {
        if (mInstance == null) {
            LoadLocalConfig(context);
        }
        return mInstance;
    }

    private static void SetInstance(Config config) {
        // A null config from a failed load becomes an empty Config, so GetInstance returns
        // non-null after loading and its lookups find nothing.
        mInstance = config == null ? new Config() : config;
        // Both indexes are rebuilt from scratch, so entries from a previous config do not survive
        // a reload.
        mInstance.eventMap = new HashMap<>();
        mInstance.optionMap = new HashMap<>();
        if (mInstance.events == null) {
            return;
        }
        for (Event e : mInstance.events) {
            // With duplicate event ids, the last event read keeps the map slot.
            mInstance.eventMap.put(e.id, e);
            // An event that the config gives no options, or null ones, holds an empty array here.
            if (e.options == null) {
                e.options = new Option[]{};
            }
            for (Option o : e.options) {
                // Options with no id stay in their event but are not indexed; a repeated option id
                // keeps the last one seen.
                if (!TextUtils.isEmpty(o.id)) {
                    mInstance.optionMap.put(o.id, o);
                }
            }
        }
    }

    private static void LoadLocalConfig(Context context) {
        Config config = null;
        try {
            String channel = Utils.GetResString(context, R.string.mili_string_channel_origin);
            // {0} takes the channel, so a channel of abc opens the asset control_config_abc.json.
            String fileName = Utils.Format("control_config_{0}.json", channel);
            AssetManager am = context.getAssets();
            InputStream is = am.open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "utf8");
            config = JSON.parseObject(json, Config.class);
            // The debug flag is taken from the config's customs first, then read from storage with
            // that value as the default; UpdateNetConfig writes that stored key.
            MiliLog.DEBUG = config.getCustom("mili.sdk.log.debug", MiliLog.DEBUG);
            MiliLog.DEBUG = Utils.GetStorage(context, "mili.sdk.log.debug", MiliLog.DEBUG);
            if (MiliLog.DEBUG) {
                String[] lines = json.split("\n");
                for (String line : lines) {
                    MiliLog.d("default=>" + line);
                }
            }
            config = JSON.parseObject(json, Config.class);
        } catch (Exception e) {
            MiliLog.e("config init local fail.", e);
        }
        // Runs after a failure too, so a null config still yields a usable empty instance.
        SetInstance(config);
    }

    public static void UpdateNetConfig(final Context context, Action1<Boolean> callback) {
        String url = "";
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String appName = pm.getApplicationLabel(applicationInfo).toString();
            String channel = Utils.GetResString(context, R.string.mili_string_channel_origin);
            // Drops the last dot-separated part, so 1.2.3 becomes 1.2. A version with no dot makes
            // substring throw, and url then stays empty.
            versionName = versionName.substring(0, versionName.lastIndexOf('.'));
            url = Utils.GetResString(context, R.string.mili_string_control_url);
            // The control URL resource is a pattern filled in with the app name, the trimmed
            // version and the channel.
            url = Utils.Format(url, appName, versionName, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On success the fetched config becomes the current instance, and its debug flag is stored
        // for LoadLocalConfig to read on the next start.
        Utils.HttpJsonGet(url, Config.class, (result, cfg) -> {
            if (result) {
                MiliLog.DEBUG = cfg.getCustom("mili.sdk.log.debug", MiliLog.DEBUG);
                Utils.SetStorage(context, "mili.sdk.log.debug", MiliLog.DEBUG);
                SetInstance(cfg);
            }
            if (callback != null) {
                // Receives true on both paths; only the current instance shows whether an update
                // took place.
                callback.act(true);
            }
        });
    }

    public <T> T getCustom(String key, Class<T> clazz) {
        return getCustom(key, clazz, null);
    }

    public <T> T getCustom(String key, T defValue) {
        // The default's runtime class picks the target type, so passing false selects
        // Boolean.class. A null default means no conversion: the raw value is cast.
        return getCustom(key, defValue == null ? null : (Class<T>) defValue.getClass(), defValue);
    }

    private <T> T getCustom(String key, Class<T> clazz, T defValue) {
        try {
            Object obj = (customs == null || !customs.containsKey(key)) ? null : customs.get(key);
            if (obj == null) {
                return defValue;
            } else if (JSONObject.class.isInstance(obj) && clazz != null) {
                return ((JSONObject) obj).toJavaObject(clazz);
            } else {
                // An unchecked cast, so a type mismatch surfaces as ClassCastException where the
                // caller uses the result, not inside this try.
                return (T) obj;
            }
        } catch (Exception e) {
            MiliLog.w("can not found custom key:" + key);
        }
        // Reached only after an exception, and it returns null, not defValue.
        return null;
    }

    public Option[] getOptions(String eventId) {
        Event event = getEvent(eventId);
        // A muted event yields no options, the same as an absent one.
        return (event == null || event.mute) ? emptyOptions : event.options;
    }

    public Event getEvent(String eventId) {
        // Null until SetInstance has run on this instance, for example for a Config that fastjson
        // has just parsed.
        return eventMap == null ? null : eventMap.containsKey(eventId) ? eventMap.get(eventId) : null;
    }
}
