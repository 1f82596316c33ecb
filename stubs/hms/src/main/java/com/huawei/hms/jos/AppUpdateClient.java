// Stand-in for the HMS app-update client (not the real SDK): knows no app store, so it always reports no update.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        // status 3: no update
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(new Intent().putExtra("status", 3)));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isExit) {
        new AlertDialog.Builder(context)
                .setMessage("发现新版本")
                .setPositiveButton("确定", null)
                .setCancelable(!isExit)
                .show();
    }
}
