package com.pritatec.sdk;

import android.util.Log;

/**
 * The SDK's log. d writes only when DEBUG is set; a message with arguments is a String.format
 * format, one without is written as it is, and a Throwable among the arguments is logged with its
 * stack.
 */
public class MiliLog {
    private static final String TAG = "MiliLog";

    public static boolean DEBUG = false;

    public static void d(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, Format(format, args), FindThrowable(args));
        }
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, Format(format, args), FindThrowable(args));
    }

    public static void w(Throwable throwable, String format, Object... args) {
        Log.w(TAG, Format(format, args), throwable);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, Format(format, args), FindThrowable(args));
    }

    private static String Format(String format, Object[] args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    private static Throwable FindThrowable(Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    return (Throwable) arg;
                }
            }
        }
        return null;
    }
}
