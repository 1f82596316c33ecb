/*
 * Tests the mixed SDK core through H5GameActivity and SplashActivity: consent, permissions,
 * update, exit and notice dialogs against the test server. reset() runs before and after every
 * test, switching permission requests off and setting the server's notice, update and popup flags
 * back. showing() filters Robolectric's shown dialogs by type and visibility, waitShowing() waits
 * for the first match, started() waits until the page got the init success script, and loggedIn()
 * picks a channel through manifest metadata and waits for the token page.
 */
package com.talroto.sdk.msdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hms.utils.StandInStore;
import com.talroto.sdk.H5GameActivity;
import com.talroto.sdk.SdkTestBase;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.easypermissions.PermissionsManager;
import com.talroto.sdk.msdk.module.exit.ExitDialog;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.module.views.SDKNoticeDialog;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKUpdateDialog;
import com.talroto.sdk.msdk.module.views.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The mixed SDK core as H5GameActivity (and the consent splash) drive it, against the stand-in server. */
public class MsdkTest extends SdkTestBase {
    /**
     * Class name put in the TALROTO_CHANNEL metadata to choose the channel at startup.
     */
    private static final String HUAWEI = "com.talroto.sdk.msdk.api.gamesdk.HuaWeiChannelSDK";

    @Before
    @After
    public void reset() {
        SDKConstant.applyPermission = false; // the policy answer turns it on; off unless a test asks
        server.policyFlag = "1";
        server.updateFlag = "0";
        server.updateVersion = "1.0.0";
        server.activeFlag1 = "0";
        server.activeFlag2 = "0";
        server.popupGameFlag = "0";
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(id("sim_game_h5_wv"));
    }

    private static String url(WebView webView) {
        // String.valueOf turns a missing URL into "null", so contains checks on it fail instead of
        // throwing.
        return String.valueOf(shadowOf(webView).getLastLoadedUrl());
    }

    private static <T extends Dialog> List<T> showing(Class<T> type) {
        List<T> list = new ArrayList<>();
        // getShownDialogs also keeps dialogs that were dismissed, so only those still showing are
        // counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                list.add(type.cast(dialog));
            }
        }
        return list;
    }

    private static <T extends Dialog> T waitShowing(Class<T> type) {
        waitFor(() -> !showing(type).isEmpty());
        // The first match is the earliest shown still open.
        return showing(type).get(0);
    }

    /** H5GameActivity after its SDK init has succeeded (the page got "SDK-初始化成功"). */
    private static H5GameActivity started() {
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        waitFor(() -> String.valueOf(shadowOf(web(game)).getLastEvaluatedJavascript()).contains("初始化成功"));
        return game;
    }

    /** Logged in through the HuaWei channel (silent sign-in), the game page loaded with the token. */
    private static H5GameActivity loggedIn() {
        // The channel class is set in metadata and sign-in is prepared through StandInStore before
        // the activity starts, so the channel logs in during init; 500 ms of idling lets delayed
        // login work run.
        meta().putString("TALROTO_CHANNEL", HUAWEI);
        StandInStore.signIn(RuntimeEnvironment.getApplication(), true);
        H5GameActivity game = started();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> url(web(game)).contains("access_token=" + LoginDataConfig.getLoginToken(game)));
        // The token must be non-empty, so the URL check above cannot pass on an empty token.
        assertFalse(LoginDataConfig.getLoginToken(game).isEmpty());
        idle();
        return game;
    }

    @Test
    public void consentShowsPolicyLinksOpenWebDialogAgreeGoesOn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SDKPrivacyPolicyDialog policy = waitShowing(SDKPrivacyPolicyDialog.class);
        Spanned text = (Spanned) ((TextView) policy.findViewById(id("tv_content"))).getText();
        Set<String> opened = new HashSet<>();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(policy.findViewById(id("tv_content")));
            Dialog web = ShadowDialog.getLatestDialog();
            assertTrue(web instanceof SDKCommonWebViewDialog);
            opened.add(url(web.findViewById(id("sim_webview_notice"))));
            web.dismiss();
        }
        assertEquals(Set.of(SDKConstant.userUrl, SDKConstant.policyUrl), opened);
        assertTrue(SDKConstant.userUrl.startsWith(server.url()));

        // Agreeing closes the dialog and, after a second of idling, starts the SplashActivity
        // named by class.
        policy.findViewById(id("confirm")).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(policy.isShowing());
        assertEquals("com.talroto.sdk.video.view.SplashActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void malformedPolicyAnswerClosesTheConsentSplash() {
        // A notice flag that is not a number makes the consent splash finish.
        server.policyFlag = "\"yes\""; // the notice's flag is no number
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
    }

    @Test
    public void initAsksPermissionAndGoesOnWhenGranted() {
        // With permission requests on, READ_PHONE_STATE is requested and one init request has been
        // sent while the answer is still pending.
        SDKConstant.applyPermission = true;
        int inits = server.received("init").size();
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest req = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, req.requestedPermissions[0]);
        assertEquals(inits + 1, server.received("init").size());

        // The grant is set in the shadow application before the result is fed in; init then
        // completes and the app config's appid matches the one sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        game.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> String.valueOf(shadowOf(web(game)).getLastEvaluatedJavascript()).contains("初始化成功"));
        assertEquals(server.received("init").get(inits).get("appid"), TalroToGameSDK.getInstance().getGameConfig().getAppid());
    }

    @Test
    public void deniedPermissionOffersSettingsThenInitGoesOn() {
        SDKConstant.applyPermission = true;
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest req = shadowOf(game).getLastRequestedPermission();
        // A denial shows the confirm dialog; confirming opens this app's settings and closes the
        // dialog, and coming back, even cancelled, still lets init finish.
        game.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        SDKConfirmDialog confirm = waitShowing(SDKConfirmDialog.class);
        confirm.findViewById(id("sim_tips_dialog_confirm")).performClick();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(confirm.isShowing());

        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        waitFor(() -> String.valueOf(shadowOf(web(game)).getLastEvaluatedJavascript()).contains("初始化成功"));
    }

    @Test
    public void partlyGrantedPermissionsGoOnOnceAfterTheSettingsOffer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] flows = {0};
        // A bare BaseGameApi counts handleInitFlow calls, so the test sees how often the flow
        // continues.
        PermissionsManager permissions = new PermissionsManager(new BaseGameApi() {
            @Override
            public void handleInitFlow(Context context) {
                flows[0]++;
            }
        }, activity);
        // Only the first permission is really granted; the second is reported denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        permissions.onRequestPermissionsResult(3003, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Cancelling the settings offer lets the flow continue exactly once.
        waitShowing(SDKConfirmDialog.class).findViewById(id("sim_tips_dialog_cancel")).performClick();
        assertEquals(1, flows[0]);
    }

    @Test
    public void forcedUpdateCannotBeClosedAndDownloadsToInstaller() throws Exception {
        // Flag "2" with a newer version gives a forced update: the dialog cannot be cancelled and
        // hides its close button.
        server.updateFlag = "2";
        server.updateVersion = "9.9.9";
        H5GameActivity game = started();
        SDKUpdateDialog update = waitShowing(SDKUpdateDialog.class);
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(View.GONE, update.findViewById(id("sim_close_btn")).getVisibility());

        // The start button downloads the package and opens the installer with the APK type; the
        // file holds the body the server sends for this version, the progress bar is full and the
        // dialog stays up.
        update.findViewById(id("stop_start_btn")).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("game 9.9.9", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));
        assertEquals(100, ((ProgressBar) update.findViewById(id("progressbar"))).getProgress());
        assertTrue(update.isShowing());
    }

    @Test
    public void optionalUpdateCanBeClosed() {
        // Flag "1" gives an update dialog that can be cancelled and closed.
        server.updateFlag = "1";
        server.updateVersion = "9.9.9";
        started();
        SDKUpdateDialog update = waitShowing(SDKUpdateDialog.class);
        assertTrue(shadowOf(update).isCancelable());
        update.findViewById(id("sim_close_btn")).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void exitShowsServerImageAndLinkAndContinueCloses() {
        // The exit dialog loads its image from the server; tapping it opens exitToUrl, and the
        // continue button closes the dialog without calling the listener.
        H5GameActivity game = started();
        Result result = new Result();
        TalroToGameSDK.getInstance().exit(game, result);
        ExitDialog exit = waitShowing(ExitDialog.class);
        ImageView img = exit.findViewById(id("sim_img_exit_res"));
        waitFor(() -> img.getDrawable() != null);
        img.performClick();
        assertEquals(SDKConstant.exitToUrl, shadowOf(game).getNextStartedActivity().getDataString());
        exit.findViewById(id("sim_btn_enter_bbs")).performClick();
        assertFalse(exit.isShowing());
        assertFalse(result.done());
    }

    @Test
    public void backKeyAfterFailedInitOffersExitAndContinueKeepsTheGame() {
        ApiUrl.SDK_SERVER = "http://127.0.0.1:1"; // nothing listens there: init fails, no channel exists
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // Back still offers the exit dialog after init failed, and continuing keeps the activity
        // running.
        waitFor(() -> String.valueOf(shadowOf(web(game)).getLastEvaluatedJavascript()).contains("初始化失败"));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitDialog exit = waitShowing(ExitDialog.class);
        exit.findViewById(id("sim_btn_enter_bbs")).performClick();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void noticesAtInitAndAfterLoginPopupOncePerInstall() throws Exception {
        // With these flags, three notices show in this order: the activity page, not cancelable;
        // the login notice, cancelable; and the popup page with a query, not cancelable.
        server.activeFlag1 = "1";
        server.activeFlag2 = "2";
        server.popupGameFlag = "1";
        H5GameActivity game = loggedIn();
        List<String> urls = new ArrayList<>();
        for (SDKNoticeDialog notice : showing(SDKNoticeDialog.class)) {
            // The server prefix is removed and the cancelable flag appended, e.g.
            // "<server>/page/activity" becomes "/page/activity false".
            urls.add(url(notice.findViewById(id("sim_webview_notice"))).replace(server.url(), "") + " " + shadowOf(notice).isCancelable());
        }
        assertEquals(3, urls.size());
        assertEquals("/page/activity false", urls.get(0));
        assertEquals("/page/notice true", urls.get(1));
        assertTrue(urls.get(2), urls.get(2).startsWith("/page/popup_game?") && urls.get(2).endsWith(" false"));

        // the notice page reports game events through its JS bridge
        Object js = shadowOf((WebView) showing(SDKNoticeDialog.class).get(2).findViewById(id("sim_webview_notice")))
                .getJavascriptInterface("talrotoSDK");
        // gameEvent is called by reflection on the third notice's bridge, and the event name must
        // reach the server in a sdk_runlog request.
        Method event = js.getClass().getMethod("gameEvent", String.class);
        event.setAccessible(true);
        event.invoke(js, "open_gift");
        waitFor(() -> server.received("sdk_runlog").stream().anyMatch(params -> "open_gift".equals(params.get("event"))));

        Result again = new Result();
        // Logging in again must finish before the notices are counted.
        TalroToGameSDK.getInstance().login(game, again);
        waitFor(again::done);
        assertEquals(4, showing(SDKNoticeDialog.class).size()); // login notice again, no second popup
    }
}
