// Stand-in for the HMS sign-in page (not the real SDK): signs in at once and returns the account extras.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hms.utils.StandInStore;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, StandInStore.signIn(this, getIntent().getBooleanExtra("hms_wantIdToken", false)));
        finish();
    }
}
