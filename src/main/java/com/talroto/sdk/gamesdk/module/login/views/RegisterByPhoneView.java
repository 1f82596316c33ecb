/*
 * Builds the register-by-phone screen from the "sim_login_reg_by_phone" layout and forwards user
 * actions to a RegisterByPhonePresenter. initView inflates and caches the widgets, colours the
 * submit button, the code trigger and the two link texts through UIHelper, and tracks the
 * agreement checkbox in isAgree. setOnClick attaches one shared listener whose branches request a
 * verification code, toggle password visibility, submit the registration or switch screens through
 * the presenter, or open the user or policy page in a web dialog. Unlike the account screen,
 * setPresenter stores the presenter without passing it any widgets.
 */
package com.talroto.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByPhonePresenter;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class RegisterByPhoneView extends BaseView implements IBaseView<RegisterByPhonePresenter> {
    private View registerByPhoneView;
    private RegisterByPhonePresenter presenter;
    private LinearLayout sim_login_home_regaccount;//切换账号注册按钮
    private EditText sim_login_phonereg_userPhone,//用户手机号码
            sim_login_phonereg_verificationCode,//验证码
            sim_login_phonereg_pwd;//密码
    private LinearLayout sim_login_home;//返回登录主界面
    private ImageView sim_login_phonereg_eye;//密码可见按钮
    private Button sim_login_phonereg_loginBtn;//注册提交按钮
    private TextView sim_login_phonereg_getVerificationCode;//获取验证码按钮

    private CheckBox sim_login_user_agree;
   private TextView user,policy;
    /**
     * Starts false and changes only on a checkbox state change. A box inflated already checked
     * therefore still yields false at submit until the user toggles it.
     */
    private boolean isAgree = false;

    public RegisterByPhoneView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(RegisterByPhonePresenter presenter) {
        // The presenter is first used inside the click listener, so this must be called before any
        // click is handled.
        this.presenter = presenter;
    }

    @Override
    public View initView() {
        // Each widget is found by its resource name with the "id" type, so every name used below
        // must exist in this layout.
        registerByPhoneView = LayoutUtil.inflate(mContext, "sim_login_reg_by_phone");
        sim_login_phonereg_userPhone = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_userPhone", "id", mContext));
        sim_login_phonereg_getVerificationCode = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_getVerificationCode", "id", mContext));
        sim_login_phonereg_verificationCode = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_verificationCode", "id", mContext));
        sim_login_phonereg_pwd = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_pwd", "id", mContext));
        sim_login_phonereg_eye = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_eye", "id", mContext));
        sim_login_phonereg_loginBtn = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_loginBtn", "id", mContext));
        sim_login_home_regaccount = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home_regaccount", "id", mContext));
        sim_login_home = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home", "id", mContext));
        sim_login_user_agree = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree", "id", mContext));
        user = registerByPhoneView.findViewById(LayoutUtil.getIdByName("user", "id", mContext));
        policy = registerByPhoneView.findViewById(LayoutUtil.getIdByName("policy", "id", mContext));
        // The two link texts get their text colour from UIHelper, while the code trigger further
        // down gets a background colour instead.
        UIHelper.setTextViewColor(mContext, user);
        UIHelper.setTextViewColor(mContext, policy);
        // Keeps isAgree equal to the checkbox's last changed state, whether the change came from a
        // tap or from code.
        sim_login_user_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isAgree = isChecked;
            }
        });
        UIHelper.setButtonColor(mContext, sim_login_phonereg_loginBtn);
        UIHelper.setTextViewBackgroundColor(mContext, sim_login_phonereg_getVerificationCode);
        return registerByPhoneView;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == sim_login_phonereg_getVerificationCode) {
                    // Passes the code trigger TextView along with the phone field, so the
                    // presenter can work with both the number and the trigger.
                    presenter.getVerificationCode(sim_login_phonereg_userPhone, sim_login_phonereg_getVerificationCode);
                }
                if (view == sim_login_phonereg_eye) {
                    presenter.showPassword(sim_login_phonereg_eye, sim_login_phonereg_pwd);
                }
                if (view == sim_login_phonereg_loginBtn) {
                    // Argument order is phone, password, verification code, then the agreement
                    // flag. Any validation of empty fields or of agreement happens in the
                    // presenter.
                    presenter.toRegister(sim_login_phonereg_userPhone, sim_login_phonereg_pwd, sim_login_phonereg_verificationCode, isAgree);
                }
                if (view == sim_login_home_regaccount) {
                    presenter.toRegByAccount();
                }
                // The views are distinct, so this if/else-if chain gives the same result as
                // separate ifs. For example, a tap on user fails the four tests above and the home
                // test, then opens userUrl.
                if (view == sim_login_home) {
                    presenter.toLoginHome();
                }else if(view==user){
                    // The dialog title is the tapped link's own text, and the URL comes from
                    // SDKConstant: userUrl here, policyUrl in the next branch.
                    MSDKManager.showWebDialog(mContext,user.getText().toString(),SDKConstant.userUrl);
                }else if(view == policy){
                    MSDKManager.showWebDialog(mContext,policy.getText().toString(),SDKConstant.policyUrl);
                }
            }
        };

        // Every tappable widget shares the single listener, and the identity checks in onClick
        // pick the action.
        sim_login_phonereg_getVerificationCode.setOnClickListener(clickListener);
        sim_login_phonereg_eye.setOnClickListener(clickListener);
        sim_login_phonereg_loginBtn.setOnClickListener(clickListener);
        sim_login_home.setOnClickListener(clickListener);
        sim_login_home_regaccount.setOnClickListener(clickListener);
        // The checkbox is registered but matches no branch in onClick. Its state reaches the
        // presenter only through isAgree.
        sim_login_user_agree.setOnClickListener(clickListener);
       user.setOnClickListener(clickListener);
       policy.setOnClickListener(clickListener);
    }
}
