/*
 * Gathers static Android helpers for the SDK. They cover depth-first searches of view trees and of
 * the window manager's root views, string resource and permission lookups, numbered-placeholder
 * formatting, four HTTP helpers that report through listener or callback objects, device and
 * display queries, a clock offset for server time, and typed wrappers over one SharedPreferences
 * file. doGetRequest and doJsonPost hand their work to ThreadUtils, while sendMessage and
 * HttpJsonRequest start their own threads and call back from them. The only shared mutable state
 * is the clock offset. GetServerMillisTime returns plain device time until SetServerMillisTime has
 * run.
 */
package com.pritatec.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pritatec.core.type.Action2;
import com.pritatec.core.type.Callback1;
import com.pritatec.sdk.utils.IResponseListener;
import com.pritatec.sdk.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final Pattern pattern = Pattern.compile("UTDID\">([^<]+)");

    /**
     * Difference in milliseconds between the server clock and the local clock. It is zero until
     * SetServerMillisTime is called, so GetServerMillisTime falls back to the device clock.
     */
    private static long CurrentMillisTimeOffset = 0;
    /**
     * Name of the single private SharedPreferences file behind every GetStorage and SetStorage
     * overload. Changing it leaves values saved under the old name unreachable.
     */
    private static String StorageName = "mili_sdk_storage";

    /**
     * Returns the first view of type cls under target, including target itself. It behaves like
     * the checker overload with no filter.
     */
    public static <T extends View> T GetView(final Class<T> cls, final View target) {
        return GetView(cls, target, null);
    }

    /**
     * When a checker is given, it must also return true for a candidate. The first view that
     * passes both tests in depth-first order is returned.
     */
    public static <T extends View> T GetView(final Class<T> cls, final View target, final Callback1<Boolean, T> checker) {
        return GetView(cls, target, checker, 0);
    }

    /**
     * Depth-first pre-order search: a node is tested before its children, and children are tested
     * left to right, so a matching parent hides matching descendants. level only drives the debug
     * indent, which is one '++' per depth plus one, so a direct child of the root logs '++++'.
     */
    private static <T extends View> T GetView(final Class<T> cls, final View target, final Callback1<Boolean, T> checker, int level) {
        if (MiliLog.DEBUG) {
            StringBuilder sb = new StringBuilder("\n");
            if (level == 0) sb.append("=======GetView=======").append("\n");
            for (int _level = 0; _level <= level; _level++) {
                sb.append("++");
            }
            sb.append(target);
            if (target instanceof TextView) {
                sb.append("   text:" + ((TextView) target).getText());
            }
            MiliLog.d(sb.append("\n").toString());
        }

        // The unchecked cast is sound because isInstance has just confirmed the type. The checker
        // is never called for views of other types.
        if (cls.isInstance(target) && (checker == null || checker.call((T) target))) {
            return (T) target;
        }
        if (target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            for (int i = 0; i < group.getChildCount(); i++) {
                T instance = GetView(cls, group.getChildAt(i), checker, level + 1);
                // Stops at the first child subtree that yields a match, so later siblings are not
                // searched.
                if (instance != null) return instance;
            }
        }
        // Reached for a non-matching leaf, or for a group with no match anywhere below it.
        return null;
    }

    public static <T extends View> List<T> GetViews(final Class<T> cls, final View target) {
        return GetViews(cls, target, null);
    }

    public static <T extends View> List<T> GetViews(final Class<T> cls, final View target, final Callback1<Boolean, T> checker) {
        return GetViews(cls, target, checker, 0);
    }

    /**
     * Uses the same traversal as GetView but collects every match instead of stopping. A matching
     * parent appears before its matching descendants, and an empty list means nothing matched.
     */
    private static <T extends View> List<T> GetViews(final Class<T> cls, final View target, final Callback1<Boolean, T> checker, int level) {
        if (MiliLog.DEBUG) {
            StringBuilder sb = new StringBuilder("\n");
            if (level == 0) sb.append("=======GetViews=======").append("\n");
            for (int _level = 0; _level <= level; _level++) {
                sb.append("++");
            }
            sb.append(target);
            if (target instanceof TextView) {
                sb.append("   text:" + ((TextView) target).getText());
            }
            MiliLog.d(sb.append("\n").toString());
        }

        List<T> result = new ArrayList();
        if (cls.isInstance(target) && (checker == null || checker.call((T) target))) {
            result.add((T) target);
        }
        if (target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            for (int i = 0; i < group.getChildCount(); i++) {
                result.addAll(GetViews(cls, group.getChildAt(i), checker, level + 1));
            }
        }
        return result;
    }

    /**
     * Takes the last entry of the root view list, which is the most recently added window. Returns
     * null when reflection failed or no window exists.
     */
    public static View GetTopView() {
        List<View> views = GetWindowManagerViews();
        return views.size() > 0 ? views.get(views.size() - 1) : null;
    }

    // Reads the window manager's private list of root views via reflection.
    public static List<View> GetWindowManagerViews() {
        // Only API 14 and above are handled. On older versions, or when any reflective step
        // throws, an empty list is returned.
        try {
            // On API 14 to 16 the roots are held by WindowManagerImpl, reached through getDefault.
            // From API 17 on, they are held by WindowManagerGlobal, reached through getInstance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Class<?> wmgClass = Class.forName("android.view.WindowManagerImpl");
                Object wmgFactoryObj = wmgClass.getMethod("getDefault").invoke(null);
                return GetViewsFromWM(wmgClass, wmgFactoryObj);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
                Object wmgFactoryObj = wmgClass.getMethod("getInstance").invoke(null);
                return GetViewsFromWM(wmgClass, wmgFactoryObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads the private mViews field, which holds either a List or a View array depending on the
     * platform version, and returns both as a List. In the List case the field's own object is
     * handed back, not a copy. Arrays.asList gives a fixed-size view over the array.
     */
    private static List<View> GetViewsFromWM(Class<?> wmgClass, Object wmgFactoryObj) throws Exception {
        Field wmvField = wmgClass.getDeclaredField("mViews");
        wmvField.setAccessible(true);
        Object wmvValue = wmvField.get(wmgFactoryObj);
        if (wmvValue instanceof List) {
            return (List<View>) wmvValue;
        } else if (wmvValue instanceof View[]) {
            return Arrays.asList((View[]) wmvValue);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns an empty string instead of throwing when the id is unknown, and logs a warning.
     */
    public static String GetResString(Context context, int id) {
        try {
            return context.getResources().getString(id);
        } catch (Exception e) {
            MiliLog.w("can not find res id.", e);
        }
        return "";
    }

    /**
     * Looks the string up by resource name. A missing name yields an empty string and an error
     * log, never null.
     */
    public static String GetResString(Context context, String key) {
        String value = GetResString(context, key, null);
        if (value == null) {
            value = "";
            MiliLog.e("invalid res string, key:" + key);
        }
        return value;
    }

    /**
     * getIdentifier returns 0 for an unknown name and getString(0) then throws, so the catch falls
     * back to def, which may itself be null.
     */
    public static String GetResString(Context context, String key, String def) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        String value = def;
        try {
            value = context.getResources().getString(id);
        } catch (Exception e) {
        }
        return value;
    }

    public static List<String> GetRequestPermissions(Context context, String... permissions) {
        List<String> lackPermission = new ArrayList<>();
        // Lists the permissions not yet granted. Below API 23 the list is always empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    lackPermission.add(permission);
                }
            }
        }
        return lackPermission;
    }

    /**
     * Asks the system only for the missing permissions and returns true when a request was sent.
     * The answer then arrives in the activity's onRequestPermissionsResult with requestCode.
     * Returns false when everything is granted or the device is below API 23, so the caller can
     * continue at once.
     */
    public static boolean NeedRequestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> permissionList = GetRequestPermissions(activity, permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionList.size() > 0) {
            activity.requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
            return true;
        }
        return false;
    }

    /**
     * Checks the orientation the activity requested, not the current one. Only the four portrait
     * variants return true; landscape, unspecified and other values give false.
     */
    public static boolean IsPortraitOrLandscape(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }

    /**
     * Replaces numbered placeholders with args by index. For example, Format("{0}-{1}-{0}", "a",
     * "b") gives "a-b-a", while Format("{2}", "x") keeps "{2}" because index 2 is past the end of
     * args.
     */
    public static String Format(String text, Object... args) {
        if (args == null) args = new Object[]{};
        Pattern pattern = Pattern.compile("\\{\\d+\\}");
        Matcher matcher = pattern.matcher(text);
        // Each distinct placeholder is kept once, so replaceAll, which already replaces every
        // occurrence, runs once per index.
        List<String> indecies = new ArrayList<>();
        while (matcher.find()) {
            String k = matcher.group();
            if (!indecies.contains(k)) indecies.add(k);
        }
        for (String index : indecies) {
            // Strips the braces, so "{12}" becomes 12. A number too large for int makes parseInt
            // throw.
            int id = Integer.parseInt(index.substring(1, index.length() - 1));
            if (id <= args.length - 1) {
                // quoteReplacement keeps '$' and '\' in the argument text literal instead of
                // letting replaceAll read them as group references.
                text = text.replaceAll("\\{" + id + "\\}", Matcher.quoteReplacement(args[id].toString()));
            }
        }
        return text;
    }

    @SuppressLint("MissingPermission")
    public static Location GetLocation(Context ctx) {
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = "";
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            MiliLog.w("location is disabled.");
        }
        if (Utils.GetRequestPermissions(ctx, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).size() != 2) {
            return locationManager.getLastKnownLocation(locationProvider);
        } else {
            return new Location("");
        }
    }

    /**
     * Sends a GET through ThreadUtils and reports through listener. Only the first line of a 200
     * body is passed to onSuccess. Any other status gives onError("code N"), and an exception
     * gives onError with an empty string.
     */
    public static void doGetRequest(final String urlPath, final IResponseListener listener) {
        MiliLog.d("[Request][GET] %s", urlPath);
        ThreadUtils.INST.excute(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("accept", "application/json");

                    MiliLog.d("[Response][code] %s", connection.getResponseCode());
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        // readLine returns null for an empty body, so onSuccess may receive null.
                        String data = reader.readLine();
                        listener.onSuccess(data);
                    } else {
                        MiliLog.d("==================code %s", connection.getResponseCode());
                        listener.onError("code " + connection.getResponseCode());
                    }
                } catch (Exception e) {
                    MiliLog.d("error catch ");
                    e.printStackTrace();
                    listener.onError("");
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as doGetRequest but as a POST with a JSON body. A null or empty json
     * sends no body at all.
     */
    public static void doJsonPost(final String urlPath, final String json, final IResponseListener listener) {
        MiliLog.d("[Request][POST] %s", urlPath);
        MiliLog.d(json);
        ThreadUtils.INST.excute(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("accept", "application/json");

                    if (json != null && !TextUtils.isEmpty(json)) {
                        // Content-Length counts bytes in the platform default charset, the same
                        // encoding the write below uses, so the header and the body agree.
                        // Counting characters instead would be wrong for non-ASCII text.
                        connection.setRequestProperty("Content-Length", String.valueOf(json.getBytes().length));
                        OutputStream os = connection.getOutputStream();
                        os.write(json.getBytes());// 输入参数
                        os.flush();
                        os.close();
                    }

                    MiliLog.d("[Response][code] %s", connection.getResponseCode());
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String data = reader.readLine();
                        listener.onSuccess(data);
                    } else {
                        MiliLog.d("==================code %s", connection.getResponseCode());
                        listener.onError("code " + connection.getResponseCode());
                    }
                } catch (Exception e) {
                    MiliLog.d("error catch ");
                    e.printStackTrace();
                    listener.onError("");
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public static void sendMessage(Context context, final String url, final Map<String, String> sendMap, final IResponseListener listener) {
        // Starts a new thread per call with 30-second connect and read timeouts. The map is written
        // as the JSON request body.
        Thread t = new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL httpUrl = new URL(url);
                    conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type",
                            "application/json");
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    // Below API 8, keep-alive is turned off through a system property, which
                    // applies process-wide and affects other connections in the app.
                    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
                        System.setProperty("http.keepAlive", "false");
                    }
                    OutputStream os = conn.getOutputStream();
                    os.write(JSON.toJSONBytes(sendMap));
                    os.close();

                    int response = conn.getResponseCode();
                    if (response != HttpURLConnection.HTTP_OK) {
                        // onError fires first with the status code. The error body read below is
                        // only logged, not passed to the listener.
                        listener.onError(response + "=====");
                        InputStream err;
                        // For codes of 400 and above, getInputStream throws, so the body must come
                        // from getErrorStream, which is null when the answer has no body.
                        if (response >= HttpURLConnection.HTTP_BAD_REQUEST) {
                            err = conn.getErrorStream();
                        } else {
                            err = conn.getInputStream();
                        }
                        if (err == null) {
                            return;
                        }
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(err, "UTF-8")
                        );
                        String line;
                        StringBuffer sb = new StringBuffer();

                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                            sb.append("\r\n");
                        }

                        MiliLog.d("=========\n%s", sb.toString());
                        return;
                    }
                    // On 200 the whole body is read into one string, unlike doJsonPost, which
                    // keeps only the first line.
                    InputStream inputStream = conn.getInputStream();
                    String result = readStreamToString(inputStream);

                    listener.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError("+++++++++ catch +++++++");
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

        t.start();
    }

    public static String getDeviceOSType() {
        return "1";
    }

    public static String getDeviceOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    /**
     * Returns "2" when isPad reports a large screen, otherwise "1".
     */
    public static String getDeviceType(Context context) {
        if (Utils.isPad(context)) {
            return "2";
        }
        return "1";
    }

    /**
     * density is the display's dpi divided by 160, so a 320 dpi screen gives 2.0.
     */
    public static float getScreenDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * Reads the current configuration, so unlike IsPortraitOrLandscape it reflects the actual
     * orientation rather than the requested one.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns the pixel width of the default display as text, or an empty string if any step
     * throws.
     */
    public static String getDeviceDisplayWidth(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(metrics);
            return String.valueOf(metrics.widthPixels);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDeviceDisplayHeight(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(metrics);
            return String.valueOf(metrics.heightPixels);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Decodes with the platform default charset in 1024-char chunks until the end of the stream.
     * The stream is left open.
     */
    private static String readStreamToString(InputStream inputStream) throws IOException {
        InputStreamReader isr = new InputStreamReader(inputStream);
        char[] c = new char[1024];
        int len;
        StringWriter sw = new StringWriter();
        while (-1 != (len = isr.read(c))) {
            sw.write(c, 0, len);
        }
        return sw.toString();
    }

    public static boolean isPad(Context context) {
        // Masks out the size bits of screenLayout. The size constants are ordered, so >= LARGE
        // covers both large and xlarge screens.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }
        return false;
    }

    /**
     * Returns the telephony device id, or an empty string when it is null or empty. getDeviceId
     * needs the phone-state permission and throws SecurityException without it.
     */
    public static String getDeviceUDID(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        MiliLog.d("imei : %s", imei);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return "";
    }

    public static String getApkName(String url) {
        int last = url.lastIndexOf(".apk");
        System.out.println(last);
        url = url.substring(0, last + 4);
        System.out.println(url);
        int last2 = url.lastIndexOf("/");
        System.out.println(last2);
        String apkName = url.substring(last2 + 1, url.length());
        System.out.println(apkName);
        return apkName;
    }

    public static long GetServerMillisTime() {
        return System.currentTimeMillis() + CurrentMillisTimeOffset;
    }

    /**
     * Stores only the difference, so server time keeps advancing with the local clock. For
     * example, a server value of 1,000,500 received at local 1,000,000 gives an offset of 500. At
     * local 2,000,000, GetServerMillisTime then returns 2,000,500.
     */
    public static void SetServerMillisTime(long millis) {
        CurrentMillisTimeOffset = millis - System.currentTimeMillis();
    }

    /**
     * Returns the start of the day containing the given time, in the default time zone.
     */
    public static long GetMidnight0MillisTime(long currentMillisTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillisTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long GetMidnight24MillisTime(long currentMillisTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillisTime);
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day. The
        // result is one calendar day after GetMidnight0MillisTime for the same input, which is 24
        // hours except on daylight-saving change days.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Every typed overload below stores its value as a string through this pair, so a key can be
     * read back with any overload whose parser accepts the text.
     */
    public static String GetStorage(final Context context, final String key, final String def) {
        SharedPreferences preferences = context.getSharedPreferences(StorageName, Context.MODE_PRIVATE);
        return preferences.getString(key, def);
    }

    public static void SetStorage(final Context context, final String key, final String value) {
        SharedPreferences preferences = context.getSharedPreferences(StorageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }

    public static boolean GetStorage(final Context context, final String key, boolean def) {
        String ret = GetStorage(context, key, def ? "true" : "false");
        // Boolean.valueOf gives true only for "true", ignoring case; any other stored text reads
        // as false.
        return Boolean.valueOf(ret);
    }

    public static void SetStorage(final Context context, final String key, boolean value) {
        SetStorage(context, key, value ? "true" : "false");
    }

    public static int GetStorage(final Context context, final String key, int def) {
        String ret = GetStorage(context, key, String.valueOf(def));
        // A key saved with text that is not a whole number makes Integer.valueOf throw
        // NumberFormatException instead of returning def.
        return Integer.valueOf(ret);
    }

    public static void SetStorage(final Context context, final String key, int value) {
        SetStorage(context, key, String.valueOf(value));
    }

    public static long GetStorage(final Context context, final String key, long def) {
        String ret = GetStorage(context, key, String.valueOf(def));
        // Values saved by the int overload read back correctly here, since their text is also a
        // valid long.
        return Long.valueOf(ret);
    }

    public static void SetStorage(final Context context, final String key, long value) {
        SetStorage(context, key, String.valueOf(value));
    }

    public static float GetStorage(final Context context, final String key, float def) {
        String ret = GetStorage(context, key, String.valueOf(def));
        // Float text such as "1.5" round-trips. A key saved as an int also parses, so "3" gives
        // 3.0.
        return Float.valueOf(ret);
    }

    public static void SetStorage(final Context context, final String key, float value) {
        SetStorage(context, key, String.valueOf(value));
    }

    public static <T> void HttpJsonPost(String url, Object postObj, Class<T> cls, final Action2<Boolean, T> callback) {
        // A null postObj still sends a POST with an empty body, because only a null array selects
        // GET.
        byte[] postData = postObj == null ? new byte[]{} : JSON.toJSONBytes(postObj);
        HttpJsonRequest(postData, url, cls, callback);
    }

    public static <T> void HttpJsonGet(String url, Class<T> cls, final Action2<Boolean, T> callback) {
        // Passing null data makes HttpJsonRequest use GET.
        HttpJsonRequest(null, url, cls, callback);
    }

    /**
     * Runs on a new thread and calls callback from it. With a null callback the request is still
     * sent, but the response is never read. A non-200 code, an exception or a failed parse each
     * give act(false, null).
     */
    private static <T> void HttpJsonRequest(
            final byte[] postData,
            final String path,
            final Class<T> cls,
            final Action2<Boolean, T> callback) {

        MiliLog.d("request=>" + path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                OutputStream os = null;
                InputStream is = null;
                try {
                    URL url = new URL(path);
                    connection = (HttpURLConnection) url.openConnection();
                    boolean isPost = postData != null;
                    connection.setRequestMethod(isPost ? "POST" : "GET");
                    connection.setDoOutput(isPost);
                    connection.setRequestProperty("Content-Type", "application/json");
                    // connect runs before the body is written. getOutputStream still works
                    // afterwards because doOutput was set first.
                    connection.connect();
                    if (isPost) {
                        os = connection.getOutputStream();
                        os.write(postData);
                        os.flush();
                        os.close();
                        // os is cleared after closing so the finally block does not close it a
                        // second time.
                        os = null;
                    }
                    if (callback == null) return;
                    final int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        MiliLog.w("[%s] response=>code:" + code, path);
                        callback.act(false, null);
                        return;
                    }
                    is = connection.getInputStream();

                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    byte[] chunk = new byte[2048];
                    int c = -1;

                    // read returns -1 at the end of the stream, which the > 0 test also treats as
                    // the end.
                    while ((c = is.read(chunk)) > 0) {
                        bout.write(chunk, 0, c);
                    }

                    bout.close();

                    byte[] respData = bout.toByteArray();

                    final String data = new String(respData, "utf-8");
                    if (MiliLog.DEBUG) {
                        String[] logs = data.split("\n");
                        for (String d : logs) {
                            MiliLog.d("response=>" + d);
                        }
                    }

                    // When String is requested, the body is handed over as text without JSON
                    // parsing.
                    if (cls.isAssignableFrom(String.class)) {
                        callback.act(true, (T) data);
                        return;
                    }
                    T obj = null;
                    try {
                        // A parse that throws leaves obj null, the failing body is logged line by
                        // line, and the callback then reports false.
                        obj = JSON.parseObject(data, cls);
                    } catch (Exception e) {
                        String[] logs = data.split("\n");
                        for (String d : logs) {
                            MiliLog.w("parse=>" + d);
                        }
                    }
                    callback.act(obj != null, obj);
                } catch (Exception e) {
                    MiliLog.w(e, "[%s] HttpJsonGet error.", path);
                    if (callback != null) callback.act(false, null);
                } finally {
                    try {
                        if (connection != null) connection.disconnect();
                        if (is != null) is.close();
                        if (os != null) os.close();
                    } catch (Exception e) {
                        MiliLog.w("HttpJsonGet error..", e);
                    }
                }
            }
        }).start();
    }

    /**
     * Finds this process's entry by pid and compares its name with the package name, which is the
     * default name of the main process. If no entry matches, the name stays empty and the result
     * is false.
     */
    public static boolean IsMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (pid == process.pid) {
                    processName = process.processName;
                }
            }
        }

        return processName.equals(context.getPackageName());
    }
}
