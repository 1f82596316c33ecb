/*
 * Checks that SplashActivity moves on to H5GameActivity in two cases: when the ad backend cannot
 * reach its server, and when the user leaves and returns during the ad and then skips it. Each
 * test lets a second of main-looper time pass, then reads the activity the splash started from
 * Robolectric's record of started activities.
 */
package com.talroto.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.talroto.sdk.H5GameActivity;
import com.talroto.sdk.SdkTestBase;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.video.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The splash-ad screen between the consent screen and the game. */
public class SplashAdActivityTest extends SdkTestBase {

    private static String nextActivity(SplashActivity splash) {
        // A second of looper time lets a delayed start of the game run; if nothing was started,
        // the next line throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void failedAdInitStillOpensTheGame() {
        // The connection to port 1 fails, so ad init fails and the splash logs TAG:onAdFailed
        // before it opens the game.
        ApiUrl.SDK_SERVER = "http://127.0.0.1:1"; // nothing listens there
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowLog.getLogsForTag("talroto_gg_sdk").stream()
                .anyMatch(l -> l.msg.contains(SplashActivity.TAG + ":onAdFailed")));
        assertEquals(H5GameActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void leavingAndComingBackDuringTheAdOpensTheGameOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The ad views go into the first child of the first child of the content view; the wait
        // lets the ad load there.
        ViewGroup container = (ViewGroup) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitFor(() -> container.getChildCount() > 0);
        // Pausing and resuming mid-ad must not start the game by itself; the skip click opens it,
        // and the null check after it shows there is no second start.
        controller.pause().resume();
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick(); // skip the ad
        assertEquals(H5GameActivity.class.getName(), nextActivity(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
