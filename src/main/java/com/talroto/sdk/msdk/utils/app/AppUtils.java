/*
 * Helpers around apps: read this app's version name, start another installed app by package name,
 * and copy text to the clipboard with a toast.
 */
package com.talroto.sdk.msdk.utils.app;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talroto.sdk.msdk.utils.ToastUtils;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives an empty string rather than an exception.
            return "";
        }
    }

    /**
     * 打开应用，未安装时抛出 ActivityNotFoundException
     */
    public static void launchApp(Context context, String packageName) {
        // Also null for a package installed without a launcher activity, which therefore throws
        // too.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new ActivityNotFoundException("未安装：" + packageName);
        }
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 复制到剪贴板并提示
     */
    public static void copyString2System(Context context, String text, String tip) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showToast(context, tip);
    }
}
