/*
 * Wraps an Activity and forwards permission requests to Activity.requestPermissions, which needs
 * API 23 or later. The system then delivers the answer to that Activity's
 * onRequestPermissionsResult with the same request code.
 */
package com.talroto.sdk.msdk.module.easypermissions.helper;

import android.app.Activity;

/**
 * 向系统申请权限
 */
public class PermissionHelper {
    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper newInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public void directRequestPermissions(int requestCode, String[] perms) {
        activity.requestPermissions(perms, requestCode);
    }
}
