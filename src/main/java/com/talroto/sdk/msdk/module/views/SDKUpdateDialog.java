/*
 * Shows a version-update prompt; the update button downloads the APK through DownloadModelImpl and
 * hands the finished file to the system installer. In force mode the dialog has no close button
 * and back or outside touches can't cancel it, so it stays open after the installer starts.
 * Otherwise it dismisses itself once the installer is launched. Progress updates the bar and a
 * percent label on the main thread.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroto.sdk.msdk.model.download.DownloadFileBean;
import com.talroto.sdk.msdk.model.download.DownloadModelImpl;
import com.talroto.sdk.msdk.model.download.ICallBack;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

import java.io.File;

/**
 * 版本更新弹窗：强制更新只能点“立即更新”，非强制可关闭；下载 APK 显示进度，完成后交给安装器
 */
public class SDKUpdateDialog extends Dialog {
    private final Context context;
    private final boolean force;
    private final String tips;
    private final String apkUrl;
    private final String apkVer;

    public SDKUpdateDialog(Context context, boolean force, String tips, String apkUrl, String apkVer) {
        super(context, LayoutUtil.getIdByName("sim_common_Mdialog", "style", context));
        this.context = context;
        this.force = force;
        this.tips = tips;
        this.apkUrl = apkUrl;
        this.apkVer = apkVer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getIdByName("sim_update_layout", "layout", context));
        // setCancelable(false) blocks both the back key and outside touches, so in force mode the
        // update button is the only way forward.
        setCancelable(!force);
        ((TextView) findViewById(LayoutUtil.getIdByName("sim_tips_title", "id", context))).setText("发现新版本 " + apkVer);
        ((TextView) findViewById(LayoutUtil.getIdByName("update_notice", "id", context))).setText(tips);
        final ProgressBar progressBar = findViewById(LayoutUtil.getIdByName("progressbar", "id", context));
        final TextView size = findViewById(LayoutUtil.getIdByName("update_size", "id", context));
        final TextView updateBtn = findViewById(LayoutUtil.getIdByName("stop_start_btn", "id", context));
        View close = findViewById(LayoutUtil.getIdByName("sim_close_btn", "id", context));
        close.setVisibility(force ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until onSuccess or onFailure re-enables it, so one tap
                // starts exactly one download at a time.
                updateBtn.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                size.setVisibility(View.VISIBLE);
                // A new model is created per tap; init converts the dialog's context to the
                // application context for the download thread.
                DownloadModelImpl model = new DownloadModelImpl();
                model.init(context);
                model.setCallback(new ICallBack<DownloadFileBean>() {
                    @Override
                    public void onProgress(int percent) {
                        progressBar.setProgress(percent);
                        size.setText(percent + "%");
                    }

                    @Override
                    public void onSuccess(DownloadFileBean data) {
                        updateBtn.setEnabled(true);
                        // In force mode the dialog remains after this, and the re-enabled button
                        // lets the user download again if installation was abandoned.
                        install(data.getFile());
                        if (!force) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        updateBtn.setEnabled(true);
                        // The message carries DownloadModelImpl's "下载失败：" prefix and the exception
                        // text.
                        ToastUtils.showToast(context, message);
                    }
                });
                model.download(apkUrl);
            }
        });
    }

    private void install(File apk) {
        // 允许把 file:// 地址交给系统安装器
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work from a non-Activity context; the read grant applies to
        // the data Uri set just above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
