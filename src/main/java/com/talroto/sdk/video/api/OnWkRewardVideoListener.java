/*
 * Base class for reward video callbacks. Subclasses must implement onAdReward, which backends call
 * when the reward is earned, and may override the logging defaults for show, click, failure and
 * close. IAA reports go to MADManager tagged "reward_video".
 */
package com.talroto.sdk.video.api;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.imp.base.MADManager;
import com.talroto.sdk.video.utils.Log;

public abstract class OnWkRewardVideoListener implements OnWkCommonAdListener {

    public static final String REWARD = "reward_video";

    /**
     * 广告奖励
     * @param bundle
     */
    public abstract void onAdReward(Bundle bundle);


    /**
     * 广告展示回调 非必实现
     */
    @Override
    public void onAdShow() {
        Log.i("--------onAdShow---------");
    }

    /**
     * Report results are only logged, so a failed report never reaches onAdFailed or the caller.
     */
    @Override
    public void onReportIaa(Context context, String ad_id) {
        MADManager.getInstance().reportIaa2Server(ad_id, REWARD, context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.d("REWARD-iaa-上报成功...");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w("REWARD-iaa-上报失败:"+msg);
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
        // Logs both the code and the message, so backend error codes can be read from the log.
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
