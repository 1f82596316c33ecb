/*
 * Reads the "SDKgame_info" properties during construction and saves appid, cchid and app_cch_id
 * into SDKDataConfig. ApiUrl.SDK_SERVER is set only if it is still empty, so a server assigned
 * earlier keeps priority.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.util.Properties;

/**
 * 读取 assets/SDKgame_info：游戏 appid、渠道号存入 SDKDataConfig，服务端地址给 ApiUrl
 */
public class GetGameConfig {
    private final String cchid;
    private final String appid;
    private final String appcchid;

    public GetGameConfig(Context context, InitParams params) {
        Properties prop = SDKUtils.readProperties(context, "SDKgame_info");
        // When the file can't be read, prop is null and the values saved by an earlier run stay in
        // place. When the file exists but lacks a key, that stored value is overwritten with "".
        if (prop != null) {
            SDKDataConfig.putAppID(context, prop.getProperty("appid", ""));
            SDKDataConfig.putCCHID(context, prop.getProperty("cchid", ""));
            SDKDataConfig.putAPPCCHID(context, prop.getProperty("app_cch_id", ""));
            if (TextUtils.isEmpty(ApiUrl.SDK_SERVER)) {
                ApiUrl.SDK_SERVER = prop.getProperty("sdk_server", "");
            }
        }
        // The fields are read back from storage rather than from prop, so they are filled even
        // when no file was found.
        appid = SDKDataConfig.getAppID(context);
        cchid = SDKDataConfig.getCCHID(context);
        appcchid = SDKDataConfig.getAPPCCHID(context);
    }

    public String getCchid() {
        return cchid;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppcchid() {
        return appcchid;
    }
}
