// Stand-in for the HMS game-service init (not the real SDK): succeeds when the app declares meta-data com.huawei.hms.client.appid.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.StandInStore;

public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Void> init(AppParams params) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey("com.huawei.hms.client.appid")) {
                StandInStore.josInitDone = true;
                return Task.success(null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the parameter error
        }
        return Task.failure(new ApiException(new Status(907135000)));
    }
}
