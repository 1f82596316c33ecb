/*
 * Builds the login home screen from the sim_login_home_view layout, with views looked up by
 * resource name. initView finds the fields and links, colours them through UIHelper and fills in
 * the first saved account and its password. setOnClick must run after initView, because it uses
 * the views initView found. A login sends the trimmed account and password through HttpManager
 * with SIMGame's login callback, and the two links switch the dialog to a register screen.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.util.List;

/**
 * Login home: account and password log in (the last saved account is filled in); links to the
 * two register screens.
 */
public class LoginHomeView extends BaseView {
    /**
     * Set only by initView; null before it runs.
     */
    private EditText sim_login_home_username, sim_login_home_pwd;
    private Button sim_login_home_loginBtn;
    private TextView sim_login_home_fastRegister, sim_login_home_phoneReg;

    public LoginHomeView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Each view is found by its id name in the layout, so renaming an id there means changing
        // the matching string here as well.
        View view = LayoutUtil.inflate(mContext, "sim_login_home_view");
        sim_login_home_username = view.findViewById(LayoutUtil.getIdByName("sim_login_home_username", "id", mContext));
        sim_login_home_pwd = view.findViewById(LayoutUtil.getIdByName("sim_login_home_pwd", "id", mContext));
        sim_login_home_loginBtn = view.findViewById(LayoutUtil.getIdByName("sim_login_home_loginBtn", "id", mContext));
        sim_login_home_fastRegister = view.findViewById(LayoutUtil.getIdByName("sim_login_home_fastRegister", "id", mContext));
        sim_login_home_phoneReg = view.findViewById(LayoutUtil.getIdByName("sim_login_home_phoneReg", "id", mContext));
        UIHelper.setButtonColor(mContext, sim_login_home_loginBtn);
        UIHelper.setTextViewColor(mContext, sim_login_home_fastRegister);
        UIHelper.setTextViewColor(mContext, sim_login_home_phoneReg);

        // The first entry of the saved list is the one filled in; with a null or empty list, both
        // fields stay empty.
        List<UserInfoBean> accounts = new AccountTools(mContext).getAccounts();
        if (accounts != null && !accounts.isEmpty()) {
            sim_login_home_username.setText(accounts.get(0).getVname());
            sim_login_home_pwd.setText(accounts.get(0).getPwd());
        }
        return view;
    }

    @Override
    public void setOnClick() {
        // These links go straight to SIMGame rather than through a presenter, unlike the register
        // screens.
        sim_login_home_loginBtn.setOnClickListener(v -> login());
        sim_login_home_fastRegister.setOnClickListener(v -> SIMGame.getInstance().showRegByAccount());
        sim_login_home_phoneReg.setOnClickListener(v -> SIMGame.getInstance().showRegByPhone());
    }

    private void login() {
        String account = sim_login_home_username.getText().toString().trim();
        String pwd = sim_login_home_pwd.getText().toString().trim();
        // If either field is empty after trimming, the request stops with a single toast.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(mContext, "请输入账号和密码");
            return;
        }
        // A new HttpManager is built on each tap.
        new HttpManager(mContext).login(account, pwd, SIMGame.getInstance().loginCallBack());
    }
}
