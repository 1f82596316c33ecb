/*
 * Handles the two server responses of SDK start-up: the policy response and the init response.
 * Each one needs code 200, decodes the payload with SDKUtils.decodeSpecial, parses it as JSON and
 * copies what it finds into static fields of SDKConstant and ApiUrl or into SDKDataConfig storage,
 * where later SDK code reads them. handleInitRsp splits its work between parseRequestUrl,
 * infoHandle and otherHandle, and each of these catches its own JSON errors, so a bad section is
 * logged and skipped without failing init. Results reach the caller only through the
 * SDKResultListener, and every failure uses code 211.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MInitHandle {

    /**
     * 处理初始化返回结果
     * @param context   上下文
     * @param responseData   结果类
     * @param listener  回调接口
     */
    public static void handleInitRsp(Context context, ResponseData responseData, SDKResultListener listener) {
        // A null response or any code other than 200 shows a toast and fails with 211, passing the
        // server message, or an empty string when there is no response.
        if (responseData != null && responseData.getCode() == 200) {
            try {
                String data = new SDKUtils(context).decodeSpecial(responseData.getData());
                LogUtil.w("MInitHandle data == >"+data);
                JSONObject json_data = new JSONObject(data);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // one skips that section.
                if (!json_data.isNull("api")) {
                    String urls = json_data.getString("api");
                    // getString turns a nested object into its JSON text, which parseRequestUrl
                    // then parses again.
                    parseRequestUrl(urls);
                }

                if (!json_data.isNull("info")) {
                    JSONObject info = json_data.getJSONObject("info");
                    infoHandle(context, info);
                }

                if (!json_data.isNull("cdata")){
                    // getString("flag") throws when cdata has no flag. That error is caught below
                    // and turns the whole init into a failure, even though api and info have
                    // already been applied.
                    SDKDataConfig.setCdata(context, json_data.getJSONObject("cdata").getString("flag"));
                }

                if (!json_data.isNull("other")){
                    JSONObject other = json_data.getJSONObject("other");
                    otherHandle(context,other);
                }

                // Success is reported even when a helper has skipped part of its section after its
                // own JSON error.
                listener.onSuccess(new Bundle());

            } catch (JSONException e) {
                listener.onFail(211, "初始化数据解析失败！！");
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(context, "接口返回错误，请联系服务器人员！！");
            listener.onFail(211, responseData != null ? responseData.getMsg() : "");
        }
    }

    /**
     * 处理协议弹窗
     * @param context   上下文
     * @param responseData   协议弹窗接口返回内容
     * @param listener  回调接口
     */
    public static void handlePolicyRsp(Context context, ResponseData responseData, SDKResultListener listener) {
        // Like the init handler, this one acts only on code 200; any other code fails with the
        // server message.
        if (responseData.getCode() == 200) {
            try {
                String data = new SDKUtils(context).decodeSpecial(responseData.getData());
                LogUtil.w("handlePolicyRsp data == >" + data);
                JSONObject json_data = new JSONObject(data);
                if (!json_data.isNull("notice")) {
                    JSONObject sdk_notice = json_data.getJSONObject("notice");
                    // Only flag 1 turns the policy popup on; any other value leaves isShowPolicy
                    // as it was and never sets it back to false.
                    if (sdk_notice.getInt("flag") == 1) {
                        SDKConstant.isShowPolicy = true;
                    }
                    // Once notice is present, all three strings are required; a missing one
                    // throws, and the catch below reports a failure.
                    SDKConstant.policyTips = sdk_notice.getString("notice");
                    SDKConstant.userUrl = sdk_notice.getString("user_agreement");
                    SDKConstant.policyUrl = sdk_notice.getString("privacy_policy");
                }
                if (!json_data.isNull("flag")) {
                    // Flag 0 makes PermissionsManager ask for permissions; any other number makes
                    // requestPermission go straight to initialization.
                    SDKConstant.applyPermission = json_data.getInt("flag") == 0 ? true : false;
                }
                listener.onSuccess(new Bundle());
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(211, "协议数据解析失败！！");
            }
        } else {
            listener.onFail(211, responseData.getMsg());
        }
    }

    /**
     * Walks the keys of ApiUrl.urls and looks each one up in up to seven groups. A value is copied
     * into an ApiUrl field only when the key is one this method names and that group has a
     * non-null entry for it, so keys that appear only in the server data are never read. Example:
     * if ApiUrl.urls contains "login" and the user group is {"login":"x"}, FTSDK_LOGIN becomes
     * "x".
     */
    private static void parseRequestUrl(String urls) {
        try {
            JSONObject json_urls = new JSONObject(urls);
            // optJSONObject gives null for a missing group or a non-object value, which is why
            // every group below is null-checked.
            JSONObject logs = json_urls.optJSONObject("logs");
            JSONObject user = json_urls.optJSONObject("user");
            JSONObject pay = json_urls.optJSONObject("pay");
            JSONObject ball = json_urls.optJSONObject("ball");
            JSONObject other = json_urls.optJSONObject("other");
            JSONObject h5 = json_urls.optJSONObject("h5");
            JSONObject info = json_urls.optJSONObject("info");
            Set<String> urls_keys = ApiUrl.urls.keySet();
            for (String key : urls_keys) {
                if (logs != null && !logs.isNull(key)) {
                    String logsValue = logs.getString(key);
                    if ("dev_init".equals(key)) {
                        ApiUrl.SDK_DEVICE_INIT = logsValue;
                        LogUtil.w("dev_init == >" + logsValue);
                    }
                    if ("role_info".equals(key)) {
                        ApiUrl.SDK_ROLE_INFO = logsValue;
                        LogUtil.w("role_info == >" + logsValue);
                    }
                    if ("sdk_runlog".equals(key)) {
                        ApiUrl.SDK_USERDATA_TRACK = logsValue;
                        LogUtil.w("sdk_runlog == >" + logsValue);
                    }
                    if ("sdk_errlog".equals(key)) {
                        ApiUrl.SDK_ERROR = logsValue;
                        LogUtil.w("sdk_errlog == >" + logsValue);
                    }
                    if ("sdk_log".equals(key)) {
                        ApiUrl.SDK_LOG = logsValue;
                        LogUtil.w("sdk_log == >" + logsValue);
                    }
                    if("iaa_report".equals(key)){
                        ApiUrl.SDK_IAA_REPORT = logsValue;
                        LogUtil.w("iaa_report == >" + logsValue);
                    }
                }

                if (user != null && !user.isNull(key)) {
                    String userValue = user.getString(key);
                    if ("login".equals(key)) {
                        ApiUrl.FTSDK_LOGIN = userValue;
                        LogUtil.w("login == >" + userValue);
                    }
                    if ("channel_login".equals(key)) {
                        ApiUrl.SDK_LOGIN_VAREFY_TOKEN = userValue;
                        LogUtil.w("third_login == >" + userValue);
                    }
                    if ("acount_reg".equals(key)) {
                        ApiUrl.FTSDK_ACCOUNT_REG = userValue;
                        LogUtil.w("acount_reg == >" + userValue);
                    }
                    if ("mobile_reg".equals(key)) {
                        ApiUrl.FTSDK_PHONE_REG = userValue;
                        LogUtil.w("mobile_reg == >" + userValue);
                    }
                    if ("create_account".equals(key)) {
                        ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN = userValue;
                        LogUtil.w("create_account == >" + userValue);
                    }
                    if ("mobile_vcode".equals(key)) {
                        ApiUrl.FTSDK_GET_PHONE_VCODE = userValue;
                        LogUtil.w("mobile_vcode == >" + userValue);
                    }
                    if ("bind_mobile".equals(key)) {
                        ApiUrl.FTSDK_BIND_PHONE = userValue;
                        LogUtil.w("bind_mobile == >" + userValue);
                    }
                    if ("find_pwd".equals(key)) {
                        ApiUrl.FTSDK_FIND_PASSWORD = userValue;
                        LogUtil.w("find_pwd == >" + userValue);
                    }
                    if ("certificate".equals(key)) {
                        ApiUrl.FTSDK_PERSONAL_CERT = userValue;
                        LogUtil.w("certificate == >" + userValue);
                    }
                }
                if (pay != null && !pay.isNull(key)) {
                    String payValue = pay.getString(key);
                    if ("order_center".equals(key)) {
                        ApiUrl.SDK_PAY_ORDER = payValue;
                        LogUtil.w("order_center == >" + payValue);
                    }
                    if ("pay_center".equals(key)) {
                        ApiUrl.FTSDK_PAY = payValue;
                        LogUtil.w("pay_center == >" + payValue);
                    }
                    if ("pay_referer".equals(key)) {
                        ApiUrl.FTSDK_PAY_REFERER = payValue;
                        LogUtil.w("pay_referer == >" + payValue);
                    }
                }
                if (ball != null && !ball.isNull(key)) {
                    String ballValue = ball.getString(key);
                    if ("float_url".equals(key)) ApiUrl.FTSDK_WINDOWS_URL = ballValue;
                    if ("float_user".equals(key)) ApiUrl.FTSDK_WINDOWS_USER = ballValue;
                    if ("float_gift".equals(key)) ApiUrl.FTSDK_WINDOWS_GIFT = ballValue;
                    if ("float_gs".equals(key)) ApiUrl.FTSDK_WINDOWS_GS = ballValue;
                    if ("float_more".equals(key)) ApiUrl.FTSDK_WINDOWS_MORE = ballValue;
                }
                if (other != null && !other.isNull(key)) {
                    String otherValue = other.getString(key);
                    if ("user_agreement".equals(key)) {
                        ApiUrl.FTSDK_USER_AGREEMENT = otherValue;
                        LogUtil.w("user_agreement == >" + otherValue);
                    }
                }
                if (h5 != null && !h5.isNull(key)) {
                    String h5value = h5.getString(key);
                    if ("game_url".equals(key)) {
                        ApiUrl.H5_GAME_URL = h5value;
                        LogUtil.w("game_url == >" + h5value);
                    }
                }
                if (info != null && !info.isNull(key)) {
                    String infoValue = info.getString(key);
                    if ("game_role".equals(key)) {
                        ApiUrl.SDK_GAME_ROLE = infoValue;
                        LogUtil.w("game_role == >" + infoValue);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void infoHandle(Context context, JSONObject info) {
        // One try block covers every section, so a JSONException in exit or active also skips the
        // sections that follow it.
        try {
            if (!info.isNull("update")) {
                JSONObject update = info.getJSONObject("update");
                String flag = update.optString("flag");
                String apk_url = update.optString("apk_url");
                String tips = update.optString("tips");
                String apk_ver = update.optString("apk_ver");
                String game_ver = AppUtils.getVersionName(context);
                LogUtil.w("当前游戏版本 = " + game_ver);
                LogUtil.w("update = " + flag);
                LogUtil.w("apk_ver = " + apk_ver);
                LogUtil.w("apk_url = " + apk_url);
                boolean isUpdate = false;
                // Only a result of 1 from VersionComparison(apk_ver, game_ver) allows an update
                // dialog.
                if (SDKUtils.VersionComparison(apk_ver, game_ver) == 1) {
                    isUpdate = true;
                }
                // Flag "2" passes true and flag "1" passes false to showUpdateDialog; any other
                // flag shows no dialog.
                if ("2".equals(flag) && isUpdate) {
                    MSDKManager.showUpdateDialog(context, true, tips, apk_url, apk_ver);
                } else if ("1".equals(flag) && isUpdate) {
                    MSDKManager.showUpdateDialog(context, false, tips, apk_url, apk_ver);
                }
            }

            if (!info.isNull("exit")) {
                JSONObject exit = info.getJSONObject("exit");
                exit.getInt("flag");
                // These two values are read later by ExitManager.showExitDialog to fill the exit
                // dialog's banner.
                SDKConstant.exitImgUrl = exit.getString("img");
                SDKConstant.exitToUrl = exit.getString("url");
            }

            if (!info.isNull("active")) {
                JSONObject active = info.getJSONObject("active");
                String flag1 = active.getString("flag1");
                String flag2 = active.getString("flag2");
                String url1 = active.getString("url1");
                String url2 = active.getString("url2");
                // A notice dialog is shown at once only for flag1 "1" or "2" with a non-empty
                // url1, passing false or true respectively; flag2 and url2 are only stored in
                // SDKConstant here.
                if (flag1.equals("1") && !url1.equals("")) {
                    MSDKManager.showNoticeDialog(context, url1, false);
                } else if (flag1.equals("2") && !url1.equals("")) {
                    MSDKManager.showNoticeDialog(context, url1, true);
                }
                SDKConstant.loginNoticeFlag = flag2;
                SDKConstant.loginNoticeUrl = url2;
            }

            if (!info.isNull("popup_game")) {
                JSONObject popupGame = info.getJSONObject("popup_game");
                SDKConstant.popup_game_flag = popupGame.getString("flag");
                SDKConstant.popop_game_url = popupGame.getString("url");
                // optString falls back to its fixed default when giftCode is absent, while flag
                // and url are required and throw when missing.
                SDKConstant.popop_game_gift_code = popupGame.optString("giftCode", "dalao666");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the app id as an int and the app name from the nested object under that key. A missing
     * or badly typed value is logged and skipped, and whatever the SDKConstant fields held before
     * is left unchanged.
     */
    private static void otherHandle(Context context, JSONObject other){
        try {
            if (!other.isNull("toutiao")) {
                JSONObject toutiao = other.getJSONObject("toutiao");
                SDKConstant.TT_APPID = toutiao.getInt("app_id");
                SDKConstant.TT_APPNAME = toutiao.getString("app_name");
                LogUtil.w("TT_APPID = " + SDKConstant.TT_APPID );
                LogUtil.w("TT_APPNAME = " + SDKConstant.TT_APPNAME );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
