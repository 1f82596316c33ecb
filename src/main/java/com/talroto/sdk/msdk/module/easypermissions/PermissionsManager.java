/*
 * Drives the runtime permission step that comes before SDK initialization. requestPermission
 * either goes straight to mMsdkManager.handleInitFlow or builds a list of missing permissions,
 * limited per permission by a stored timestamp, and asks the system for them. The system result
 * comes back through onRequestPermissionsResult, which hands it to EasyPermissions so that
 * onPermissionsGranted or onPermissionsDenied runs. A grant resumes initialization at once. A
 * denial shows a dialog whose buttons lead to handleInitFlow, either directly or after the
 * settings screen returns through onActivityResult. The host activity must forward both of those
 * callbacks here, or the flow stops.
 */
package com.talroto.sdk.msdk.module.easypermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.easypermissions.annotation.NonNull;
import com.talroto.sdk.msdk.module.easypermissions.helper.PermissionHelper;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 动态权限申请管理类
 *
 */
public class PermissionsManager implements EasyPermissions.PermissionCallbacks {
    private static final int PER_READ_PHONE_STATE = 2457;
    private static final int PER_WRITE_EXTERNAL_STORAGE = 2730;
    /**
     * Request code used both for the settings-screen launch in the denial dialog and for the
     * permission request in requestReadPhoneStatePer; onActivityResult reacts only to this code.
     */
    private static final int PER_SETTING = 3003;
    /**
     * Used for the permission checks, as the dialog's context and to start the settings screen.
     */
    private Activity mActivity;
    private BaseGameApi mMsdkManager;
    /**
     * Created on the first denial and then reused, so later denials show the same dialog instead
     * of building a new one each time.
     */
    private SDKConfirmDialog mDialog;

    public PermissionsManager(BaseGameApi msdkManager, Activity activity) {
        mMsdkManager = msdkManager;
        mActivity = activity;
    }

    /**
     * Returning from the settings screen resumes initialization without reading resultCode or data
     * and without checking the permissions again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PER_SETTING == requestCode) {
            mMsdkManager.handleInitFlow(mActivity);

        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Any grant resumes initialization, whatever requestCode or permission list is passed.
        mMsdkManager.handleInitFlow(mActivity);

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are both held by now, the denial is
        // ignored and nothing more runs here.
        if (!hasPermissions()) {
            if (mDialog == null) {
                String msg = "程序需要开启所有权限才能正常运行！\n请打开设置界面-权限管理，开启所有权限！";

                mDialog = new SDKConfirmDialog(mActivity, msg);
                mDialog.setConfirmText("马上开启");
                mDialog.setCancelText("下次再说");
                // Not cancelable, so the user must pick one of the two buttons, and each button
                // dismisses the dialog itself.
                mDialog.setCancelable(false);
                mDialog.setConfirmListenr(new SDKConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mDialog.dismiss();
                        // Opens this app's system details page, where permissions can be switched
                        // on; the return arrives in onActivityResult with PER_SETTING.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, PER_SETTING);
                    }

                    @Override
                    public void onCancel() {
                        mDialog.dismiss();
                        // Declining still continues initialization without the permissions.
                        mMsdkManager.handleInitFlow(mActivity);

                    }
                });

            }
            // Called outside the null check so that a reused dialog is shown again on each denial.
            mDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //此方法调用后会自动调用onPermissionsGranted或者onPermissionsDenied
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * READ_EXTERNAL_STORAGE is not part of this check, even though requestReadPhoneStatePer may
     * ask for it.
     */
    public boolean hasPermissions() {
        // Check for permissions
        return EasyPermissions.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)
                && EasyPermissions.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * SDKConstant.applyPermission is set by MInitHandle.handlePolicyRsp, which makes it true when
     * the server flag is 0.
     */
    public void requestPermission(Context context) {
        /*
        applyPermission 为 true 时申请权限，
        否则，结束权限请求，直接执行sdk初始化接口
         */
        if (SDKConstant.applyPermission) {
            requestReadPhoneStatePer(context);
        } else {
            LogUtil.noDebug("===============不获取 权限===============");
            mMsdkManager.handleInitFlow(context);
        }
    }

    /**
     * Each missing permission is asked for at most once per 48 hours. Its stored timestamp is
     * read, and the permission is added to the list only when more than 172,800,000 ms
     * (1000*60*60*48, which fits in an int) have passed. The storage permissions are considered
     * only when SDKDataConfig.getCCHID returns "100".
     */
    @AfterPermissionGranted(PER_READ_PHONE_STATE)
    private void requestReadPhoneStatePer(Context context) {
        List<String> permissionList = new LinkedList<>();
        if (!EasyPermissions.hasPermissions(mActivity,
                Manifest.permission.READ_PHONE_STATE)) {
            // The stored value must parse as a long, because parseLong throws
            // NumberFormatException otherwise.
            long lastTimestamp = Long.parseLong(SDKDataConfig.getLastPermissionTimestamp(context, Manifest.permission.READ_PHONE_STATE));
            // Example: if the last request was at time t, then at t plus 24 hours the gap is
            // 86,400,000, which is below 172,800,000, so the permission is skipped this time.
            if (System.currentTimeMillis() - lastTimestamp > 1000 * 60 * 60 * 48) {
                // The timestamp is saved before the request is made, so a denied request also
                // starts the 48-hour wait.
                SDKDataConfig.setLastPermissionTimestamp(context, Manifest.permission.READ_PHONE_STATE);
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if ("100".equals(SDKDataConfig.getCCHID(context))) {
            if (!EasyPermissions.hasPermissions(mActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                long lastTimestamp = Long.parseLong(SDKDataConfig.getLastPermissionTimestamp(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                if (System.currentTimeMillis() - lastTimestamp > 1000 * 60 * 60 * 48) {
                    SDKDataConfig.setLastPermissionTimestamp(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            if (!EasyPermissions.hasPermissions(mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                long lastTimestamp = Long.parseLong(SDKDataConfig.getLastPermissionTimestamp(context, Manifest.permission.READ_EXTERNAL_STORAGE));
                if (System.currentTimeMillis() - lastTimestamp > 1000 * 60 * 60 * 48) {
                    SDKDataConfig.setLastPermissionTimestamp(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }
        // With nothing to ask for, because everything is held or still waiting out its 48 hours,
        // initialization runs here, since no permission callback will follow.
        if (permissionList.size() == 0) {
            mMsdkManager.handleInitFlow(context);
            return;
        }
        String[] perms = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            perms[i] = permissionList.get(i);
        }
        // The outcome comes back through onRequestPermissionsResult, which passes it to
        // EasyPermissions.
        PermissionHelper.newInstance(mActivity).directRequestPermissions(PER_SETTING, perms);
    }
}
