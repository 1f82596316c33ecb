/*
 * Sends channel-side requests, such as SDK error logs or posts to any given address, through
 * FTHttpClient with the shared common parameters, and relays each result to an ExtCallback.
 */
package com.talroto.sdk.http.api;

import android.content.Context;

import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.http.api.listener.ExtCallback;

import java.util.HashMap;

/**
 * 渠道用的接口：错误日志、任意地址（如支付回调）
 */
public class ExtHttpManager {
    private final Context mContext;

    public ExtHttpManager(Context context) {
        mContext = context;
    }

    /**
     * The JSON text goes under the key data next to type, on top of the common parameters.
     */
    public void sdkErrorLog(String type, String json, ExtCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("data", json);
        extReauset(ApiUrl.SDK_ERROR, params, callback);
    }

    public void extReauset(String url, HashMap<String, String> params, final ExtCallback callback) {
        // Common parameters go in first, so a caller key with the same name, for example uid,
        // replaces the logged-in value.
        HashMap<String, String> all = FTHttpUtils.commonParams(mContext);
        all.putAll(params);
        FTHttpClient.post(url, all, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                callback.onSuccess(responseData);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
