/*
 * Wraps each SDK server endpoint as one method that builds its own key-value map and posts it
 * through the private post helper, which merges the common parameters from FTHttpUtils and hands
 * everything to FTHttpClient. Every method returns at once, and results come back on the main
 * thread through the caller's OpenCallBack, so callers must not expect anything to be set when the
 * call returns.
 */
package com.talroto.sdk.http.api;

import android.content.Context;

import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 服务端接口
 */
public class HttpManager {
    private final Context mContext;

    public HttpManager(Context context) {
        mContext = context;
        // Loads the game config up front so the server address and app id are ready before the
        // first request; commonParams would also trigger it.
        FTHttpUtils.readGameConfig(context);
    }

    private void post(String url, Map<String, String> params, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> all = FTHttpUtils.commonParams(mContext);
        // Endpoint keys are applied after the common set and win on a clash, so a role map holding
        // uid replaces the logged-in uid.
        all.putAll(params);
        FTHttpClient.post(url, all, callBack);
    }

    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        // kv is read as alternating key and value; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key, and no arguments give an empty map, so
        // only the common parameters are sent.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** 隐私协议配置 */
    public void requestPolicyConfig(FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.policyUrl(), map(), callBack);
    }

    /** SDK 初始化（带设备信息） */
    public void initReauest(FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.initUrl(), map("mac", SDKDataConfig.getDeviceMac(mContext),
                "imei", SDKDataConfig.getDeviceIMEI(mContext), "ua", SDKDataConfig.getUA(mContext)), callBack);
    }

    /** 广告配置 */
    public void initAdReauest(FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.adInitUrl(), map(), callBack);
    }

    public void reportIaa(String iaaId, String type, HashMap<String, String> params, FTHttpClient.OpenCallBack callBack) {
        // Copies the caller's map so it is not modified; iaa_id and type are set after the copy
        // and override same-named entries from params.
        HashMap<String, String> all = new HashMap<>(params);
        all.put("iaa_id", iaaId);
        all.put("type", type);
        post(ApiUrl.SDK_IAA_REPORT, all, callBack);
    }

    /** 角色上报，type：create | enter | upgrade */
    public void roleInfo(String type, HashMap<String, String> role, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> all = new HashMap<>(role);
        all.put("type", type);
        post(ApiUrl.SDK_ROLE_INFO, all, callBack);
    }

    /** 下单，data：{"moid":..., "extend":"{\"notifyUrl\":...}"} */
    public void payOrder(MPayInfo info, FTHttpClient.OpenCallBack callBack) {
        // Every field becomes a string in the form body; numeric ones go through String.valueOf,
        // so a dmoney of 6 is sent as the text 6.
        post(ApiUrl.SDK_PAY_ORDER, map("dmoney", String.valueOf(info.getDmoney()), "doid", info.getDoid(),
                "drid", info.getDrid(), "drname", info.getDrname(), "drlevel", String.valueOf(info.getDrlevel()),
                "dsid", info.getDsid(), "dsname", info.getDsname(), "product_id", info.getProductId(),
                "product_name", info.getProductName(), "product_desc", info.getProductDesc(),
                "product_num", String.valueOf(info.getProductNum()), "dext", info.getDext()), callBack);
    }

    /** 订单状态，data：{"moid":..., "state":"unpaid"|"paid"} */
    public void orderState(String moid, FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.orderStateUrl(), map("moid", moid), callBack);
    }

    /** 渠道登录校验 */
    public void channelLogin(String json, FTHttpClient.OpenCallBack callBack) {
        // The channel's login result is sent whole, as one JSON string under data.
        post(ApiUrl.SDK_LOGIN_VAREFY_TOKEN, map("data", json), callBack);
    }

    public void login(String account, String pwd, FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.FTSDK_LOGIN, map("account", account, "pwd", pwd), callBack);
    }

    public void accountReg(String account, String pwd, FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.FTSDK_ACCOUNT_REG, map("account", account, "pwd", pwd), callBack);
    }

    public void phoneReg(String phone, String pwd, String code, FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.FTSDK_PHONE_REG, map("phone", phone, "pwd", pwd, "code", code), callBack);
    }

    /** 服务端推荐一个未注册的账号和密码，data：{"account":..., "pwd":...} */
    public void createAccount(FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN, map(), callBack);
    }

    public void getPhoneVcode(String phone, FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.FTSDK_GET_PHONE_VCODE, map("phone", phone), callBack);
    }

    /** 打点事件 */
    public void eventReport(String eventType, FTHttpClient.OpenCallBack callBack) {
        post(ApiUrl.SDK_USERDATA_TRACK, map("event", eventType), callBack);
    }
}
