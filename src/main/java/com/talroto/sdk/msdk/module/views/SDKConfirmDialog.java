/*
 * Shows a message with confirm and cancel buttons, using a style and layout looked up by name.
 * Button clicks only call the listener and never dismiss, so the listener must close the dialog.
 * Set the button texts before the first show, because onCreate copies them once. The listener is
 * read at click time and can be swapped later.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * 确认弹窗：消息 + 确认/取消，按钮只回调，由调用方关闭
 */
public class SDKConfirmDialog extends Dialog {
    private final Context context;
    private final String msg;
    private String confirmText = "确定";
    private String cancelText = "取消";
    private ConfirmListener listener;

    public SDKConfirmDialog(Context context, String msg) {
        super(context, LayoutUtil.getIdByName("sim_common_Mdialog", "style", context));
        this.context = context;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getIdByName("sim_confirm_dialog", "layout", context));
        ((TextView) findViewById(LayoutUtil.getIdByName("sim_tips_dialog_message", "id", context))).setText(msg);
        TextView confirm = findViewById(LayoutUtil.getIdByName("sim_tips_dialog_confirm", "id", context));
        TextView cancel = findViewById(LayoutUtil.getIdByName("sim_tips_dialog_cancel", "id", context));
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing and the dialog stays open.
                if (listener != null) listener.onConfirm();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmListenr(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
