// Stand-in for the HMS IAP entry (not the real SDK): hands out the client; the pay sheet answers unpaid unless a test installs another.
package com.huawei.hms.iap;

import android.app.Activity;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

public final class Iap {
    /** The payment page. Default: the user cancels (60000), nothing is bought. */
    public static PaySheet paySheet = (context, req) -> new PurchaseResultInfo(60000, null, null);

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
