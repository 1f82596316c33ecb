/*
 * Drives a full cold start under Robolectric the way the system would. It launches the launcher
 * intent, accepts the consent dialog, skips the splash ad once its view appears, and checks that
 * the game activity starts and logs SDK init success. Each step starts the activity named by the
 * intent the previous one fired.
 */
package com.talroto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroto.sdk.video.TalrotoGGSdk;
import com.talroto.sdk.video.imp.SimpleAdSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** App start as Android runs it: Application, consent splash, splash-ad screen, game screen. */
public class AppStartTest extends SdkTestBase {

    private static Activity start(Intent intent) throws Exception {
        // Resolves the intent's component class by name so one helper can start any activity in
        // the chain; setup() takes it through create, start and resume.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Advances the main looper one second so delayed posts run before the started intent is
        // read; if nothing was started it returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherLeadsThroughConsentAndSplashAdToTheGame() throws Exception {
        grantPermissions();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof H5GameApplication);
        assertTrue(TalrotoGGSdk.getInstance().mPlatform instanceof SimpleAdSdk);

        Activity consent = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) policy.findViewById(id("tv_main"))).getText().toString().contains("欢迎来到游戏"));
        policy.findViewById(id("confirm")).performClick();

        Activity splash = start(next(consent));
        // Walks content root, then its first child, then that child's first child, to reach the
        // view that receives the ad; waiting until it has a child means the ad view is in place.
        ViewGroup container = (ViewGroup) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitFor(() -> container.getChildCount() > 0);
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick(); // skip the ad

        Activity game = start(next(splash));
        assertEquals(H5GameActivity.class, game.getClass());
        // Polls the log instead of asserting at once, since the message may come only after
        // further looper work.
        waitFor(() -> ShadowLog.getLogsForTag("H5-Game-Activity").stream().anyMatch(l -> l.msg.contains("SDK 初始化成功")));
    }
}
