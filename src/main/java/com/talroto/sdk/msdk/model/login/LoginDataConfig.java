/*
 * Keeps the logged-in user's token, uid, encoded uinfo and type, plus the saved account name and
 * password, in a private SharedPreferences file. A missing string reads as "", the same convention
 * SDKDataConfig uses. getLoginUname is the only derived value: it decodes the stored uinfo with
 * SDKUtils.decodeSpecial and reads uname from the resulting JSON.
 */
package com.talroto.sdk.msdk.model.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.talroto.sdk.msdk.utils.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息（SharedPreferences）
 */
public class LoginDataConfig {
    private static final String FILE = "talroto_sdk_login";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void setLoginToken(Context context, String token) {
        put(context, "login_token", token);
    }

    public static String getLoginToken(Context context) {
        return get(context, "login_token");
    }

    public static void setLoginUid(Context context, String uid) {
        put(context, "login_uid", uid);
    }

    public static String getLoginUid(Context context) {
        return get(context, "login_uid");
    }

    /** 服务端返回的编码后的 uinfo */
    public static void setLoginUinfo(Context context, String uinfo) {
        put(context, "login_uinfo", uinfo);
    }

    public static String getLoginUinfo(Context context) {
        return get(context, "login_uinfo");
    }

    public static void setLoginUtype(Context context, String utype) {
        put(context, "login_utype", utype);
    }

    /** 当前登录用户的 uname（取自 uinfo） */
    public static String getLoginUname(Context context) {
        try {
            // If the decoded text is not valid JSON, the JSONException is caught and "" is
            // returned. optString also yields "" when the object has no uname.
            return new JSONObject(new SDKUtils(context).decodeSpecial(getLoginUinfo(context))).optString("uname");
        } catch (JSONException e) {
            return "";
        }
    }

    public static void setAccountUname(Context context, String vname) {
        put(context, "account_uname", vname);
    }

    public static String getAccountUname(Context context) {
        return get(context, "account_uname");
    }

    /** 密码以 ZipString 压缩后保存 */
    public static void setAccountPwd(Context context, String zippedPwd) {
        // Stores the string exactly as given; no compression is done here.
        put(context, "account_pwd", zippedPwd);
    }
}
