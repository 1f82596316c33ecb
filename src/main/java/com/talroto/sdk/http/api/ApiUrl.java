/*
 * A static holder of server addresses. SDK_SERVER and the four helper methods give the addresses
 * that can be used before init. urls maps each key of the init response to its group name, and the
 * public fields hold the addresses filled in after init. Every address is an empty string until it
 * is set.
 */
package com.talroto.sdk.http.api;

import java.util.HashMap;

/**
 * SDK 服务端地址：SDK_SERVER 来自 assets/SDKgame_info 的 sdk_server，
 * 其余接口地址由初始化接口返回（MInitHandle.parseRequestUrl 按 urls 的键读取）
 */
public class ApiUrl {
    /**
     * Until this is set, the helper methods return bare paths such as /sdk/init.
     */
    public static String SDK_SERVER = "";

    /** 初始化返回的接口键 -> 所在分组 */
    public static final HashMap<String, String> urls = new HashMap<>();

    static {
        // Each call maps every listed key to the group in its first argument; for example, login
        // maps to user.
        put("logs", "dev_init", "role_info", "sdk_runlog", "sdk_errlog", "sdk_log", "iaa_report");
        put("user", "login", "channel_login", "acount_reg", "mobile_reg", "create_account", "mobile_vcode",
                "bind_mobile", "find_pwd", "certificate");
        put("pay", "order_center", "pay_center", "pay_referer");
        put("other", "user_agreement");
        put("h5", "game_url");
        put("info", "game_role");
        put("ball", "float_url", "float_user", "float_gift", "float_gs", "float_more");
    }

    /**
     * Keys must match the init response exactly as written; a key listed twice keeps the last
     * group it was given.
     */
    private static void put(String group, String... keys) {
        for (String key : keys) {
            urls.put(key, group);
        }
    }

    /**
     * These stay empty until init fills them, and callers test for emptiness; for example,
     * FloatViewManager opens FloatDiaLog when FTSDK_WINDOWS_URL is empty.
     */
    public static String H5_GAME_URL = "";
    public static String SDK_DEVICE_INIT = "";
    public static String SDK_ROLE_INFO = "";
    public static String SDK_USERDATA_TRACK = "";
    public static String SDK_ERROR = "";
    public static String SDK_LOG = "";
    public static String SDK_IAA_REPORT = "";
    public static String FTSDK_LOGIN = "";
    public static String SDK_LOGIN_VAREFY_TOKEN = "";
    public static String FTSDK_ACCOUNT_REG = "";
    public static String FTSDK_PHONE_REG = "";
    public static String FTSDK_CREATE_ACCOUNT_LOGIN = "";
    public static String FTSDK_GET_PHONE_VCODE = "";
    public static String FTSDK_BIND_PHONE = "";
    public static String FTSDK_FIND_PASSWORD = "";
    public static String FTSDK_PERSONAL_CERT = "";
    public static String SDK_PAY_ORDER = "";
    public static String FTSDK_PAY = "";
    public static String FTSDK_PAY_REFERER = "";
    public static String FTSDK_USER_AGREEMENT = "";
    public static String SDK_GAME_ROLE = "";
    public static String FTSDK_WINDOWS_URL = "";
    public static String FTSDK_WINDOWS_USER = "";
    public static String FTSDK_WINDOWS_GIFT = "";
    public static String FTSDK_WINDOWS_GS = "";
    public static String FTSDK_WINDOWS_MORE = "";

    // 初始化前即可请求的接口，地址由 SDK_SERVER 拼出
    static String policyUrl() {
        // Plain concatenation, so an SDK_SERVER ending in a slash yields a double slash before
        // sdk.
        return SDK_SERVER + "/sdk/policy";
    }

    static String initUrl() {
        return SDK_SERVER + "/sdk/init";
    }

    static String adInitUrl() {
        return SDK_SERVER + "/sdk/ad_init";
    }

    /**
     * This path lies under /api, unlike the /sdk paths above.
     */
    static String orderStateUrl() {
        return SDK_SERVER + "/api/pay/order_state";
    }
}
