/*
 * Runs the SDK's startup steps through one shared instance. requestPolicyConfig and init each
 * build a fresh HttpManager, send their request, and hand a successful response to MInitHandle,
 * while transport failures reach the listener as code 211. getGameConfig fills in any device
 * values that are not yet stored, then calls checkSDKVersion. checkSDKVersion reads the
 * SDKgame_info properties, sets the static debug4cp and checks the declared version.
 * getMultiConfig reads SDKmulti_info into an InitParams and switches LogUtil logging on or off
 * from its debug flag.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.DeviceUtils;

import java.util.Properties;

public class MSDKInitManager {
    private static MSDKInitManager instance;

    private HttpManager httpManager;
    private GetGameConfig gameConfig = null;

    private int devInitTime = 1;

    /**
     * The outer null test skips locking once the instance exists; the inner test, under lock,
     * keeps two racing first callers from both constructing.
     */
    public static MSDKInitManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MSDKInitManager();
                }
            }
        }
        return instance;
    }

    public static boolean isLoad = true;
    /**
     * An empty array used only as the monitor object for getInstance.
     */
    public static byte[] lock = new byte[0];
    /**
     * Set by checkSDKVersion to the "debug" property, or "0" when that key is absent; stays at its
     * prior value (null at first) if the properties file cannot be read.
     */
    public static String debug4cp;

    /**
     * An empty appKey shows a toast and fails with 211 without sending anything. Otherwise the key
     * is persisted through ZipString before the request, and the response goes to
     * MInitHandle.handlePolicyRsp.
     */
    public void requestPolicyConfig(final Context context, String appKey, SDKResultListener listener) {
        httpManager = new HttpManager(context);
        if (TextUtils.isEmpty(appKey)) {
            ToastUtils.showToast(context, "appkey为空");
            listener.onFail(211, "appkey为空");
            return;
        }
        SDKDataConfig.putAppKey(context, ZipString.json2ZipString(appKey));
        httpManager.requestPolicyConfig(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                MInitHandle.handlePolicyRsp(context, responseData, listener);

            }

            @Override
            public void onFail(int code, String msg) {
                // The transport's own error code is dropped; callers always see 211, the same code
                // as an empty appKey.
                listener.onFail(211, msg);

            }
        });
    }


    /**
     * 初始化请求
     *
     * @param context
     */
    public void init(final Context context, final SDKResultListener listener) {
        httpManager = new HttpManager(context);
        // Any login token stored earlier is cleared before the init request goes out, even if that
        // request later fails.
        LoginDataConfig.setLoginToken(context, "");
        httpManager.initReauest(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                MInitHandle.handleInitRsp(context, responseData, listener);

                responseData.getCode();
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(211, msg);
            }
        });
    }

    /**
     * 获取设备信息
     *
     * @param context
     */
    public void getGameConfig(Context context) {
        // Each device value is fetched only when its stored copy is empty, so values saved on an
        // earlier run are kept.
        String device_mac = SDKDataConfig.getDeviceMac(context);
        String device_imei = SDKDataConfig.getDeviceIMEI(context);
        String UA = SDKDataConfig.getUA(context);
        if (TextUtils.isEmpty(device_mac)) {
            SDKDataConfig.putDeviceMac(context, new DeviceUtils(context).getMac());
        }
        if (TextUtils.isEmpty(device_imei)) {
            SDKDataConfig.putDeviceIMEI(context, new DeviceUtils(context).getImei());
        }
        if (TextUtils.isEmpty(UA)) {
            // Creating a WebView just to read its default user agent means this call must run on a
            // thread that can host a WebView, normally the main thread.
            SDKDataConfig.setUA(context, new WebView(context).getSettings().getUserAgentString());
        }
        // Logs the values re-read from storage, so it shows what was saved after any fill-in
        // above.
        LogUtil.noDebug("mac=" + SDKDataConfig.getDeviceMac(context)
                + ", imei=" + SDKDataConfig.getDeviceIMEI(context));
        checkSDKVersion(context);
    }

    /**
     * 获取当前游戏配置项
     */
    public InitParams getMultiConfig(Context context) {
        Properties prop = SDKUtils.readProperties(context, "SDKmulti_info");
        InitParams fanbiConfig = InitParams.inflactBean(context, prop);
        // When the properties cannot be turned into InitParams, defaults are used: splash screen
        // off (0) and platform exit on (1).
        if (fanbiConfig == null) {
            fanbiConfig = new InitParams();
            fanbiConfig.setIsSplashShow(0);//是否显示闪屏
            fanbiConfig.setUsePlatformExit(1);
        }
        // Sets the global LogUtil switch: debug 1 turns logging on, and any other value turns it
        // off.
        if (fanbiConfig.getDebug() == 1) {
            LogUtil.isShowLog = true;
        } else {
            LogUtil.isShowLog = false;
        }

        return fanbiConfig;

    }

    /**
     * 读取sdkgame_info文件
     */
    public void checkSDKVersion(Context context) {
        Properties sdkData = SDKUtils.readProperties(context, "SDKgame_info");
        if (sdkData != null) {
            String sdkVersion;
            // A missing sdkVersion defaults to "1.0.1". That value never equals "3.1.1", so a file
            // without the key always triggers the warning toast below.
            if (sdkData.getProperty("sdkVersion") == null) {
                sdkVersion = "1.0.1";
            } else {
                sdkVersion = sdkData.getProperty("sdkVersion");
            }
            if (sdkData.getProperty("debug") == null) {
                debug4cp = "0";
            } else {
                debug4cp = sdkData.getProperty("debug");
            }

            if (!TextUtils.isEmpty("3.1.1")) {
                if (null != sdkVersion) {
                    // The match must be exact. For example, "3.1.0" or a missing key shows the
                    // toast, and only "3.1.1" logs the version.
                    if (!"3.1.1".equals(sdkVersion)) {
                        ToastUtils.showToast(context, "sdkVersion不正确，请检查SDKgame_info文件");
                    } else {
                        LogUtil.i("当前SDK的版本为：3.1.1");
                    }

                }
            }

        } else {
            // With no properties file, only a toast is shown; debug4cp keeps whatever value it
            // already had.
            ToastUtils.showToast(context, "assets缺少SDKgame_info文件");
        }
    }

}
