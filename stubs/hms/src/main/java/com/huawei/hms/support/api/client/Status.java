// Stand-in for the HMS status (not the real SDK): a code, optionally with a resolution whose result goes to Activity.onActivityResult.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Status {
    /** A step the user goes through; it answers with (resultCode, data). */
    public interface Resolution {
        Instrumentation.ActivityResult run(Activity activity);
    }

    private final int statusCode;
    private final Resolution resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Resolution resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Instrumentation.ActivityResult r = resolution.run(activity);
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, r.getResultCode(), r.getResultData());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=" + hasResolution() + "}";
    }
}
