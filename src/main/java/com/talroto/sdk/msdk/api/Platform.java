/*
 * Defines what each channel must provide, init, login and pay, and supplies shared defaults:
 * logout clears the stored login, exit shows the common dialog, lifecycle hooks do nothing,
 * channel parameters come from a properties asset, and loginSuccessCallback trades a channel's
 * login result for the SDK's own login through the server. Subclasses are built by reflection, so
 * they need this constructor's exact parameter list.
 */
package com.talroto.sdk.msdk.api;

import android.content.Context;
import android.content.Intent;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.exit.ExitManager;
import com.talroto.sdk.msdk.module.login.MLoginHandle;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.util.Properties;

/**
 * 渠道基类：每个渠道实现初始化、登录、支付
 */
public abstract class Platform {
    public static final String TAG_PLATFORM = "TalroTo_Platform";
    protected Context context;
    protected SDKResultListener loginListener;

    public Platform(Context context, InitParams params, SDKResultListener listener) {
        this.context = context;
        // The init listener is kept as loginListener; SIMChannelSDK replaces it with the login
        // call's listener.
        this.loginListener = listener;
    }

    protected abstract void initPlatform(Context context, SDKResultListener sdkResultListener);

    protected abstract void loginPlatform(Context context, SDKResultListener sdkResultListener);

    protected abstract void payPlatform(Context context, MPayInfo payInfo, String extendParams, SDKResultListener sdkResultListener);

    /**
     * 清除 SDK 登录状态，回调由渠道负责
     */
    public void logout(Context context, SDKResultListener sdkResultListener) {
        // The listener is never called here, so an override must report the result itself, as
        // SIMChannelSDK does after calling super.
        LoginDataConfig.setLoginToken(context, "");
        SDKConstant.isLoginYQSDK = false;
    }

    public void exit(Context context, SDKResultListener sdkResultListener) {
        ExitManager.getInstance().showExitDialog(context, sdkResultListener);
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    /**
     * 读取 assets/SDKchannel_info 中的渠道参数，没有时返回 null
     */
    public String getChannelConfig(Context context, String key) {
        Properties prop = SDKUtils.readProperties(context, "SDKchannel_info");
        // Also null when the file exists but lacks the key.
        return prop == null ? null : prop.getProperty(key);
    }

    /**
     * 渠道登录成功后，到 SDK 服务端换取登录令牌
     */
    public void loginSuccessCallback(final Context context, String json, final SDKResultListener listener, final MLoginListener mLoginListener) {
        new HttpManager(context).channelLogin(json, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // Every server reply, whatever its code, goes to MLoginHandle.loginData along with
                // both listeners; only transport failures go straight to the listener.
                MLoginHandle.loginData(context, responseData, listener, mLoginListener);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }
}
