package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

/**
 * 开屏广告回调。onAdReady 交出广告视图，由调用方添加到界面；关闭、播放完毕须实现。
 */
public abstract class OnWkSplashAdListener implements OnWkCommonAdListener {

    /**
     * Ad type tag sent with IAA reports for splash ads (the server config key "splash").
     */
    public static final String SPLASH = "splash";

    /**
     * 广告就绪
     * @param adView
     */
    public abstract void onAdReady(View adView);

    /**
     * 点击跳过
     */
    @Override
    public abstract void onAdClose();

    /**
     * 广告播放完毕
     */
    public abstract void onAdTimeOver();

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
     * 广告展示回调 非必实现
     */
    @Override
    public void onAdShow() {
        Log.i("--------onAdShow---------");
    }

    /**
     * 广告点击事件 非必实现
     */
    @Override
    public void onAdClick() {
        Log.i("--------onAdClick---------");
    }

    /**
     * iaa上报接口
     * @param context
     * @param ad_id
     */
    @Override
    public void onReportIaa(Context context, String ad_id) {
        MADManager.getInstance().reportIaa2Server(ad_id, SPLASH, context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.d("SPLASH-iaa-上报成功...");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w("SPLASH-iaa-上报失败:"+msg);
            }
        });
    }
}
