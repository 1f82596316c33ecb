/*
 * Base for a concrete ad platform that gates every show call on completed initialisation and on
 * the server-supplied position id for that ad type, then hands off to the subclass's showTarget
 * method. initGGSDK first runs MADManager.init, copies the resulting configuration into config,
 * and only then calls initTargetGGSDK. isInited becomes true only when that target init reports
 * success. A show call before that point fails with -2001, and an empty position id fails with
 * -2004 unless isSimpleAd returns true.
 */
package com.talroto.sdk.video.imp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.video.api.IWkAdInterface;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.mode.WkAdServerConfig;
import com.talroto.sdk.video.utils.Log;

/**
 * 广告平台SDK 中心
 */
public abstract class PlatformAdCenter implements IWkAdInterface {
    /**
     * This context is given at construction and is separate from the Activity passed to each call.
     */
    protected Context mContext;
    /**
     * Set only by onApplicationCreate, and null until that call.
     */
    protected Application application;
    //是否已经初始化
    private boolean isInited;
    /**
     * Copied from MADManager after a successful server init. The show methods read position ids
     * from it.
     */
    protected WkAdServerConfig config;

    public PlatformAdCenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onApplicationCreate(Application application) {
        this.application = application;
    }

    @Override
    public void initGGSDK(final Activity activity, final OnWkInitListener listener) {
        Log.i("---platform--------initGGSDK-----------------");
        //初始化，并获取最新的广告配置参数
        MADManager.getInstance().init(activity, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // This is read only after MADManager.init reports success, so it reflects the
                // latest server response.
                config = MADManager.getInstance().getConfig();
                if(config == null){
                    config = new WkAdServerConfig();
                }
                Log.i("后台广告参数返回："+config);
                //初始化目标平台sdk
                initTargetGGSDK(activity, new OnWkInitListener() {
                    @Override
                    public void onSuccess(Bundle result) {
                        // The wrapping listener sets the flag before forwarding, so the game's
                        // success callback can show an ad straight away.
                        isInited = true;
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        isInited = false;
                        // The target's code and message are replaced by -1001 and a fixed text.
                        // isInited is reset, so a failed re-init also blocks later show calls.
                        listener.onFail(-1001, "平台广告初始化失败！");
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // On server failure the target SDK is not initialised and isInited keeps its
                // previous value. An empty config is set only if none existed.
                if(config == null){
                    config = new WkAdServerConfig();
                }
                //返回广告参数失败
                listener.onFail(-1001, "请求平台广告初始化参数失败："+msg);
            }
        });
    }

    @Override
    public void showRewardVideoAd(Activity activity, OnWkRewardVideoListener listener) {
        Log.i("---platform--------showRewardVideo-----------------");
        if(!isInited){
            listener.onAdFailed(-2001, "广告未初始化.");
            return;
        }

        //如果没有配置广告信息，则不显示广告
        if(config == null || (TextUtils.isEmpty(config.getRewardPosId()) && !isSimpleAd())){
            listener.onAdFailed(-2004, "激励视频广告位不存在");
            return;
        }

        showTargetRewardVideoAd(activity, listener);
    }

    @Override
    public void showSplashAd(Activity activity, OnWkSplashAdListener listener) {
        Log.i("---platform--------showSplashAd-----------------");
        if(!isInited){
            listener.onAdFailed(-2001, "广告未初始化.");
            return;
        }

        //如果没有配置广告信息，则不显示广告
        if(config == null || (TextUtils.isEmpty(config.getSplashPosId()) && !isSimpleAd())){
            listener.onAdFailed(-2004, "广告位不存在");
            return;
        }

        showTargetSplashAd(activity, listener);
    }

    @Override
    public void showBannerAd(Activity activity, OnWkBannerAdListener listener) {
        Log.i("---platform--------showBannerAd-----------------");
        if(!isInited){
            listener.onAdFailed(-2001, "广告未初始化.");
            return;
        }

        //如果没有配置广告信息，则不显示广告
        if(config == null || (TextUtils.isEmpty(config.getBannerPosId()) && !isSimpleAd())){
            listener.onAdFailed(-2004, "banner广告位不存在");
            return;
        }

        showTargetBannerAd(activity, listener);
    }

    @Override
    public void showInterstitialAd(Activity activity, OnWkInerAdListener listener) {
        Log.i("---platform--------showInterstitialAd-----------------");
        if(!isInited){
            listener.onAdFailed(-2001, "广告未初始化.");
            return;
        }

        //如果没有配置广告信息，则不显示广告
        if(config == null || (TextUtils.isEmpty(config.getInterstitialPosId()) && !isSimpleAd())){
            listener.onAdFailed(-2004, "插屏广告位不存在");
            return;
        }

        showTargetInterstitialAd(activity, listener);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * A subclass returns true when its platform needs no per-ad position id, which skips the -2004
     * check in all four show methods.
     */
    protected boolean isSimpleAd(){
        return false;
    };

    /**
     * 初始化目标广告平台
     */
    protected abstract void initTargetGGSDK(Activity activity, OnWkInitListener listener);

    /**
     * 显示开屏广告
     */
    protected abstract void showTargetSplashAd(Activity activity, OnWkSplashAdListener listener);

    /**
     * 显示banner广告
     */
    protected abstract void showTargetBannerAd(Activity activity, OnWkBannerAdListener listener);

    /**
     * 显示插屏广告
     */
    protected abstract void showTargetInterstitialAd(Activity activity, OnWkInerAdListener listener);

    /**
     * 显示激励视频广告
     */
    protected abstract void showTargetRewardVideoAd(Activity activity, OnWkRewardVideoListener listener);
}
