// Stand-in for the HMS reward ad (not the real SDK): loads at once, shows a placeholder dialog and grants the reward.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        handler.post(() -> {
            loaded = !TextUtils.isEmpty(adId);
            if (loaded) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        new AlertDialog.Builder(activity)
                .setMessage("激励视频广告")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(d -> listener.onRewardAdClosed())
                .show();
        handler.post(() -> {
            listener.onRewardAdOpened();
            listener.onRewarded(new Reward());
        });
    }
}
