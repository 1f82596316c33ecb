/*
 * Forwards each ad call from the game to a platform implementation that the subclass supplies
 * through getPlatform. onApplicationCreate must run first, because it stores that platform in
 * mPlatform. Every later init and show call checks mPlatform, the activity and the listener before
 * delegating. When any of them is null, the values are logged and the call is dropped without
 * calling the listener back. onDestroy passes through only when a platform was set.
 */
package com.talroto.sdk.video.imp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talroto.sdk.video.api.IWkAdInterface;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.utils.Log;

import java.util.HashMap;

/**
 * 游戏的适配类
 */
public abstract class BaseGameAdApi implements IWkAdInterface {
    //具体平台广告调用
    public IWkAdInterface mPlatform;

    @Override
    public void onApplicationCreate(Application application) {
        // The Application is handed to getPlatform as a Context, and a null result aborts startup
        // with a RuntimeException rather than failing at the first ad call.
        mPlatform = getPlatform(application);
        if(mPlatform == null){
            throw new RuntimeException("广告平台不存在！！");
        }
    }

    @Override
    public void initGGSDK(Activity activity, OnWkInitListener listener) {
        // A null mPlatform here means onApplicationCreate was not called first. Each value is
        // logged separately so the null one can be spotted, and the method returns without
        // notifying the listener.
        if(activity == null || listener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+listener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.initGGSDK(activity, listener);
    }

    @Override
    public void showSplashAd(Activity activity, OnWkSplashAdListener listener) {
        // This is the same guard as initGGSDK. Whether init has finished is not tracked in this
        // class; that check is left to the platform.
        if(activity == null || listener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+listener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.showSplashAd(activity, listener);
    }

    @Override
    public void showBannerAd(Activity activity, OnWkBannerAdListener listener) {
        if(activity == null || listener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+listener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.showBannerAd(activity, listener);
    }

    @Override
    public void showInterstitialAd(Activity activity, OnWkInerAdListener listener) {
        if(activity == null || listener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+listener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.showInterstitialAd(activity, listener);
    }

    @Override
    public void showRewardVideoAd(Activity activity, OnWkRewardVideoListener listener) {
        if(activity == null || listener == null || mPlatform == null){
            Log.e("activity:"+activity);
            Log.e("listener:"+listener);
            Log.e("mPlatform:"+mPlatform);
            Log.e("请确认游戏的Application的oncreate方法中，是否调用了我方广告SDK的onApplicationCreate()方法！！！");
            return;
        }
        mPlatform.showRewardVideoAd(activity, listener);
    }

    @Override
    public void onDestroy() {
        // Calling this before onApplicationCreate does nothing, since there is no platform to
        // release.
        if(mPlatform != null){
            mPlatform.onDestroy();
        }
    }

    public void reportRoleInfo(HashMap<String, String> paramsMap) {

    }

    /**
     * 获取关联的平台广告实例
     */
    public abstract IWkAdInterface getPlatform(Context context);
}
