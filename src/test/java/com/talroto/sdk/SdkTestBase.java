package com.talroto.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.stub.server.SdkServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Base of the tests: one stand-in SDK server on a loopback port, the SDK pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static SdkServer server;

    @Before
    public void pointAtServer() throws Exception {
        synchronized (SdkTestBase.class) {
            if (server == null) {
                server = SdkServer.start(0);
            }
        }
        ApiUrl.SDK_SERVER = server.url();
    }

    /** The user has allowed the permissions the SDK asks for at init. */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The app's manifest meta-data (channel, ad backend, HMS app id), changeable for a test. */
    protected static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** The id of the app's view named name. */
    protected static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Records what an SDK call answers. */
    public static class Result implements SDKResultListener {
        public Bundle ok;
        public Integer code;
        public String msg;

        @Override
        public void onSuccess(Bundle bundle) {
            ok = bundle;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public boolean done() {
            return ok != null || code != null;
        }
    }

    /** Waits (letting time pass) for a login dialog other than old; returns it. */
    protected static Dialog awaitLoginDialog(Dialog old) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != old && latest != null && latest.isShowing() && latest.findViewById(id("sim_login_container")) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
