// Stand-in for the HMS splash display listener (not the real SDK): shown and clicked events.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
