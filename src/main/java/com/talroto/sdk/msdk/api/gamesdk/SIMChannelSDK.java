/*
 * Runs the built-in channel on top of Platform: init succeeds at once, login is handed to SIMGame,
 * and pay shows the cashier in a dialog, then asks the server for the order state once the dialog
 * closes. The moid that TalroToGameSDK.pay fills in links the page address and the state query.
 */
package com.talroto.sdk.msdk.api.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.gamesdk.module.pay.SdkPayDialog;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.Platform;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LogUtil;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own account channel (used when the manifest names no channel): login through the
 * SIMGame dialog, pay through the server's cashier page.
 */
public class SIMChannelSDK extends Platform {
    private static final String TAG = TAG_PLATFORM + "_sim::";

    public SIMChannelSDK(Context context, InitParams params, SDKResultListener listener) {
        super(context, params, listener);
    }

    @Override
    protected void initPlatform(Context context, SDKResultListener sdkResultListener) {
        LogUtil.noDebug(TAG + "初始化成功");
        // No setup is needed, so success is reported immediately with an empty Bundle.
        sdkResultListener.onSuccess(new Bundle());
    }

    @Override
    protected void loginPlatform(Context context, SDKResultListener sdkResultListener) {
        // Replaces the init listener stored by the constructor with the login caller's listener.
        this.loginListener = sdkResultListener;
        // context must be an Activity, otherwise the cast throws ClassCastException.
        SIMGame.getInstance().login((Activity) context, sdkResultListener);
    }

    @Override
    protected void payPlatform(Context context, MPayInfo payInfo, String extendParams, SDKResultListener sdkResultListener) {
        String moid = payInfo.getMoid();
        String payUrl;
        try {
            // buildUinfoUrl always ends in a query holding login parameters, so moid is appended
            // with &, as in ...&uid=7&moid=A1.
            payUrl = FTHttpUtils.buildUinfoUrl(context, ApiUrl.FTSDK_PAY) + "&moid=" + URLEncoder.encode(moid, "utf-8");
        } catch (IOException e) {
            sdkResultListener.onFail(208, "支付链接错误");
            return;
        }
        LogUtil.noDebug(TAG + "收银台：" + payUrl);
        SdkPayDialog payDialog = new SdkPayDialog(context, payUrl, ApiUrl.FTSDK_PAY_REFERER);
        // Every dismissal, paid or cancelled, leads to the order check; the result is reported
        // only from there.
        payDialog.setOnDismissListener(dialog -> checkOrder(context, moid, sdkResultListener));
        payDialog.show();
    }

    /** The cashier is closed: the order's state on the server decides the result. */
    private void checkOrder(Context context, String moid, SDKResultListener sdkResultListener) {
        new HttpManager(context).orderState(moid, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                String state = "";
                // state stays empty when the code is not 200, data is empty, or data does not
                // parse.
                if (responseData.getCode() == 200 && !TextUtils.isEmpty(responseData.getData())) {
                    try {
                        state = new JSONObject(responseData.getData()).optString("state");
                    } catch (JSONException e) {
                        LogUtil.e(TAG + "订单状态解析失败：" + e.getMessage());
                    }
                }
                // Only the exact state paid counts as success, and the Bundle carries moid; unpaid
                // or any other value fails with 208.
                if ("paid".equals(state)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("moid", moid);
                    sdkResultListener.onSuccess(bundle);
                } else {
                    sdkResultListener.onFail(208, "订单未支付");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed query is reported as 208 too, with the client's message appended, so it
                // cannot be told from unpaid by code alone.
                sdkResultListener.onFail(208, "查询订单失败：" + msg);
            }
        });
    }

    @Override
    public void logout(Context context, SDKResultListener sdkResultListener) {
        super.logout(context, sdkResultListener);
        LogUtil.noDebug(TAG + "登出");
        // Hides the floating view, then reports success; Platform.logout has already cleared the
        // token.
        FloatViewManager.getInstance().hide();
        sdkResultListener.onSuccess(new Bundle());
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // Results also reach FloatViewManager after the empty base hook.
        FloatViewManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
