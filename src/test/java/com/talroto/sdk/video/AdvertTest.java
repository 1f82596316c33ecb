/*
 * Checks how each ad backend answers the game page's talrotoSDK.showAdvert calls. A test can pick
 * a backend through WK_GG_PROXY meta-data and rebuild it with TalrotoGGSdk.onApplicationCreate. It
 * then starts H5GameActivity, waits for the ad init log and invokes showAdvert on the page bridge
 * by reflection. Answers are read from the talroto_gg_sdk log, where the activity logs each
 * callback script, and also from dialogs, the splash and banner containers and the server's
 * iaa_report requests. As the tests use them, type 1 is the splash, 2 the rewarded dialog, 3 the
 * banner and 4 the interstitial.
 */
package com.talroto.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talroto.sdk.H5GameActivity;
import com.talroto.sdk.SdkTestBase;
import com.talroto.sdk.video.imp.SimpleAdSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/** Ads asked for by the game page through talrotoSDK.showAdvert. */
public class AdvertTest extends SdkTestBase {
    private H5GameActivity activity;
    private Object js;

    /** What the app runs at start, with the backend named by WK_GG_PROXY. */
    private static void useBackend(String className) {
        meta().putString("WK_GG_PROXY", className);
        // Reruns the app-start hook on the singleton so the backend is chosen anew from the
        // meta-data; an unknown class name leaves SimpleAdSdk in place.
        TalrotoGGSdk.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());
    }

    private void startGame() {
        grantPermissions();
        activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // The bridge is fetched only after the ad SDK logs its init, so each test starts from an
        // initialised backend.
        waitFor(() -> logged("H5-Game-Activity", "广告SDK初始化成功"));
        WebView webView = activity.findViewById(id("sim_game_h5_wv"));
        js = shadowOf(webView).getJavascriptInterface("talrotoSDK");
    }

    private void showAdvert(int type, String callbackId) throws Exception {
        // Looked up by the exact (int, String, String) signature; the params argument is a fixed
        // JSON role.
        Method m = js.getClass().getMethod("showAdvert", int.class, String.class, String.class);
        m.setAccessible(true);
        m.invoke(js, type, "{\"roleId\":\"1\"}", callbackId);
        idle();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The page's callback: the activity logs each script just before it evaluates it. */
    private static void assertAnswered(String callbackId, int code) {
        // Matches the script up to the code and its comma, with JSON quotes escaped inside the JS
        // string: for s1 and 0 it looks for showAdvertCallback("s1","{\"code\":0, and the comma
        // keeps code 0 from matching a longer number.
        waitFor(() -> logged("talroto_gg_sdk", "jl_game.showAdvertCallback(\"" + callbackId
                + "\",\"{\\\"code\\\":" + code + ","));
    }

    @Test
    public void simpleAdSdkAnswersThePage() throws Exception {
        startGame();
        showAdvert(1, "s1");
        assertAnswered("s1", 0);
        // skip the splash (its label also stops the countdown)
        ViewGroup splash = activity.findViewById(id("sim_splash_contain"));
        ((ViewGroup) splash.getChildAt(0)).getChildAt(1).performClick();

        showAdvert(2, "s2");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertAnswered("s2", 0);

        showAdvert(3, "s3");
        assertAnswered("s3", 0);
        // the banner's X takes only the banner out of its container
        ViewGroup banners = activity.findViewById(id("sim_banner_contain"));
        // An extra view in the banner container shows that the banner's close removes only the
        // banner.
        View other = new View(activity);
        banners.addView(other);
        ((ViewGroup) banners.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(1, banners.getChildCount());
        assertSame(other, banners.getChildAt(0));

        showAdvert(4, "s4");
        AlertDialog inner = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(inner.isShowing());
        assertEquals("插屏广告", shadowOf(inner).getTitle().toString());
    }

    @Test
    public void huaweiGGSDKAnswersThePage() throws Exception {
        useBackend("com.talroto.sdk.video.imp.HuaweiGGSDK");
        startGame();
        showAdvert(1, "h1");
        assertAnswered("h1", 0);
        showAdvert(2, "h2");
        assertAnswered("h2", 0);
        // closing the rewarded video after the reward tells the page nothing more
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Closing the rewarded dialog with its positive button must not be followed by a code -1
        // callback for h2.
        assertFalse(logged("talroto_gg_sdk", "showAdvertCallback(\"h2\",\"{\\\"code\\\":-1,"));
        showAdvert(3, "h3");
        assertAnswered("h3", 0);
        // A non-empty banner container shows the HuaWei banner was added.
        assertTrue(((ViewGroup) activity.findViewById(id("sim_banner_contain"))).getChildCount() > 0);
    }

    @Test
    public void huaweiInterstitialReportsIaa() throws Exception {
        useBackend("com.talroto.sdk.video.imp.HuaweiGGSDK");
        startGame();
        // Counted first so the wait ends on the report this interstitial sends.
        int before = server.received("iaa_report").size();
        showAdvert(4, "h4");
        waitFor(() -> server.received("iaa_report").size() > before);
        assertEquals("inner", server.received("iaa_report").get(before).get("type"));
    }

    @Test
    public void showBeforeAdInitAnswers2001() throws Exception {
        startGame();
        // a fresh backend, as at app start, has not been initialised yet
        TalrotoGGSdk.getInstance().onApplicationCreate(RuntimeEnvironment.getApplication());
        // Rerunning the app-start hook after the game started leaves a backend that is not
        // initialised, which answers the banner request with code -2001.
        showAdvert(3, "n1");
        assertAnswered("n1", -2001);
    }

    @Test
    public void unknownBackendFallsBackToSimpleAdSdk() {
        useBackend("com.talroto.sdk.video.imp.NoSuchAdSdk");
        assertTrue(TalrotoGGSdk.getInstance().mPlatform instanceof SimpleAdSdk);
    }
}
