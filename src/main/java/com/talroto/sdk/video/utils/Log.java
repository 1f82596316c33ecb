/*
 * Wraps android.util.Log with a fixed tag. The public isShowLog flag gates e, i, d and w, while
 * noDebug and eventLog log regardless of it.
 */
package com.talroto.sdk.video.utils;

/**
 * 日志类
 */
public class Log {


    /**
     * Has the same text as Constant.LOG_TAG but is a separate copy, so changing one does not
     * change the other.
     */
    private static String FT_TAG = "talroto_gg_sdk";

    /**
     * Public and mutable, so any caller can turn off the gated levels for the whole process.
     */
    public static boolean isShowLog = true;

    /**
     * Log.e
     */
    public static void e(String msg) {

        if (isShowLog) {

            android.util.Log.e(FT_TAG, msg);
        }

    }

    /**
     * Log.i
     */
    public static void i(String msg) {
        if (isShowLog) {
            android.util.Log.i(FT_TAG, msg);
        }
    }

    /**
     * Log.d
     */
    public static void d(String msg) {
        if (isShowLog) {

            android.util.Log.d(FT_TAG, msg);
        }
    }

    /**
     * android,Log.w
     */
    public static void w(String msg) {
        if (isShowLog) {

            android.util.Log.w(FT_TAG, msg);
        }
    }

    /**
     * android,这里一般只放错误日志
     * Log.w
     */
    public static void noDebug(String msg) {
        android.util.Log.w(FT_TAG, msg);
    }

    public static void eventLog(String msg) {
        // Uses its own "eventLog" tag instead of FT_TAG.
        android.util.Log.w("eventLog", msg);
    }

}
