/*
 * Backs the register-by-account screen. getAccount asks the server for a suggested account and
 * password and writes them into the fields. toRegister checks the agreement box and both fields,
 * then sends accountReg with SIMGame's login callback, so a successful register logs the user in
 * the same way a login does. The to... methods switch the dialog's screen through the SIMGame
 * singleton, which must already hold a shown login dialog.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register by account: fills a server-suggested account, registers it and logs in.
 */
public class RegisterByAccountPresenter {
    private final Context mContext;
    /**
     * One HttpManager per presenter, built from the screen's context.
     */
    private final HttpManager httpManager;

    public RegisterByAccountPresenter(Context context) {
        mContext = context;
        httpManager = new HttpManager(context);
    }

    /** Fills account and password with the ones the server suggests, the password shown. */
    public void getAccount(EditText account, EditText pwd, ImageView eye) {
        httpManager.createAccount(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // Any code other than 200 is only logged, and the fields stay as they were.
                if (responseData.getCode() != 200) {
                    LogUtil.w("获取推荐账号失败：" + responseData.getMsg());
                    return;
                }
                try {
                    // The data must be a JSON object with the string keys account and pwd. Bad
                    // JSON or a missing key is only logged; if pwd is missing, the account field
                    // has already been filled.
                    JSONObject data = new JSONObject(responseData.getData());
                    account.setText(data.getString("account"));
                    account.setSelection(account.getText().length());
                    pwd.setText(data.getString("pwd"));
                    // The suggested password is shown as plain text, with the eye set to open.
                    PwdEye.set(mContext, eye, pwd, true);
                } catch (JSONException e) {
                    LogUtil.e("推荐账号解析失败：" + e.getMessage());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A transport failure is only logged, and no toast appears.
                LogUtil.w("获取推荐账号失败：" + code + " " + msg);
            }
        });
    }

    public void showPassword(ImageView eye, EditText pwd) {
        PwdEye.toggle(mContext, eye, pwd);
    }

    public void toRegister(EditText account, EditText pwd, boolean isAgree) {
        // The agreement is checked first, so nothing is validated or sent until it is ticked.
        if (!isAgree) {
            ToastUtils.showToast(mContext, "请先阅读并同意用户协议和隐私政策");
            return;
        }
        // Both values are trimmed, so a field holding only spaces counts as empty.
        String uname = account.getText().toString().trim();
        String password = pwd.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            ToastUtils.showToast(mContext, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mContext, "请输入密码");
            return;
        }
        // The answer goes through SIMGame's callback: a code of 200 finishes the login, while any
        // other code or a failure shows a toast.
        httpManager.accountReg(uname, password, SIMGame.getInstance().loginCallBack());
    }

    public void toRegByPhone() {
        SIMGame.getInstance().showRegByPhone();
    }

    public void toLoginHome() {
        SIMGame.getInstance().showLoginHome();
    }
}
