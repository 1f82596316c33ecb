// Stand-in for the HMS account service (not the real SDK): silent sign-in, sign-out and the sign-in page intent.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.SignInActivity;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.StandInStore;

public class AccountAuthService {
    private final Context context;
    private final AccountAuthParams params;

    public AccountAuthService(Context context, AccountAuthParams params) {
        this.context = context;
        this.params = params;
    }

    public Task<AuthAccount> silentSignIn() {
        if (!StandInStore.isSignedIn(context)) {
            // 2002: sign in required
            return Task.failure(new ApiException(new Status(2002)));
        }
        return AccountAuthManager.parseAuthResultFromIntent(StandInStore.signIn(context, params.idToken));
    }

    public Task<Void> signOut() {
        StandInStore.signOut(context);
        return Task.success(null);
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class).putExtra("hms_wantIdToken", params.idToken);
    }
}
