/*
 * Simulates each ad type with local Android UI so the callback flow runs without a network.
 * Dialogs stand in for reward and interstitial ads, and built views are handed to the listener for
 * splash and banner ads. Each show method calls onAdShow as soon as its UI is created rather than
 * on an SDK event. The splash countdown shares the splashTimer and splashTime fields between the
 * UI thread and the Timer thread.
 */
package com.talroto.sdk.video.imp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;
import com.talroto.sdk.video.imp.base.PlatformAdCenter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Offline backend that uses local dialogs and views instead of network ads. TalrotoGGSdk also uses
 * it as the fallback when the proxy cannot be built.
 */
public class SimpleAdSdk extends PlatformAdCenter {

    public SimpleAdSdk(Context context) {
        super(context);
    }

    @Override
    protected void initTargetGGSDK(Activity activity , OnWkInitListener initListener) {
        // There is nothing to set up, so init succeeds at once with an empty Bundle.
        initListener.onSuccess(new Bundle());
    }

    @Override
    protected void showTargetRewardVideoAd(Activity activity,OnWkRewardVideoListener listener) {
        // The dialog cannot be cancelled, so the user must pick a button: skip maps to onAdClose,
        // and the reward button maps to onAdReward with an empty Bundle without any onAdClose
        // call.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("益达")
                .setMessage("关心牙齿，更关心你 -_-!!")
                .setPositiveButton("跳过",(dialog, which) -> listener.onAdClose()).setCancelable(false)
                .setNegativeButton("发放奖励",(dialog, which) -> listener.onAdReward(new Bundle()))
                .create();
        alertDialog.show();
        listener.onAdShow();

    }

    @Override
    protected void showTargetSplashAd(Activity activity,OnWkSplashAdListener listener) {

        try {
            // A fresh Timer for each call, replacing any earlier one. It is kept in a field so the
            // skip label can cancel it.
            if (splashTimer != null) {
                splashTimer.cancel();
            }
            splashTimer = new Timer();
            RelativeLayout splashAdLayout = new RelativeLayout(activity);
            splashAdLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.MATCH_PARENT));

            TextView skipLabel = new TextView(activity);

            // Starts at 5 to match the splashTime reset below; the timer task rewrites the label
            // each second.
            skipLabel.setText("5 s|跳过");
            skipLabel.setTextSize(20);
            skipLabel.setTextColor(Color.WHITE);
            skipLabel.setBackgroundColor(Color.rgb(150, 222, 209));
            skipLabel.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , RelativeLayout.TRUE);
            skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP , RelativeLayout.TRUE);
            skipLayoutParams.setMargins(0,30,30,0);
            skipLabel.setPadding(30,10,30,10);
            skipLabel.setLayoutParams(skipLayoutParams);
            // Skipping reports onAdClose, not onAdTimeOver, and stops the countdown so that the
            // timeout callback does not follow.
            skipLabel.setOnClickListener((v) -> {
                listener.onAdClose();
                if (splashTimer != null){
                    splashTimer.cancel();
                }
            });
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            // The image is looked up by name in the host app's package at runtime, so a missing
            // splash_ad drawable gives id 0 and no background rather than an exception.
            imageView.setBackgroundResource(activity.getResources().getIdentifier("splash_ad", "drawable", activity.getPackageName()));
            imageView.setOnClickListener((v -> {
                listener.onAdClick();
            }));
            splashAdLayout.addView(imageView);
            splashAdLayout.addView(skipLabel);
            // onAdShow comes before onAdReady here, so the listener hears of the show before it
            // receives the layout.
            listener.onAdShow();
            listener.onAdReady(splashAdLayout);
            // Reset before scheduling so that a repeated call counts down from 5 again.
            splashTime = 5;
            // The first tick runs after 1000 ms and then every 1000 ms on the Timer thread, so
            // label updates go through runOnUiThread. Example: splashTime goes 4, 3, 2, 1, 0; on
            // the fifth tick it reaches 0, the timer is cancelled and onAdTimeOver runs on the UI
            // thread about 5 s after the show.
            splashTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    splashTime--;
                    activity.runOnUiThread(() -> {
                        skipLabel.setText(splashTime+" s|跳过");
                    });
                    if ( splashTime  <=  0 ){
                        splashTimer.cancel();
                        activity.runOnUiThread(listener::onAdTimeOver);
                    }
                }
            }, 1000 , 1000);


        }catch (Exception e){
            e.printStackTrace();
            // Any exception while building the views is reported as code -1001 instead of
            // propagating.
            listener.onAdFailed(-1001,"加载失败，请检查！！");
        }
    }

    @Override
    protected void showTargetBannerAd(Activity activity,OnWkBannerAdListener listener) {
        try {
            RelativeLayout adLayout = new RelativeLayout(activity);
            // Full width with a fixed height of 150 px.
            adLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , 150));
            adLayout.setBackgroundColor(Color.LTGRAY);
            TextView closeLabel = new TextView(activity);
            closeLabel.setText(" X ");
            closeLabel.setTextSize(12);
            closeLabel.setTextColor(Color.WHITE);
            closeLabel.setBackgroundColor(Color.RED);
            closeLabel.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , RelativeLayout.TRUE);
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP , RelativeLayout.TRUE);
            closeLayoutParams.setMargins(0,30,30,0);
            closeLabel.setPadding(10,10,10,10);
            closeLabel.setLayoutParams(closeLayoutParams);
            // Closing reports onAdClose and detaches the banner from whatever parent holds it; if
            // it was never attached, only the callback runs.
            closeLabel.setOnClickListener((v) -> {
                listener.onAdClose();
                if (adLayout.getParent() != null) {
                    ((ViewGroup)adLayout.getParent()).removeView(adLayout);
                }
            });
            adLayout.addView(closeLabel);

            TextView textView = new TextView(activity);
            textView.setText("下载拼多多，领取百亿补贴。");
            textView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE);
            textView.setLayoutParams(layoutParams);
            adLayout.addView(textView);

            // Only the centre text acts as the ad; taps on the rest of the gray area do nothing.
            textView.setOnClickListener(v -> {
                listener.onAdClick();
                Toast.makeText(activity,"点击了banner广告",Toast.LENGTH_SHORT).show();
            });
            // Ready comes before show here, the reverse of the splash order.
            listener.onAdReady(adLayout);
            listener.onAdShow();
        }catch (Exception e){
            listener.onAdFailed(-1001,"加载banner失败");
        }
    }

    @Override
    protected void showTargetInterstitialAd(Activity activity,OnWkInerAdListener listener) {
        // The close handler is empty because the dialog dismisses itself. onAdClose comes from the
        // dismiss listener, which also fires on back press or an outside tap because this dialog
        // can be cancelled.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("插屏广告")
                .setMessage("这是插屏广告示例 -_-!!")
                .setNegativeButton("关闭",(dialog, which) -> {

                }).create();
        alertDialog.show();
        listener.onAdShow();
        alertDialog.setOnDismissListener((dialog -> {
            listener.onAdClose();
        }));
    }

    @Override
    protected boolean isSimpleAd() {
        return true;
    }

    private Timer splashTimer;
    /**
     * Seconds left on the splash countdown, decremented by the timer task and shown in the skip
     * label.
     */
    private int splashTime = 5;
}
