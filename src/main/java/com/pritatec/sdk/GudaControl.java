package com.pritatec.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pritatec.sdk.control.RequestData;
import com.pritatec.sdk.control.ResponseData;

import java.util.Arrays;

/**
 * Asks the Guda server for the device's region, so that options with a location can be skipped
 * there.
 */
public class GudaControl {
    public interface InitCallback {
        void act();
    }

    private static GudaControl instance;
    private Context context;
    private ResponseData response;

    /**
     * Every call replaces the context, as MiliControl.GetInstance does.
     */
    public static GudaControl GetInstance(Context context) {
        if (instance == null) {
            instance = new GudaControl();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Posts this app and device to the server and keeps its answer, or none when the request
     * fails; the callback runs on the main thread either way. The server sees the caller's address
     * itself.
     */
    public void init(final InitCallback callback) {
        RequestData request = new RequestData();
        PackageManager pm = context.getPackageManager();
        request.gameName = pm.getApplicationLabel(context.getApplicationInfo()).toString();
        try {
            request.gameVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MiliLog.w("guda version", e);
        }
        request.gameChannel = Utils.GetResString(context, R.string.mili_string_channel_origin);
        request.macName = Build.MANUFACTURER;
        request.equipmentName = Build.MODEL;
        final Handler handler = new Handler(Looper.getMainLooper());
        Utils.HttpJsonPost(Utils.GetResString(context, R.string.mili_string_guda_url), request, ResponseData.class, (result, data) -> {
            response = data;
            MiliLog.d("guda region:%s", data == null ? null : data.msg);
            handler.post(callback::act);
        });
    }

    public String[] getCheckPermissions() {
        return new String[]{Manifest.permission.INTERNET};
    }

    /**
     * def until the server has answered with code 200; then false when its region is one of the
     * comma-separated names in location.
     */
    public boolean isLocationEnabled(String location, boolean def) {
        if (response == null || !"200".equals(response.code)) {
            return def;
        }
        return !Arrays.asList(location.split(",")).contains(response.msg);
    }
}
