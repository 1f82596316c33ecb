/*
 * Singleton that shows the exit dialog on the UI thread. showExitDialog fills the static exitBean
 * from the image and link values that MInitHandle stores in SDKConstant, then creates an
 * ExitDialog, which reads that bean in onCreate. Choosing exit in the dialog reports success to
 * the caller's listener with an empty Bundle.
 */
package com.talroto.sdk.msdk.module.exit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.exit.ExitBean;
import com.talroto.sdk.msdk.utils.LogUtil;

public class ExitManager {
    private static ExitManager sdkInstance;
    public static ExitBean exitBean;

    /**
     * The null check runs inside the class lock, so concurrent first calls create only one
     * instance.
     */
    private static ExitManager create() {
        synchronized (ExitManager.class) {
            if (sdkInstance == null) {
                sdkInstance = new ExitManager();
            }
        }
        return sdkInstance;
    }

    public static ExitManager getInstance() {
        return sdkInstance == null ? create() : sdkInstance;
    }

    /**
     * S退出SDK
     * @param context 上下文
     * @param exitListener 退出回调
     */
    public void showExitDialog(Context context, SDKResultListener exitListener) {
        // A null context returns without ever calling the listener; any other context is cast to
        // Activity so that runOnUiThread can be used.
        if (context == null) {
            return;
        }
        LogUtil.w("S层开始退出游戏");


        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new bean is built on each call, so values changed in SDKConstant since the
                // last exit are picked up.
                exitBean = new ExitBean();
                exitBean.setImgPath(SDKConstant.exitImgUrl);
                exitBean.setImgUrl(SDKConstant.exitToUrl);
                ExitDialog dialog = new ExitDialog(context, new ExitDialog.ExitCallBack() {
                    @Override
                    public void exit() {
                        exitListener.onSuccess(new Bundle());
                        LogUtil.w("S层退出游戏成功");
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
            }
        });

    }
}
