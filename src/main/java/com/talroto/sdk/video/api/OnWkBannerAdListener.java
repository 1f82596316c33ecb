/*
 * Base class for banner ad callbacks. Subclasses must implement onAdReady to receive the banner
 * view, while show, click, failure and close have logging defaults. onReportIaa sends the ad id
 * with the "banner" type tag to MADManager's server report and only logs the outcome.
 */
package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

public abstract class OnWkBannerAdListener implements OnWkCommonAdListener {

    /**
     * Type tag sent with every IAA report from this listener; the reward listener uses its own
     * tag.
     */
    public static final String BANNER = "banner";

    /**
     * 广告就绪
     * @param bannerView
     */
    public abstract void onAdReady(View bannerView);

    /**
     * 广告展示回调 非必实现
     */
    @Override
    public void onAdShow() {
        Log.i("--------onAdShow---------");
    }

    /**
     *iaa上报接口
     * @param context
     * @param ad_id
     */
    @Override
    public void onReportIaa(Context context, String ad_id) {
        // The report completes through the callback; neither outcome is passed back to the
        // subclass or to onAdFailed.
        MADManager.getInstance().reportIaa2Server(ad_id, BANNER, context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.d("BANNER-iaa-上报成功...");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w("BANNER-iaa-上报失败:"+msg);
            }
        });
    }

    /**
     * 广告点击事件 非必实现
     */
    @Override
    public void onAdClick() {
        Log.i("--------onAdShow---------");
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
        Log.i("--------onAdSkip---------");
    }
}
