// Stand-in for the HMS account entry (not the real SDK): hands out the auth service and reads a sign-in result.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.StandInStore;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(context, params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(StandInStore.EXTRA_OPEN_ID) == null) {
            // 2012: sign-in cancelled
            return Task.failure(new ApiException(new Status(2012)));
        }
        return Task.success(new AuthAccount(data.getStringExtra(StandInStore.EXTRA_OPEN_ID),
                data.getStringExtra(StandInStore.EXTRA_DISPLAY_NAME), data.getStringExtra(StandInStore.EXTRA_ID_TOKEN)));
    }
}
