/*
 * Builds the register-by-account screen from the "sim_login_reg" layout and passes its input
 * widgets to a RegisterByAccountPresenter. initView inflates the layout and caches each widget in
 * a field. setPresenter hands the account, password and eye widgets to the presenter. setOnClick
 * sends each click to a presenter call or a web dialog. A checked-change listener keeps the
 * agreement checkbox state in isAgree, and that value is read only when the register button is
 * clicked, so registration sees whatever the box showed at that moment.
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

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.gamesdk.module.common.view.base.BaseView;
import com.talroto.sdk.gamesdk.module.common.view.base.IBaseView;
import com.talroto.sdk.gamesdk.module.login.presenter.RegisterByAccountPresenter;
import com.talroto.sdk.gamesdk.utils.UIHelper;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;

public class RegisterByAccountView extends BaseView implements IBaseView<RegisterByAccountPresenter> {
    private View registerByAccountView;
    private EditText sim_login_reg_accountCod;
    private EditText sim_login_reg_pwd;
    private RegisterByAccountPresenter presenter;
    private Button sim_login_reg_registerBtn;
    private LinearLayout sim_login_reg_phoneRegister, sim_login_home;
    private CheckBox sim_login_user_agree;
    private TextView sim_regist_user_aggrement, sim_regist_user_policy;
    /**
     * Starts false and changes only when the checkbox state changes. If the layout inflates the
     * box already checked, no change event fires, so toRegister still receives false until the
     * user toggles the box.
     */
    private boolean isAgree = false;
    private ImageView sim_login_reg_eye;
    public RegisterByAccountView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(RegisterByAccountPresenter presenter) {
        // The widget fields passed here are assigned in initView, so initView must run before
        // setPresenter or the presenter receives null references.
        this.presenter = presenter;
        this.presenter.getAccount(sim_login_reg_accountCod, sim_login_reg_pwd, sim_login_reg_eye);
    }

    @Override
    public View initView() {
        // Each widget is found by its resource name with the "id" type, so every name used below
        // must exist in the inflated layout.
        registerByAccountView= LayoutUtil.inflate(mContext,"sim_login_reg");
        sim_login_reg_accountCod=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_accountCod","id",mContext));
        sim_login_reg_pwd=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_pwd","id",mContext));
        sim_login_reg_eye=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_eye","id",mContext));
        sim_login_reg_registerBtn=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_registerBtn","id",mContext));
        sim_login_reg_phoneRegister=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_phoneRegister","id",mContext));
        sim_login_home=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_home","id",mContext));
        sim_login_user_agree=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree","id",mContext));
        sim_regist_user_aggrement=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_regist_user_aggrement","id",mContext));
        sim_regist_user_policy=registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_regist_user_policy","id",mContext));
        // Moves the caret after any text already in the account field. For example, 8 characters
        // put it at index 8, and an empty field puts it at index 0.
        sim_login_reg_accountCod.setSelection(sim_login_reg_accountCod.getText().toString().length());

        UIHelper.setButtonColor(mContext,sim_login_reg_registerBtn);
        if (!"1".equals(FTGameSDKConstant.isShowPureUI)) {
            if ("1".equals(FTGameSDKConstant.isShowPureUI)) {
            }
        }
        // Runs for every state change, from a tap or from a programmatic setChecked, so isAgree
        // always mirrors the box's last changed state.
        sim_login_user_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAgree = isChecked;
            }
        });
        return registerByAccountView;
    }

    @Override
    public void setOnClick() {
        // One listener serves every view. The views are distinct objects, so at most one branch
        // runs per click. The checkbox is registered too but matches no branch, so its state
        // reaches the presenter only through isAgree.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==sim_login_reg_eye){
                    // The presenter gets both the eye icon and the password field, so it can
                    // change the field's visibility and the icon together.
                    presenter.showPassword(sim_login_reg_eye,sim_login_reg_pwd);
                }
                if(v==sim_login_reg_registerBtn){
                    // Passes both input fields and the current isAgree value. Any checks on empty
                    // input or on agreement are left to the presenter.
                    presenter.toRegister(sim_login_reg_accountCod,sim_login_reg_pwd,isAgree);
                }
                if(v==sim_login_reg_phoneRegister){
                    presenter.toRegByPhone();
                }
                if(v==sim_login_home){
                    presenter.toLoginHome();
                }
                if(v==sim_regist_user_policy){
                    // The dialog is titled with the link's visible text and loads
                    // SDKConstant.policyUrl. The branch below does the same with
                    // SDKConstant.userUrl.
                    MSDKManager.showWebDialog(mContext,sim_regist_user_policy.getText().toString(), SDKConstant.policyUrl);
                }
                if(v==sim_regist_user_aggrement){
                    MSDKManager.showWebDialog(mContext,sim_regist_user_aggrement.getText().toString(),SDKConstant.userUrl);
                }
            }
        };
        sim_login_reg_eye.setOnClickListener(clickListener);
        sim_login_reg_registerBtn.setOnClickListener(clickListener);
        sim_login_reg_phoneRegister.setOnClickListener(clickListener);
        sim_login_home.setOnClickListener(clickListener);
        sim_login_user_agree.setOnClickListener(clickListener);
        sim_regist_user_aggrement.setOnClickListener(clickListener);
        sim_regist_user_policy.setOnClickListener(clickListener);
    }
}
