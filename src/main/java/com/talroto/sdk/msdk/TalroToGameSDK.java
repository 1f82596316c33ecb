/*
 * Public entry point the game calls: showPolicyView and initSDK prepare the SDK, then login,
 * logout, exit and pay go through the MSDKManager that initSDK creates, and role reports go
 * straight to the server. The instance holds the managers built during init, so login and pay need
 * initSDK to have run first, while logout, exit and the lifecycle methods check for null and also
 * work before init. Server requests are asynchronous and their results arrive on the main thread.
 */
package com.talroto.sdk.msdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.easypermissions.PermissionsManager;
import com.talroto.sdk.msdk.module.exit.ExitManager;
import com.talroto.sdk.msdk.module.init.GetGameConfig;
import com.talroto.sdk.msdk.module.init.MSDKInitManager;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ZipString;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 对外入口
 */
public class TalroToGameSDK {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static TalroToGameSDK instance;
    private MSDKManager msdkManager;
    private PermissionsManager permissionsManager;
    private GetGameConfig gameConfig;
    private SDKResultListener backToLoginListener;

    /**
     * Synchronized lazy creation gives one shared instance across threads.
     */
    public static synchronized TalroToGameSDK getInstance() {
        if (instance == null) {
            instance = new TalroToGameSDK();
        }
        return instance;
    }

    /**
     * 隐私协议：服务端要求时弹出协议弹窗，同意后回调 onSuccess
     */
    public void showPolicyView(final Activity activity, String appKey, final SDKResultListener listener) {
        MSDKInitManager.getInstance().requestPolicyConfig(activity, appKey, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // SDKConstant.isShowPolicy decides at callback time whether the dialog takes over
                // the listener or success is passed straight through with the same bundle.
                if (SDKConstant.isShowPolicy) {
                    new SDKPrivacyPolicyDialog(activity, listener).show();
                } else {
                    listener.onSuccess(bundle);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * 初始化：设备信息、服务端初始化、权限申请、渠道初始化，最后回调 listener
     */
    public void initSDK(final Activity activity, String appKey, final SDKResultListener listener) {
        MSDKInitManager initManager = MSDKInitManager.getInstance();
        InitParams initParams = initManager.getMultiConfig(activity);
        initManager.getGameConfig(activity);
        // An empty key keeps whatever key was stored before; a new one is stored before
        // initManager.init, so the init request's common parameters carry it.
        if (!TextUtils.isEmpty(appKey)) {
            SDKDataConfig.putAppKey(activity, ZipString.json2ZipString(appKey));
        }
        // Held so getGameConfig can return it; its constructor receives the InitParams read from
        // the multi-config.
        gameConfig = new GetGameConfig(activity, initParams);
        msdkManager = new MSDKManager(initParams, listener);
        // PermissionsManager takes the MSDKManager, so msdkManager must be built first.
        permissionsManager = new PermissionsManager(msdkManager, activity);
        initManager.init(activity, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // On success the listener is not called here; the flow continues through the
                // permission request, which holds msdkManager.
                permissionsManager.requestPermission(activity);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    public GetGameConfig getGameConfig() {
        return gameConfig;
    }

    /**
     * Only stored here; whoever needs it fetches it through getBackToLoginListener.
     */
    public void setBackToLoginListener(SDKResultListener listener) {
        backToLoginListener = listener;
    }

    public SDKResultListener getBackToLoginListener() {
        return backToLoginListener;
    }

    public void login(Activity activity, SDKResultListener listener) {
        // Throws NullPointerException if initSDK has not run, since msdkManager is only set there.
        msdkManager.login(activity, listener);
    }

    /**
     * 渠道初始化前没有登录，注销无事可做
     */
    public void logout(Activity activity, SDKResultListener listener) {
        if (msdkManager != null && msdkManager.getPlatform() != null) {
            msdkManager.getPlatform().logout(activity, listener);
        }
    }

    /**
     * 渠道初始化前（初始化未完成或失败）弹出同一个退出弹窗
     */
    public void exit(Activity activity, SDKResultListener listener) {
        if (msdkManager != null && msdkManager.getPlatform() != null) {
            msdkManager.getPlatform().exit(activity, listener);
        } else {
            // Without a channel the same exit dialog is shown that Platform.exit shows by default.
            ExitManager.getInstance().showExitDialog(activity, listener);
        }
    }

    /**
     * 支付：先到服务端下单，再把订单号、登录令牌和扩展参数交给渠道
     */
    public void pay(final Activity activity, final MPayInfo payInfo, final SDKResultListener listener) {
        new HttpManager(activity).payOrder(payInfo, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // A reply with any code other than 200 fails with 208 and the server's msg, and
                // the channel is never reached.
                if (responseData.getCode() != 200) {
                    listener.onFail(208, responseData.getMsg());
                    return;
                }
                try {
                    JSONObject data = new JSONObject(responseData.getData());
                    payInfo.setMoid(data.getString("moid"));
                    // Fills in the server's order id and the current login token before the
                    // channel sees payInfo; a missing extend is passed on as an empty string.
                    payInfo.setAccess_token(LoginDataConfig.getLoginToken(activity));
                    msdkManager.pay(activity, payInfo, data.optString("extend"), listener);
                } catch (JSONException e) {
                    listener.onFail(208, "下单数据解析失败");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Network and HTTP failures keep FTHttpClient's code, so the game can see -1, -2
                // or an HTTP status here instead of 208.
                listener.onFail(code, msg);
            }
        });
    }

    public void createRoleInfo(Activity activity, HashMap<String, String> roleInfo) {
        reportRole(activity, "create", roleInfo);
    }

    public void enterGameInfo(Activity activity, HashMap<String, String> roleInfo) {
        reportRole(activity, "enter", roleInfo);
    }

    public void upgradeRoleInfo(Activity activity, HashMap<String, String> roleInfo) {
        reportRole(activity, "upgrade", roleInfo);
    }

    /**
     * Results are only logged; the game gets no callback for role reports.
     */
    private void reportRole(Activity activity, final String type, HashMap<String, String> roleInfo) {
        new HttpManager(activity).roleInfo(type, roleInfo, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                LogUtil.i("角色上报(" + type + ")：" + responseData.getMsg());
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("角色上报(" + type + ")失败：" + msg);
            }
        });
    }

    //--------------------生命周期：转发给渠道（初始化完成前没有渠道）--------------------
    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Forwarded only once a channel exists; before that the call does nothing.
        if (msdkManager != null && msdkManager.getPlatform() != null) {
            msdkManager.getPlatform().onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (msdkManager != null && msdkManager.getPlatform() != null) {
            msdkManager.getPlatform().onPause(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Permissions see the result before the channel does.
        if (permissionsManager != null) {
            permissionsManager.onActivityResult(requestCode, resultCode, data);
        }
        if (msdkManager != null && msdkManager.getPlatform() != null) {
            msdkManager.getPlatform().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsManager != null) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
