/*
 * Backs the register-by-phone screen. getVerificationCode checks the number, disables the code
 * button and asks the server for a code. On a 200 answer, a main-thread Runnable counts the button
 * down once a second; on any other answer the button is enabled again. toRegister checks the
 * agreement, number, code and password, then sends phoneReg with SIMGame's login callback so that
 * success logs the user in.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.ToastUtils;

/**
 * Register by phone: asks the server for a code (then counts down on the button), registers the
 * number with code and password and logs in.
 */
public class RegisterByPhonePresenter {
    /**
     * Seconds the code button stays disabled after a code has been sent.
     */
    private static final int COUNT_DOWN = 60;

    private final Context mContext;
    private final HttpManager httpManager;
    /**
     * A main-looper handler, so the countdown updates the button on the UI thread whichever thread
     * the HTTP callback runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left in the countdown; it is shared by every countdown this presenter starts.
     */
    private int secondsLeft;

    public RegisterByPhonePresenter(Context context) {
        mContext = context;
        httpManager = new HttpManager(context);
    }

    public void getVerificationCode(EditText phone, TextView codeBtn) {
        String number = phone.getText().toString().trim();
        if (!isPhone(number)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        }
        // The button is disabled before the request so a second tap cannot send another request
        // while one is pending; each failure path below enables it again.
        codeBtn.setEnabled(false);
        httpManager.getPhoneVcode(number, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() != 200) {
                    codeBtn.setEnabled(true);
                    ToastUtils.showToast(mContext, responseData.getMsg());
                    return;
                }
                ToastUtils.showToast(mContext, "验证码已发送");
                countDown(codeBtn);
            }

            @Override
            public void onFail(int code, String msg) {
                codeBtn.setEnabled(true);
                ToastUtils.showToast(mContext, msg);
            }
        });
    }

    /**
     * The first run is posted, not called directly, and decrements before it shows a value. For
     * example, 60 becomes 59, so the label reads 59s down to 1s and then resets after 59
     * one-second delays.
     */
    private void countDown(TextView codeBtn) {
        // Restarts from COUNT_DOWN each time a code is sent.
        secondsLeft = COUNT_DOWN;
        handler.post(new Runnable() {
            @Override
            public void run() {
                secondsLeft--;
                if (secondsLeft <= 0) {
                    codeBtn.setText("获取验证码");
                    codeBtn.setEnabled(true);
                    return;
                }
                codeBtn.setText(secondsLeft + "s");
                // The button stays disabled on every tick until the counter reaches zero.
                codeBtn.setEnabled(false);
                handler.postDelayed(this, 1000);
            }
        });
    }

    public void showPassword(ImageView eye, EditText pwd) {
        PwdEye.toggle(mContext, eye, pwd);
    }

    /**
     * Checks run in this order: agreement, number, code, password. The first one that fails shows
     * its toast and stops the method.
     */
    public void toRegister(EditText phone, EditText pwd, EditText code, boolean isAgree) {
        if (!isAgree) {
            ToastUtils.showToast(mContext, "请先阅读并同意用户协议和隐私政策");
            return;
        }
        String number = phone.getText().toString().trim();
        String vcode = code.getText().toString().trim();
        String password = pwd.getText().toString().trim();
        if (!isPhone(number)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showToast(mContext, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(mContext, "请输入密码");
            return;
        }
        // phoneReg takes the password before the code, which differs from the order of this
        // method's parameters.
        httpManager.phoneReg(number, password, vcode, SIMGame.getInstance().loginCallBack());
    }

    public void toRegByAccount() {
        SIMGame.getInstance().showRegByAccount();
    }

    public void toLoginHome() {
        SIMGame.getInstance().showLoginHome();
    }

    private static boolean isPhone(String number) {
        // matches must cover the whole string, so only a 1 followed by exactly ten digits passes.
        // Twelve digits, a leading 2 or an inner space all fail; outer spaces were already
        // trimmed.
        return number.matches("1\\d{10}");
    }
}
