// Stand-in for the HMS IAP client (not the real SDK): sign-in check, owned purchases kept per install, the pay sheet and consumption.
package com.huawei.hms.iap;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.StandInStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (!StandInStore.isSignedIn(activity)) {
            return Task.failure(signInRequired());
        }
        return Task.success(new IsEnvReadyResult(0));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        JSONArray owned = StandInStore.owned(activity);
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (int i = 0; i < owned.length(); i++) {
            data.add(owned.optJSONArray(i).optString(0));
            signatures.add(owned.optJSONArray(i).optString(1));
        }
        return Task.success(new OwnedPurchasesResult(0, "success", data, signatures));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (!StandInStore.isSignedIn(activity)) {
            return Task.failure(signInRequired());
        }
        return Task.success(new PurchaseIntentResult(new Status(0, a -> pay(a, req))));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        JSONArray owned = StandInStore.owned(activity);
        for (int i = 0; i < owned.length(); i++) {
            try {
                String token = new JSONObject(owned.optJSONArray(i).optString(0)).optString("purchaseToken");
                if (token.equals(req.getPurchaseToken())) {
                    owned.remove(i);
                    StandInStore.saveOwned(activity, owned);
                    return Task.success(new ConsumeOwnedPurchaseResult(0));
                }
            } catch (JSONException e) {
                // not a purchase of this token
            }
        }
        // 60052: the product is not owned
        return Task.success(new ConsumeOwnedPurchaseResult(60052));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(-1, null, null);
        }
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /** 60050: not signed in; the resolution signs in and answers returnCode 0 with the account extras. */
    private static IapApiException signInRequired() {
        return new IapApiException(new Status(60050, a -> new Instrumentation.ActivityResult(Activity.RESULT_OK,
                StandInStore.signIn(a, true).putExtra("returnCode", 0))));
    }

    private static Instrumentation.ActivityResult pay(Activity a, PurchaseIntentReq req) {
        PurchaseResultInfo r = Iap.paySheet.pay(a, req);
        if (r.getReturnCode() == 0) {
            JSONArray owned = StandInStore.owned(a);
            owned.put(new JSONArray().put(r.getInAppPurchaseData()).put(r.getInAppDataSignature()));
            StandInStore.saveOwned(a, owned);
        }
        Intent data = new Intent().putExtra("returnCode", r.getReturnCode())
                .putExtra("inAppPurchaseData", r.getInAppPurchaseData())
                .putExtra("inAppDataSignature", r.getInAppDataSignature());
        return new Instrumentation.ActivityResult(r.getReturnCode() == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }
}
