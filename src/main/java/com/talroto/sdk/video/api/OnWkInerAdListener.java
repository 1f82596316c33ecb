package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

/**
 * 插屏广告回调，全部回调都有默认实现，按需重写
 */
public abstract class OnWkInerAdListener implements OnWkCommonAdListener {

    /**
     * Ad type tag sent with IAA reports for interstitials (the server config key "inner").
     */
    public static final String INNER = "inner";

    /**
     * 广告展示回调 非必实现
     */
    @Override
    public void onAdShow() {
        Log.i("--------onAdShow---------");
    }

    /**
     * iaa上报接口
     * @param context
     * @param ad_id
     */
    @Override
    public void onReportIaa(Context context, String ad_id) {
        MADManager.getInstance().reportIaa2Server(ad_id, INNER, context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.d("INNER-iaa-上报成功...");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w("INNER-iaa-上报失败:"+msg);
            }
        });
    }

    /**
     * 广告点击事件 非必实现
     */
    @Override
    public void onAdClick() {
        Log.i("--------onAdClick---------");
    }

    /**
     * 广告失败事件 非必实现
     * @param code
     * @param errorMsg
     */
    @Override
    public void onAdFailed(int code, String errorMsg) {
        Log.i("--------onAdFailed---------");
        Log.i("onAdFailed-->code："+code+";error:"+errorMsg);
    }

    /**
     * 广告关闭事件 非必实现
     */
    @Override
    public void onAdClose() {
        Log.i("--------onAdClose---------");
    }
}
