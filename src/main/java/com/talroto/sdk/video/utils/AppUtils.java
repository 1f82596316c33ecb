/*
 * Static helpers that read state from a given Activity: the orientation from the current
 * configuration, the orientation the activity requested, and the application label.
 */
package com.talroto.sdk.video.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class AppUtils {

    /**
     * 获取屏幕方向
     */

    public static int getScreenOrientation(Activity activity) {
        int orientation;
        // Only ORIENTATION_LANDSCAPE maps to landscape, so portrait, square and undefined
        // configurations all come back as SCREEN_ORIENTATION_PORTRAIT.
        int configOrientation = activity.getResources().getConfiguration().orientation;
        if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    /**
     * 是否是横屏
     */



    public static boolean isLand(Activity activity) {
        // This checks the requested orientation rather than the actual one, so sensor, reverse or
        // unspecified landscape requests all return false.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            return true;
        } else {

            return false;
        }

    }



    /**
     * 获取应用的名称
     */
    public static String getAppName(Activity activity) {
        // The label is appended to an empty string, which turns the CharSequence from loadLabel
        // into a String.
        String name = "";
        try {
            name += activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA).loadLabel(
                    activity.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
            // If the lookup by package name throws, the label is read from the activity's own
            // ApplicationInfo instead.
            name = activity
                    .getPackageManager()
                    .getApplicationLabel(activity.getApplicationInfo())
                    .toString();
        }
        return name;
    }


}
