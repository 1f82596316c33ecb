/*
 * Implements each ad type on the HMS Ads SDK as a PlatformAdCenter backend. Each showTarget method
 * reads its slot id from the inherited config, creates a new HMS ad object, starts a load with a
 * default AdParam and maps the SDK callbacks onto the matching listener calls. The latest splash,
 * banner, interstitial and reward objects are kept in fields, so each new request replaces the
 * previous reference. onDestroy releases the banner and splash views.
 */
package com.talroto.sdk.video.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.base.PlatformAdCenter;
import com.talroto.sdk.video.utils.AppUtils;
import com.talroto.sdk.video.utils.Log;

public class HuaweiGGSDK extends PlatformAdCenter {

    private SplashView splashView;
    private BannerView bannerView;
    private InterstitialAd interstitialAd;
    private RewardAd rewardAd;

    /**
     * The single Context constructor is what lets TalrotoGGSdk build this class by reflection when
     * it is named in the proxy metadata.
     */
    public HuaweiGGSDK(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
    }

    @Override
    protected void initTargetGGSDK(Activity activity , OnWkInitListener initListener) {
        // 初始化
        HwAds.init(activity);
        // Success is reported with an empty Bundle as soon as HwAds.init returns; no separate init
        // result is awaited.
        initListener.onSuccess(new Bundle());
    }

    @Override
    protected void showTargetRewardVideoAd(Activity activity,OnWkRewardVideoListener listener) {
        String ad_id = config.getRewardPosId();
        Log.i("ad_id："+ad_id);
        // The field is read again inside onRewardedLoaded, so it must still refer to this ad when
        // loading completes.
        rewardAd = new RewardAd(activity ,ad_id );
        //开始广告加载
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // If the load callback arrives but the ad reports it is not loaded, nothing is
                // shown and the listener gets no call.
                if (rewardAd.isLoaded()) {
                    rewardAd.show(activity, new RewardAdStatusListener() {

                        @Override
                        public void onRewardAdOpened() {
                            listener.onAdShow();
                        }

                        @Override
                        public void onRewardAdFailedToShow(int errorCode) {
                            listener.onAdFailed(errorCode,"华为视频激励广告展示失败");
                        }

                        @Override
                        public void onRewardAdClosed() {
                            listener.onAdClose();
                        }

                        @Override
                        public void onRewarded(Reward reward) {
                            // The HMS Reward object is not passed on; the listener receives an
                            // empty Bundle.
                            listener.onAdReward(new Bundle());
                        }
                    });
                }
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                listener.onAdFailed(errorCode,"华为视频激励广告加载失败");
            }
        });
    }

    @Override
    protected void showTargetSplashAd(Activity activity,OnWkSplashAdListener listener) {
        String ad_id = config.getSplashPosId();

        // Kept in a field so onDestroy can destroy it; the view reaches the caller through
        // onAdReady only after it loads.
        splashView = new SplashView(activity);
        // 构造广告请求对象。
        AdParam adParam = new AdParam.Builder().build();

        // 设置音频焦点类型。
        splashView.setAudioFocusType(1);

        // 加载开屏广告。
        splashView.load(ad_id,AppUtils.getScreenOrientation(activity), adParam, new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onAdFailed(errorCode,"华为闪屏页广告展示失败...");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                listener.onAdReady(splashView);
            }

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
                // The end of the splash maps to onAdTimeOver; this backend never calls onAdClose
                // for a splash ad.
                listener.onAdTimeOver();
            }
        });

        // 设置广告曝光监听
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }
        });
    }

    @Override
    protected void showTargetBannerAd(Activity activity,OnWkBannerAdListener listener) {
        String ad_id = config.getBannerPosId();

        bannerView = new BannerView(activity);
        bannerView.setAdId(ad_id);
        // Fixed 360x57 size, with automatic refresh set to a 60-second interval.
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        bannerView.setBannerRefresh(60);

        bannerView.loadAd(new AdParam.Builder().build());
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A successful load counts as a display: onAdReady and onAdShow fire together in
                // each onAdLoaded callback.
                listener.onAdReady(bannerView);
                listener.onAdShow();
            }

            @Override
            public void onAdFailed(int errorCode) {
                listener.onAdFailed(errorCode,"华为banner广告加载失败");
            }

            // Opening is not forwarded to the listener.
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClose();
            }
        });
    }

    @Override
    protected void showTargetInterstitialAd(Activity activity,OnWkInerAdListener listener) {
        String ad_id = config.getInterstitialPosId();

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(ad_id);
        interstitialAd.loadAd(new AdParam.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load callback without a loaded ad is reported as failure code -2002 instead of
                // being dropped.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show(activity);
                } else {
                    listener.onAdFailed(-2002,"华为插屏广告未加载...");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                listener.onAdFailed(errorCode,"华为插屏广告加载失败");
            }

            @Override
            public void onAdOpened() {
                // 广告展示时调用
               listener.onAdShow();
               // The interstitial path is the only one in this backend that reports IAA, once per
               // opened ad, with the activity as context.
               listener.onReportIaa(activity,ad_id);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClose();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Runs the base class cleanup before releasing the HMS views.
        super.onDestroy();
        // bannerView and splashView are null if no such ad was ever requested.
        if (bannerView != null){
            bannerView.destroy();
        }
        if (splashView != null){
            splashView.destroyView();
        }
    }
}
