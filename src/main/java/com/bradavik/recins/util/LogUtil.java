/*
 * Each level method maps to the Log priority of the same meaning: debug to d, info to i, warn to
 * w, error to e.
 */
package com.bradavik.recins.util;

import android.util.Log;

/**
 * 日志输出，转到 android.util.Log。msg 为 null 时记为 "null"。
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
