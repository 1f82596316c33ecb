/*
 * Base for the SDK manager that owns the active channel: initPlatform picks and builds the
 * Platform by reflection and starts its init, and login and pay then forward to it.
 */
package com.talroto.sdk.msdk.api;

import android.content.Context;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.video.utils.MetaUtils;

/**
 * 持有当前渠道，转发初始化、登录、支付
 */
public abstract class BaseGameApi {
    private static final String DEFAULT_CHANNEL = "com.talroto.sdk.msdk.api.gamesdk.SIMChannelSDK";
    protected Platform platform;

    /**
     * 服务端初始化和权限申请完成后继续初始化
     */
    public abstract void handleInitFlow(Context context);

    /**
     * 按 meta-data TALROTO_CHANNEL 创建渠道（默认自有渠道）并初始化
     */
    protected void initPlatform(Context context, InitParams params, SDKResultListener listener) {
        // The meta-data value must name a Platform subclass with a (Context, InitParams,
        // SDKResultListener) constructor.
        String className = MetaUtils.getStrMetaWithDf(context, "TALROTO_CHANNEL", DEFAULT_CHANNEL);
        try {
            platform = (Platform) Class.forName(className)
                    .getConstructor(Context.class, InitParams.class, SDKResultListener.class)
                    .newInstance(context, params, listener);
        } catch (Exception e) {
            LogUtil.noDebug("渠道创建失败：" + className + " " + e);
            listener.onFail(209, "渠道创建失败：" + className);
            return;
        }
        platform.initPlatform(context, listener);
    }

    public Platform getPlatform() {
        return platform;
    }

    public void login(Context context, SDKResultListener listener) {
        // Requires a successful channel creation; platform is null until then.
        platform.loginPlatform(context, listener);
    }

    public void pay(Context context, MPayInfo payInfo, String extendParams, SDKResultListener listener) {
        platform.payPlatform(context, payInfo, extendParams, listener);
    }
}
