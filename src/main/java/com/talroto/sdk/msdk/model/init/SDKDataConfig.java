/*
 * Stores SDK identifiers and device data as key-value pairs in one private SharedPreferences file,
 * through static get/put pairs. Each pair reopens the file through the application context. String
 * reads return "" for a missing key, so callers always get a non-null value. Writes use apply, so
 * later reads in the same process see them at once while the disk write finishes in the
 * background.
 */
package com.talroto.sdk.msdk.model.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * SDK 本地配置（SharedPreferences）
 */
public class SDKDataConfig {
    private static final String FILE = "talroto_sdk_config";

    /**
     * Going through the application context means any Context passed in, such as an Activity,
     * resolves to the same file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply reports no result, so a failed disk write is not seen by the caller.
        sp(context).edit().putString(key, value).apply();
    }

    /** appKey 以 ZipString 压缩后保存 */
    public static void putAppKey(Context context, String appKey) {
        // Stores the value exactly as given; no compression happens in this method.
        put(context, "app_key", appKey);
    }

    public static String getAppKey(Context context) {
        return get(context, "app_key");
    }

    public static void setCdata(Context context, String flag) {
        put(context, "cdata", flag);
    }

    public static void putCCHID(Context context, String cchid) {
        put(context, "cchid", cchid);
    }

    public static String getCCHID(Context context) {
        return get(context, "cchid");
    }

    public static void putAppID(Context context, String appid) {
        put(context, "appid", appid);
    }

    public static String getAppID(Context context) {
        return get(context, "appid");
    }

    public static void putAPPCCHID(Context context, String appCchid) {
        put(context, "app_cch_id", appCchid);
    }

    public static String getAPPCCHID(Context context) {
        return get(context, "app_cch_id");
    }

    /** 本机标识：首次使用时生成并保存 */
    public static String getDeviceID(Context context) {
        String id = get(context, "device_id");
        // On the first call the key is empty, so a random UUID with its dashes removed (32 hex
        // characters) is saved and returned. Later calls return that same value until the app's
        // data is cleared.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            put(context, "device_id", id);
        }
        return id;
    }

    /** 移动安全联盟设备标识，未取到时为空 */
    public static String getMDID(Context context) {
        // Returns "" when nothing has been stored under "mdid".
        return get(context, "mdid");
    }

    public static String getDeviceMac(Context context) {
        return get(context, "device_mac");
    }

    public static void putDeviceMac(Context context, String mac) {
        put(context, "device_mac", mac);
    }

    public static String getDeviceIMEI(Context context) {
        return get(context, "device_imei");
    }

    public static void putDeviceIMEI(Context context, String imei) {
        put(context, "device_imei", imei);
    }

    public static String getUA(Context context) {
        return get(context, "ua");
    }

    public static void setUA(Context context, String ua) {
        put(context, "ua", ua);
    }

    public static boolean getIsShowPopouGame(Context context) {
        // Returns false until setIsShowPopupGame has stored a value.
        return sp(context).getBoolean("show_popup_game", false);
    }

    public static void setIsShowPopupGame(Context context, boolean shown) {
        sp(context).edit().putBoolean("show_popup_game", shown).apply();
    }

    /** 上次申请权限的时间（毫秒），未申请过为 "0" */
    public static String getLastPermissionTimestamp(Context context, String permission) {
        // The key is "perm_" plus the permission name, so each permission has its own timestamp.
        // The default is "0" rather than "" so the result always parses as a number.
        return sp(context).getString("perm_" + permission, "0");
    }

    public static void setLastPermissionTimestamp(Context context, String permission) {
        // Saves the current epoch milliseconds as a decimal string, replacing the previous time
        // for that permission.
        put(context, "perm_" + permission, String.valueOf(System.currentTimeMillis()));
    }
}
