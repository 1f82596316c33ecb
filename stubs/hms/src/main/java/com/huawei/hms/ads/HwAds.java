// Stand-in for the HMS Ads entry (not the real SDK): nothing to set up, ads are local placeholders.
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    private HwAds() {
    }

    public static void init(Context context) {
        // no ad network to reach
    }
}
