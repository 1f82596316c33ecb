/*
 * Shows a splash screen with an orientation-specific background, initialises the ad SDK, displays
 * a splash ad if one arrives, and then opens the main activity named in meta-data. onCreate builds
 * the layout and a listener, and every listener outcome ends in closeSplashAd, which schedules the
 * switch to the main activity. onAdReady stores the ad view in adView, and showSplashAd and
 * closeSplashAd read and clear that shared field. onPause and onResume use isForceMain so that
 * returning to this screen also schedules the switch.
 */
package com.talroto.sdk.video.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talroto.sdk.video.TalrotoGGSdk;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.utils.Log;
import com.talroto.sdk.video.utils.MetaUtils;

public class SplashActivity extends Activity {
    /**
     * Used only as a prefix inside messages; the Log helper writes them under its own tag.
     */
    public final static String TAG = "wk-ad-splash-activity";
    /**
     * Stays hidden until an ad view is attached.
     */
    private FrameLayout mContainerView;
    private String mMainActivity;
    private String mAppKey;
    /**
     * Set only by onAdReady and nulled by closeSplashAd; when it is null, both show and close skip
     * all view work.
     */
    private View adView;
    /**
     * Becomes true on the first pause, so the first onResume after onCreate does not trigger the
     * switch, but any resume after leaving, for example after tapping the ad, does.
     */
    private boolean isForceMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Every value but SCREEN_ORIENTATION_LANDSCAPE, including unspecified, gets the
        // portrait background. If the drawable is missing, getIdentifier gives 0, which leaves no
        // background.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            /*
             * 竖屏
             */
            root.setBackgroundResource(getResources().getIdentifier("sdk_splash_port", "drawable", getPackageName()));
        } else {
            /*
             * 横屏
             */
            root.setBackgroundResource(getResources().getIdentifier("sdk_splash_land", "drawable", getPackageName()));
        }
        mContainerView = new FrameLayout(this);
        mContainerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainerView.setVisibility(View.GONE);
        root.addView(mContainerView);
        // The main activity is read from this activity's meta-data, and the app key is read
        // through a separate meta-data lookup.
        mMainActivity = MetaUtils.getActivityMetaStr(this, "mainActivity");
        mAppKey = MetaUtils.getStrMeta(this, "talroto_app_key");
        // Startup stops here when the name is missing, because every listener path ends by loading
        // this class name.
        if (TextUtils.isEmpty(mMainActivity)) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }

        // Failure, close and time-over all call closeSplashAd, so each ending leads to the main
        // activity.
        OnWkSplashAdListener splashListener = new OnWkSplashAdListener() {
            @Override
            public void onAdFailed(int code, String error) {
                Log.d(TAG + ":onAdFailed;   code" + code + ";error:" + error);
                closeSplashAd();
            }

            @Override
            public void onAdReady(View ad) {
                Log.d(TAG + ":onAdReady;");
                adView = ad;
                showSplashAd();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG + ":onAdSkip;");
                closeSplashAd();
            }

            @Override
            public void onAdTimeOver() {
                Log.d(TAG + ":onAdTimeOver;");
                closeSplashAd();
            }
        };
        // The ad SDK must be initialised before it can show; a failed init takes the failure path.
        TalrotoGGSdk.getInstance().initGGSDK(this, new OnWkInitListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                TalrotoGGSdk.getInstance().showSplashAd(SplashActivity.this, splashListener);
            }

            @Override
            public void onFail(int code, String msg) {
                splashListener.onAdFailed(code, msg);
            }
        });
    }

    private void showSplashAd() {
        if (adView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            // Clearing the container first means a second onAdReady replaces the earlier ad
            // instead of stacking views.
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }
    }

    private void closeSplashAd() {
        // With no ad shown, as after an init or load failure, only the switch to the main activity
        // is scheduled.
        if (adView != null) {
            adView.setVisibility(View.GONE);
            mContainerView.removeView(adView);
            mContainerView.setVisibility(View.GONE);
            adView = null;
        }
        onTimeoutToOpenGameActivity();
    }

    /**
     * Opens the main activity after one second, unless an earlier call already did. mMainActivity
     * must be a fully qualified class name for Class.forName. If it is not found, this only logs and
     * the splash stays open.
     */
    public void onTimeoutToOpenGameActivity() {
        new Handler(Looper.myLooper()).postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            Intent target = new Intent();
            try {
                // The class is loaded by name from meta-data, and startActivity is called on this
                // activity, so no extra intent flags are set.
                target.setClass(getApplicationContext(), Class.forName(mMainActivity));
                startActivity(target);
                // Finishing removes the splash from the back stack, and it also makes any later
                // delayed call return early.
                finish();
            } catch (ClassNotFoundException e) {
                Log.e("can't find main activity!! please check...");
            }
        }, 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This covers the case where an ad callback came while paused, or never came, by still
        // moving on one second after the user returns.
        if (isForceMain) {
            onTimeoutToOpenGameActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause and never reset.
        isForceMain = true;
    }
}
