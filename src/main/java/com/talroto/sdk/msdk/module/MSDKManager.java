/*
 * Runs the channel part of SDK initialization: handleInitFlow passes the params and listener given
 * at construction to the inherited initPlatform. Static helpers build and show the SDK's web,
 * notice and update dialogs. Each helper creates and shows a new dialog per call, so calling one
 * twice shows two dialogs. As with any Dialog.show, call them on the UI thread with a context that
 * can host a dialog.
 */
package com.talroto.sdk.msdk.module;

import android.content.Context;

import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.SDKNoticeDialog;
import com.talroto.sdk.msdk.module.views.SDKUpdateDialog;

/**
 * 初始化的渠道部分，以及 SDK 的公共弹窗
 */
public class MSDKManager extends BaseGameApi {
    private final InitParams initParams;
    private final SDKResultListener initListener;

    public MSDKManager(InitParams initParams, SDKResultListener initListener) {
        this.initParams = initParams;
        this.initListener = initListener;
    }

    @Override
    public void handleInitFlow(Context context) {
        initPlatform(context, initParams, initListener);
    }

    public static void showWebDialog(Context context, String title, String url) {
        // Shows the title bar by default.
        showWebDialog(context, title, true, url);
    }

    public static void showWebDialog(Context context, String title, boolean showTitle, String url) {
        SDKCommonWebViewDialog dialog = new SDKCommonWebViewDialog(context, true, showTitle, title);
        dialog.setUrl(url);
        dialog.show();
    }

    public static void showNoticeDialog(Context context, String url, boolean cancelable) {
        SDKNoticeDialog dialog = new SDKNoticeDialog(context, cancelable);
        dialog.setUrl(url);
        dialog.show();
    }

    public static void showUpdateDialog(Context context, boolean force, String tips, String apkUrl, String apkVer) {
        new SDKUpdateDialog(context, force, tips, apkUrl, apkVer).show();
    }
}
