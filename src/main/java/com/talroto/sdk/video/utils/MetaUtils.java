/*
 * Reads string values of manifest meta-data, either the application's or the calling activity's
 * own, through PackageManager with GET_META_DATA. Both paths share valueOf, which turns a missing
 * key into null and any stored value into text.
 */
package com.talroto.sdk.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 读取清单文件中的 meta-data
 */
public class MetaUtils {

    /**
     * application 的 meta-data，没有时返回 null
     */
    public static String getStrMeta(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return valueOf(appInfo.metaData, key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("读取meta-data失败：" + key);
            return null;
        }
    }

    /**
     * application 的 meta-data，没有或为空时返回默认值
     */
    public static String getStrMetaWithDf(Context context, String key, String defaultValue) {
        String value = getStrMeta(context, key);
        // An empty value counts as missing too: "" gives defaultValue, just as null does.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * 当前 activity 自己的 meta-data，没有时返回 null
     */
    public static String getActivityMetaStr(Activity activity, String key) {
        try {
            // Looks up the activity's own component, so application-level meta-data is not seen
            // here.
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            return valueOf(info.metaData, key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("读取activity meta-data失败：" + key);
            return null;
        }
    }

    // Numbers written as android:value come back as Integer/Float, so any value is turned into text.
    private static String valueOf(Bundle metaData, String key) {
        // A key present with a null value is treated the same as an absent key.
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        return String.valueOf(metaData.get(key));
    }
}
