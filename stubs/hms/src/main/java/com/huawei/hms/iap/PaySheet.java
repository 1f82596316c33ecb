// Stand-in for the HMS payment page (not the real SDK): answers a purchase request.
package com.huawei.hms.iap;

import android.content.Context;

import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

public interface PaySheet {
    PurchaseResultInfo pay(Context context, PurchaseIntentReq req);
}
