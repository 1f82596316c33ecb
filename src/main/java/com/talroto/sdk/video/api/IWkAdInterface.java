package com.talroto.sdk.video.api;

import android.app.Activity;
import android.app.Application;

/**
 * Contract every ad backend implements. TalrotoGGSdk builds one by reflection, so implementations
 * need a constructor taking a single Context.
 */
public interface IWkAdInterface {
    /**
     * 初始化广告SDK
     * @param activity
     * @param wkInitListener
     */
    void initGGSDK(Activity activity, OnWkInitListener wkInitListener);

    /**
     * 显示启动页广告
     * @param activity
     * @param wkSplashAdListener
     */
    void showSplashAd(Activity activity, OnWkSplashAdListener wkSplashAdListener);

    /**
     * 显示横幅广告
     * @param activity
     * @param wkBannerAdListener
     */
    void showBannerAd(Activity activity, OnWkBannerAdListener wkBannerAdListener);

    /**
     * 显示插屏广告
     * @param activity
     * @param wkInerAdListener
     */
    void showInterstitialAd(Activity activity, OnWkInerAdListener wkInerAdListener);

    /**
     * 显示激励视频
     * @param activity
     * @param wkRewardVideoListener
     */
    void showRewardVideoAd(Activity activity, OnWkRewardVideoListener wkRewardVideoListener);

    /**
     * onCreate
     * @param application
     */
    void onApplicationCreate(Application application);

    /**
     * 销毁资源
     */
    void onDestroy();
}
