/*
 * Shows a modal privacy-consent dialog whose theme, layout and view ids are all looked up by name
 * at runtime through LayoutUtil. onCreate copies the tv_content text into a spannable and turns
 * the two bracketed agreement titles into tinted links. Tapping a link opens a web dialog through
 * MSDKManager with a URL from SDKConstant. setOnClick gives both buttons one listener: agreeing
 * dismisses the dialog and reports success to the listener given at construction, while declining
 * shows a toast, dismisses the dialog and ends the process.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

public class SDKPrivacyPolicyDialog extends Dialog {
    /**
     * Link span picked by tag: only "user" and "policy" open a page, and any other tag makes
     * onClick do nothing.
     */
    public class XyClickableSpan extends ClickableSpan {
        String tagString;

        public XyClickableSpan(String tag) {
            this.tagString = tag;
        }

        public void onClick(View view) {
            if (this.tagString.equals("user")) {
                MSDKManager.showWebDialog(SDKPrivacyPolicyDialog.this.context, "用户协议", SDKConstant.userUrl);
            }
            if (this.tagString.equals("policy")) {
                MSDKManager.showWebDialog(SDKPrivacyPolicyDialog.this.context, "隐私政策", SDKConstant.policyUrl);
            }
        }

        /**
         * Replaces the default link look with the same tint the foreground span uses and turns off
         * the underline.
         */
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(Color.parseColor("#DB7093"));
            textPaint.setUnderlineText(false);
        }
    }

    private Button agreeBt;
    private LinearLayout bgLayout;
    /**
     * Used for every by-name resource lookup and as the host for toasts and web dialogs.
     */
    private Context context;
    private Button disAgreeBt;
    /**
     * Only the public constructor sets this; a dialog built through the theme constructor has no
     * listener for the agree button to call.
     */
    private SDKResultListener sdkResultListener;
    private TextView textMain;

    public SDKPrivacyPolicyDialog(Context context, SDKResultListener sdkResultListener) {
        // Resolves the "sim_Mdialog" style in the host package into a theme id for the chained
        // constructor, which stores the context before the listener is set.
        this(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context.getPackageName(), context));
        this.context = context;
        this.sdkResultListener = sdkResultListener;
    }

    SDKPrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Every view must be found before setOnClick runs, which is why it comes last: it calls
     * methods on both buttons.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getIdByName("wk_privacy_policy_view", "layout", this.context));
        this.bgLayout = findViewById(LayoutUtil.getIdByName("wk_policy_bg", "id", this.context));
        this.agreeBt = findViewById(LayoutUtil.getIdByName("confirm", "id", this.context));
        this.disAgreeBt = findViewById(LayoutUtil.getIdByName("cancel", "id", this.context));
        TextView textView = findViewById(LayoutUtil.getIdByName("tv_content", "id", this.context));
        this.textMain = findViewById(LayoutUtil.getIdByName("tv_main", "id", this.context));
        // Alpha 150 out of 255 leaves the background drawable about 59% opaque.
        this.bgLayout.getBackground().setAlpha(150);
        this.textMain.setText(SDKConstant.policyTips);
        CharSequence text = textView.getText();
        XyClickableSpan clickableUserSpan = new XyClickableSpan("user");
        XyClickableSpan clickablePolicySpan = new XyClickableSpan("policy");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DB7093"));
        String user = "《用户服务协议》";
        // The tv_content text must contain both bracketed titles. If one is absent, indexOf
        // returns -1 and setSpan throws. SPAN_EXCLUSIVE_EXCLUSIVE means text typed at
        // either edge is not absorbed into the link.
        spannableStringBuilder.setSpan(clickableUserSpan, spannableStringBuilder.toString().indexOf(user), spannableStringBuilder.toString().indexOf(user) + user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, spannableStringBuilder.toString().indexOf(user), spannableStringBuilder.toString().indexOf(user) + user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String policy = "《隐私政策》";
        spannableStringBuilder.setSpan(clickablePolicySpan, spannableStringBuilder.toString().indexOf(policy), spannableStringBuilder.toString().indexOf(policy) + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, spannableStringBuilder.toString().indexOf(policy), spannableStringBuilder.toString().indexOf(policy) + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView never sends taps to the ClickableSpans, so the
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
        // Back and outside touches cannot close the dialog, so the user has to press one of the
        // two buttons.
        setCancelable(false);
        setOnClick();
    }

    public void setOnClick() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // Buttons are matched by reference against the fields filled in onCreate.
                if (view == SDKPrivacyPolicyDialog.this.agreeBt) {
                    SDKPrivacyPolicyDialog.this.dismiss();
                    // The dialog is dismissed before the callback runs, and the callback gets an
                    // empty Bundle.
                    SDKPrivacyPolicyDialog.this.sdkResultListener.onSuccess(new Bundle());
                }
                if (view == SDKPrivacyPolicyDialog.this.disAgreeBt) {
                    ToastUtils.showToast(SDKPrivacyPolicyDialog.this.context, "您需要同意用户隐私政策才能使用本产品");
                    SDKPrivacyPolicyDialog.this.dismiss();
                    // Declining ends the whole process right after dismissal, so the listener gets
                    // no failure callback from this dialog.
                    System.exit(0);
                }
            }
        };
        this.agreeBt.setOnClickListener(onClickListener);
        this.disAgreeBt.setOnClickListener(onClickListener);
    }
}
