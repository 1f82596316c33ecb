package com.talroto.sdk.gamesdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.floatView.FloatViewManager;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByAccountPresenter;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByPhonePresenter;
import com.talroto.sdk.gamesdk.module.login.views.LoginHomeView;
import com.talroto.sdk.gamesdk.module.login.views.RegisterByAccountView;
import com.talroto.sdk.gamesdk.module.login.views.RegisterByPhoneView;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.login.MLoginHandle;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

/**
 * The own account channel's login: a dialog holding the login home or one of the register
 * screens; a login answer goes through MLoginHandle, then the float ball shows.
 */
public class SIMGame {
    private static SIMGame instance;

    private Activity mActivity;
    private SDKResultListener mLoginListener;
    private Dialog mLoginDialog;
    private FrameLayout mContainer;

    public static synchronized SIMGame getInstance() {
        if (instance == null) {
            instance = new SIMGame();
        }
        return instance;
    }

    /** Shows the login dialog on its home view; the result goes to listener. */
    public void login(Activity activity, SDKResultListener listener) {
        mActivity = activity;
        mLoginListener = listener;
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
        mLoginDialog = new Dialog(activity, LayoutUtil.getIdByName("sim_Mdialog", "style", activity));
        View root = LayoutUtil.inflate(activity, "sim_login_dialog");
        mContainer = root.findViewById(LayoutUtil.getIdByName("sim_login_container", "id", activity));
        mLoginDialog.setContentView(root);
        mLoginDialog.setCancelable(false);
        showLoginHome();
        mLoginDialog.show();
    }

    public void showLoginHome() {
        switchView(new LoginHomeView(mActivity));
    }

    public void showRegByAccount() {
        RegisterByAccountView view = switchView(new RegisterByAccountView(mActivity));
        // initView has run: the presenter may now fill its fields
        view.setPresenter(new RegisterByAccountPresenter(mActivity));
    }

    public void showRegByPhone() {
        RegisterByPhoneView view = switchView(new RegisterByPhoneView(mActivity));
        view.setPresenter(new RegisterByPhonePresenter(mActivity));
    }

    private <V extends BaseView> V switchView(V view) {
        View content = view.initView();
        view.setOnClick();
        mContainer.removeAllViews();
        mContainer.addView(content);
        return view;
    }

    /** The callback of a login or register request: the answer goes to loginResult, a failure to a toast. */
    public FTHttpClient.OpenCallBack loginCallBack() {
        return new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                loginResult(responseData);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(mActivity, msg);
            }
        };
    }

    /** A server answer of login or register: logs in, closes the dialog and shows the ball. */
    private void loginResult(ResponseData responseData) {
        if (responseData.getCode() != 200) {
            ToastUtils.showToast(mActivity, responseData.getMsg());
            return;
        }
        MLoginHandle.loginData(mActivity, responseData, mLoginListener, new MLoginListener() {
            @Override
            public void data(String data, String info) {
                LogUtil.i("SIMGame 登录成功：" + info);
                if (mLoginDialog != null && mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
                FloatViewManager.getInstance().show(mActivity);
            }
        });
    }

    /** Ends the login from the float window and asks the game to log in again. */
    public void logoutByFloatWindow(Context context) {
        LoginDataConfig.setLoginToken(context, "");
        SDKConstant.isLoginYQSDK = false;
        FloatViewManager.getInstance().hide();
        SDKResultListener backToLogin = TalroToGameSDK.getInstance().getBackToLoginListener();
        if (backToLogin != null) {
            backToLogin.onSuccess(new Bundle());
        }
    }
}
