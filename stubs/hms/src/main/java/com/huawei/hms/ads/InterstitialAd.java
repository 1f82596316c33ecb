// Stand-in for the HMS interstitial ad (not the real SDK): loads at once and shows a placeholder dialog.
package com.huawei.hms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub, loading succeeds whenever an ad id is set and fails with code 1 otherwise,
     * whereas the real HMS interstitial requests an ad from the network.
     */
    public void loadAd(AdParam param) {
        handler.post(() -> {
            loaded = !TextUtils.isEmpty(adId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        new AlertDialog.Builder(activity)
                .setMessage("插屏广告")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(d -> {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                })
                .show();
        handler.post(() -> {
            if (listener != null) {
                listener.onAdOpened();
            }
        });
    }
}
