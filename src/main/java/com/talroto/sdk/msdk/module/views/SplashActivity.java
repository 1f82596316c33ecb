/*
 * Shows a full-screen splash image chosen by screen orientation, reads the target activity's class
 * name and the app key from manifest meta-data, and then asks the SDK singleton to show the
 * consent flow. When consent succeeds, a message is posted with a one-second delay; the handler
 * then starts the configured activity by reflection and finishes the splash. A failure callback
 * only finishes the splash. The target class name is required: onCreate throws before any consent
 * UI appears if it is missing.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;

public class SplashActivity extends Activity {

    private String mMainActivity;
    private String mAppKey;

    /**
     * Any message, whatever its what value, starts the game activity. The handler is bound to the
     * looper of the thread that creates the activity.
     */
    Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onTimeoutToOpenGameActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout fatherView = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fatherView.setLayoutParams(layoutParams);
        setContentView(fatherView);

        // The splash drawable is looked up by name in the host package, so the host app must
        // include both the portrait and landscape images.
        if (SDKUtils.isScreenOrientationPortrait(this)){
            fatherView.setBackgroundResource(LayoutUtil.getIdByName("sdk_splash_port", "drawable", getPackageName(), this));
        }else {
            fatherView.setBackgroundResource(LayoutUtil.getIdByName("sdk_splash_land", "drawable", getPackageName(), this));
        }

        try {
            // "mainActivity" is read from this activity's manifest entry, while "talroto_app_key" is
            // read from the application entry.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                mMainActivity = activityInfo.metaData.getString("mainActivity");
            }

            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                mAppKey = appInfo.metaData.getString("talroto_app_key");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SplashLog", "SplashScreenActivity Fail to get activity");
            e.printStackTrace();
        }
        if (mMainActivity == null) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }

        TalroToGameSDK.getInstance().showPolicyView(this, mAppKey, new SDKResultListener() {

            @Override
            public void onSuccess(Bundle bundle) {
                Log.i("SplashLog", "同意协议！！");
                // Waits 1000 ms before the launch; the message code 0 is not checked by the
                // handler.
                splashHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onFail(int code, String msg) {
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Loads the class from its fully qualified name. If the class cannot be found, the error is
     * only logged and the splash stays on screen.
     */
    public void onTimeoutToOpenGameActivity() {
        Intent intent = new Intent();
        try {
            intent.setClass(getApplicationContext(), Class.forName(mMainActivity));
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            Log.d("SplashLog", e.toString());
        }
    }

}
