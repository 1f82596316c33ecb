/*
 * Builds the parameter sets that requests and pages carry: loginParams gathers app, channel,
 * device and login values from stored config, commonParams adds the app key, and buildUinfoUrl
 * appends the login set to a page address. Both paths first call readGameConfig so the server
 * address and app id are loaded before any value is read.
 */
package com.talroto.sdk.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.init.GetGameConfig;
import com.talroto.sdk.msdk.utils.ZipString;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FTHttpUtils {

    /**
     * 网页地址拼上登录参数（悬浮窗、公告等页面用）
     */
    public static String buildUinfoUrl(Context context, String url) throws IOException {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // Uses & when the address already has a query, so a/page?x=1 becomes a/page?x=1&appid=...,
        // while a/page becomes a/page?appid=....
        sb.append(sb.indexOf("?") < 0 ? '?' : '&');
        Map<String, String> params = loginParams(context);
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Only values are URL-encoded, and HashMap iteration leaves the order of parameters in
            // the URL unspecified.
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /** 首次请求（或进程重启后）从 SDKgame_info 读取服务端地址与游戏参数 */
    static void readGameConfig(Context context) {
        // Loading is skipped once both the server address and the app id are non-empty; the
        // GetGameConfig instance is discarded and used only for what its constructor does.
        if (TextUtils.isEmpty(ApiUrl.SDK_SERVER) || TextUtils.isEmpty(SDKDataConfig.getAppID(context))) {
            new GetGameConfig(context, null);
        }
    }

    private static Map<String, String> loginParams(Context context) {
        readGameConfig(context);
        Map<String, String> params = new HashMap<>();
        params.put("appid", SDKDataConfig.getAppID(context));
        params.put("cchid", SDKDataConfig.getCCHID(context));
        params.put("app_cch_id", SDKDataConfig.getAPPCCHID(context));
        params.put("dev", SDKDataConfig.getDeviceID(context));
        params.put("mdid", SDKDataConfig.getMDID(context));
        params.put("sversion", "3.1.1");
        params.put("token", LoginDataConfig.getLoginToken(context));
        params.put("uid", LoginDataConfig.getLoginUid(context));
        return params;
    }

    /**
     * 每个接口请求都带的参数：游戏参数、appkey、设备与登录信息
     */
    static HashMap<String, String> commonParams(Context context) {
        HashMap<String, String> params = new HashMap<>(loginParams(context));
        // initSDK stores the key after ZipString.json2ZipString; here it passes through
        // zipString2Json before being sent.
        params.put("appkey", ZipString.zipString2Json(SDKDataConfig.getAppKey(context)));
        return params;
    }
}
