/*
 * Writes SDK messages under one tag; noDebug always logs, while i, w and e log only when the
 * public isShowLog switch is true.
 */
package com.talroto.sdk.msdk.utils;

import android.util.Log;

/**
 * SDK 日志，isShowLog 为 false 时只输出 noDebug
 */
public class LogUtil {
    private static final String TAG = "TalroToSDK";
    public static boolean isShowLog = false;

    public static void noDebug(String msg) {
        // Concatenating with "" turns a null message into the text "null".
        Log.i(TAG, "" + msg);
    }

    public static void i(String msg) {
        if (isShowLog) Log.i(TAG, "" + msg);
    }

    public static void w(String msg) {
        if (isShowLog) Log.w(TAG, "" + msg);
    }

    public static void e(String msg) {
        if (isShowLog) Log.e(TAG, "" + msg);
    }
}
