/*
 * Exercises the own account channel end to end through H5GameActivity and the test server.
 * startGame builds the activity and waits for the login dialog, and the helpers view and click
 * then find widgets by resource name inside whichever dialog the field dialog holds. Tests
 * register or log in, then wait on inGame until the game page carries the stored token, and go on
 * to the float ball, the float windows with their androidUtils bridge, and the pay cashier. The
 * activity and dialog fields are shared state, so each test must call startGame first and must
 * reassign dialog whenever another dialog takes over.
 */
package com.talroto.sdk.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.talroto.sdk.H5GameActivity;
import com.talroto.sdk.SdkTestBase;
import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.module.floatView.FloatDiaLog;
import com.talroto.sdk.gamesdk.module.floatView.FloatDiaLog2023;
import com.talroto.sdk.gamesdk.module.pay.SdkPayDialog;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.views.SDKCommonWebViewDialog;
import com.talroto.sdk.msdk.utils.AccountTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The own account channel, driven through H5GameActivity and the stand-in server. */
public class OwnChannelTest extends SdkTestBase {
    private H5GameActivity activity;
    /**
     * The dialog that view() and click() search; if it is not reassigned after a new dialog opens,
     * lookups go to the old dialog and return null.
     */
    private Dialog dialog;

    @Before
    public void allowPermissions() {
        grantPermissions();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(String name) {
        // Resolves the name to an id and searches only the current dialog; the unchecked cast
        // means a wrong view type fails as a ClassCastException where the caller assigns the
        // result.
        return (V) dialog.findViewById(id(name));
    }

    private void click(String name) {
        // A name missing from the current dialog gives a null view, so the click fails the test
        // with a NullPointerException.
        view(name).performClick();
    }

    private static void later(long ms) {
        // Advances the paused main looper clock by ms and runs every task due in that time;
        // later(60_000) lets the whole verification code countdown finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void startGame() {
        // setup() takes the activity through create, start and resume, which starts the SDK and
        // its login flow.
        activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // The previously held dialog (null on the first start) is passed in, and the login dialog
        // that comes back becomes the one view() searches.
        dialog = awaitLoginDialog(dialog);
    }

    private boolean inGame() {
        // True only once the WebView's last URL is the game URL carrying the current stored token,
        // so waitFor(this::inGame) holds until a login has finished and the page has been reloaded
        // with that token.
        String url = shadowOf((WebView) activity.findViewById(id("sim_game_h5_wv"))).getLastLoadedUrl();
        return url != null && url.startsWith(ApiUrl.H5_GAME_URL) && url.contains("access_token=" + LoginDataConfig.getLoginToken(activity));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View ball() {
        // The ball is found as a direct child of the content frame, a TextView whose text equals
        // "悬浮"; null means no ball is attached, which tests assert while the login dialog or a
        // float window is up.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && "悬浮".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    /** The page calls the bridge from its own (JS) thread. */
    private static void fromBridge(Runnable call) throws InterruptedException {
        // The bridge call runs on its own thread and is joined, and only then does idle() run
        // whatever that call posted to the main looper.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        idle();
    }

    /** Links to the float window's own site stay in it; others go to the system. */
    private void assertOnlyOwnSiteStays(WebView web, String ownPage) {
        // A foreign link must be claimed (true) and handed to an outside activity with the same
        // URL, while the WebView keeps its last URL.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://game.example/news"));
        // getNextStartedActivity consumes the started intent, so the null check at the end sees
        // only what the own-page call started.
        assertEquals("http://game.example/news", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("http://game.example"));
        client.shouldOverrideUrlLoading(web, ownPage);
        // The own page starts nothing outside; the caller can then check that it was loaded in the
        // window.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Registers the suggested account; returns its name. */
    private String registerAccount() {
        // Opens the register screen and waits until the dialog has filled in a suggested account
        // name, ticks the agreement box and submits, returning once the game page holds the new
        // token.
        click("sim_login_home_fastRegister");
        EditText account = view("sim_login_reg_accountCod");
        waitFor(() -> account.length() > 0);
        String name = account.getText().toString();
        click("sim_login_user_agree");
        click("sim_login_reg_registerBtn");
        waitFor(this::inGame);
        return name;
    }

    /**
     * Walks the register form's local checks one at a time, in the order they are checked, before
     * letting a valid registration through.
     */
    @Test
    public void registerByAccountChecksFieldsThenLogsIn() {
        startGame();
        click("sim_login_home_fastRegister");
        EditText account = view("sim_login_reg_accountCod");
        EditText pwd = view("sim_login_reg_pwd");
        waitFor(() -> account.length() > 0 && pwd.length() > 0);
        // The eye button switches the password field's input type, so the type read before and
        // after the click must differ.
        int shown = pwd.getInputType();
        click("sim_login_reg_eye");
        assertNotEquals(shown, pwd.getInputType());
        click("sim_regist_user_policy");
        // The policy link opens a web dialog; it is dismissed so the later toast and dialog checks
        // are not affected by it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SDKCommonWebViewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The server keeps requests across tests, so the count is taken now and the later check is
        // relative to it.
        int regs = server.received("acount_reg").size();
        click("sim_login_reg_registerBtn");
        // Without the agreement box ticked, the register button only shows the agreement toast;
        // the toast text is the failure message.
        assertTrue(toast(), toast().contains("同意"));
        click("sim_login_user_agree");
        String name = account.getText().toString();
        // Empty account is tried first with a password present, then an empty password with the
        // account restored, so each toast belongs to exactly one missing field.
        account.setText("");
        click("sim_login_reg_registerBtn");
        assertEquals("请输入账号", toast());
        account.setText(name);
        pwd.setText("");
        click("sim_login_reg_registerBtn");
        assertEquals("请输入密码", toast());
        pwd.setText("secret88");
        click("sim_login_reg_registerBtn");
        waitFor(this::inGame);

        // Exactly one more register request reached the server: the three refused attempts were
        // all stopped before sending.
        assertEquals(regs + 1, server.received("acount_reg").size());
        // The test expects the newly registered account, with the password typed, as the first
        // stored account.
        assertEquals(name, new AccountTools(activity).getAccounts().get(0).getVname());
        assertEquals("secret88", new AccountTools(activity).getAccounts().get(0).getPwd());
        // After login the login dialog is closed and the float ball is attached.
        assertFalse(dialog.isShowing());
        assertTrue(ball() != null);
    }

    @Test
    public void viewsSwitchAndHomeLogsInWithLastAccount() {
        startGame();
        click("sim_login_home_phoneReg");
        click("sim_login_home_regaccount");
        click("sim_login_reg_phoneRegister");
        click("sim_login_home");
        String name = registerAccount();

        // Logging out through the float window brings the login dialog back and removes the ball.
        SIMGame.getInstance().logoutByFloatWindow(activity);
        dialog = awaitLoginDialog(dialog);
        assertNull(ball());
        EditText user = view("sim_login_home_username");
        EditText pwd = view("sim_login_home_pwd");
        // The home form is filled with the last account; its saved password is kept so the retry
        // after the wrong one can use it.
        assertEquals(name, user.getText().toString());
        String saved = pwd.getText().toString();
        pwd.setText("wrong-pwd");
        click("sim_login_home_loginBtn");
        // The wrong password gets the server's error toast and the dialog stays open.
        waitFor(() -> "密码错误".equals(toast()));
        assertTrue(dialog.isShowing());
        pwd.setText(saved);
        click("sim_login_home_loginBtn");
        waitFor(this::inGame);
        // The most recent login request names the account that was registered.
        assertEquals(name, server.received("login").get(server.received("login").size() - 1).get("account"));
    }

    @Test
    public void registerByPhoneAsksCodeCountsDownAndChecksIt() {
        startGame();
        click("sim_login_home_phoneReg");
        EditText phone = view("sim_login_phonereg_userPhone");
        EditText code = view("sim_login_phonereg_verificationCode");
        EditText pwd = view("sim_login_phonereg_pwd");
        TextView codeBtn = view("sim_login_phonereg_getVerificationCode");
        int asked = server.received("mobile_vcode").size();
        // A four digit number is refused locally with a toast, so no code request is sent.
        phone.setText("2345");
        click("sim_login_phonereg_getVerificationCode");
        assertEquals("请输入正确的手机号码", toast());

        // "139" plus eight digits from nanoTime mod 10^8, e.g. nanoTime 12345678901 gives
        // "13945678901"; the number changes between runs, so it is unlikely to have been
        // registered before.
        String number = String.format("139%08d", System.nanoTime() % 100000000L);
        phone.setText(number);
        click("sim_login_phonereg_getVerificationCode");
        // Right after the request the button shows the first countdown second, "59s", and stays
        // disabled while counting.
        waitFor(() -> "59s".contentEquals(codeBtn.getText()));
        assertFalse(codeBtn.isEnabled());
        assertEquals(asked + 1, server.received("mobile_vcode").size());

        pwd.setText("secret88");
        String sent = server.vcode(number);
        // server.vcode returns the code sent to this number; the wrong code is "000000", or
        // "111111" when "000000" was the one sent, so it never matches.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click("sim_login_phonereg_loginBtn");
        assertTrue(toast().contains("同意"));
        click("sim_login_user_agree");
        click("sim_login_phonereg_loginBtn");
        // The server rejects the wrong code with a toast and the dialog stays open.
        waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(dialog.isShowing());
        code.setText(sent);
        click("sim_login_phonereg_loginBtn");
        waitFor(this::inGame);
        // The phone number is stored as the account name.
        assertEquals(number, new AccountTools(activity).getAccounts().get(0).getVname());

        // Once 60 s have passed the countdown is over: the button shows its label again and can be
        // pressed.
        later(60_000);
        assertEquals("获取验证码", codeBtn.getText().toString());
        assertTrue(codeBtn.isEnabled());
    }

    /**
     * Clicking the ball with FTSDK_WINDOWS_URL empty opens the tabbed FloatDiaLog; the next test
     * shows that a set URL gives FloatDiaLog2023.
     */
    @Test
    public void floatWindowWithTabsComesBackToTheBall() throws Exception {
        startGame();
        registerAccount();
        String windowUrl = ApiUrl.FTSDK_WINDOWS_URL;
        // The URL is read during the click, so it is cleared only around performClick and restored
        // in finally so later tests get the value init gave.
        ApiUrl.FTSDK_WINDOWS_URL = "";
        try {
            ball().performClick();
        } finally {
            ApiUrl.FTSDK_WINDOWS_URL = windowUrl;
        }
        // The float window becomes the dialog that view() searches.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FloatDiaLog);
        assertNull(ball());
        WebView web = view("fw_content");
        // The window opens on the user tab; the gift button switches the same WebView to the gift
        // URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiUrl.FTSDK_WINDOWS_USER));
        click("sim_float_gift_bt");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiUrl.FTSDK_WINDOWS_GIFT));

        // The page's bridge is registered as "androidUtils"; calling changePassword on it directly
        // updates the stored password.
        FloatDiaLog.JsObj js = (FloatDiaLog.JsObj) shadowOf(web).getJavascriptInterface("androidUtils");
        js.changePassword("newpass9");
        assertEquals("newpass9", new AccountTools(activity).getAccounts().get(0).getPwd());

        String apk = server.url() + "/download/game.apk";
        // The download listener fetches the file into the app's external files directory; the test
        // waits until bytes have arrived.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        File file = new File(activity.getExternalFilesDir(null), "game.apk");
        waitFor(() -> file.length() > 0);
        assertOnlyOwnSiteStays(web, ApiUrl.FTSDK_WINDOWS_MORE);
        // changeAccountBtn is called from another thread as the page would call it, and the tips
        // dialog it shows is cancelled so the player stays logged in.
        fromBridge(js::changeAccountBtn);
        ShadowDialog.getLatestDialog().findViewById(id("sim_tips_dialog_cancel")).performClick();

        // Back closes the float window and the ball comes back.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertTrue(ball() != null);
    }

    @Test
    public void floatWindow2023AnswersEachJsMethod() throws Exception {
        startGame();
        registerAccount();
        // With FTSDK_WINDOWS_URL set by init, the ball opens FloatDiaLog2023 on that URL.
        ball().performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FloatDiaLog2023);
        WebView web = view("fw_content");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiUrl.FTSDK_WINDOWS_URL));
        assertOnlyOwnSiteStays(web, ApiUrl.FTSDK_WINDOWS_URL + "?tab=gift");
        // The own gift page was loaded inside the window, unlike the foreign link.
        assertEquals(ApiUrl.FTSDK_WINDOWS_URL + "?tab=gift", shadowOf(web).getLastLoadedUrl());
        FloatDiaLog2023.JsObj js = (FloatDiaLog2023.JsObj) shadowOf(web).getJavascriptInterface("androidUtils");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        js.changePassword("newpass7");
        assertEquals("newpass7", new AccountTools(activity).getAccounts().get(0).getPwd());
        js.copyGiftCode("newbie666");
        // The clipboard is written only after idle(), since the bridge call posts its work to the
        // main thread.
        idle();
        assertEquals("newbie666", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // A launcher activity is registered for this package so sharedGame finds an app to start;
        // it copies the link to the clipboard and launches that activity.
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wechat, launcher);
        js.sharedGame("http://game.example/share", 1, "已复制");
        idle();
        assertEquals("http://game.example/share", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(wechat, shadowOf(activity).getNextStartedActivity().getComponent());
        // Each agreement, privacy and support call must open a new SDKCommonWebViewDialog;
        // comparing against the dialog seen before keeps a leftover one from passing, and
        // later(20) lets a delayed show run.
        for (Runnable open : new Runnable[]{js::openUserAgreement, js::openPrivacyAgreement, () -> js.openOnlineKf("weixin://kf")}) {
            Dialog before = ShadowDialog.getLatestDialog();
            open.run();
            later(20);
            assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SDKCommonWebViewDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The file from an earlier download is deleted so the wait sees only the new one, whose
        // body the test server starts with "game ".
        File file = new File(activity.getExternalFilesDir(null), "game.apk");
        file.delete();
        js.downGameApk(server.url() + "/download/game.apk", "com.example.game");
        idle();
        waitFor(() -> file.length() > 0);
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("game "));

        // Tapping the outer layout closes the window.
        view("sim_fw_over_layout").performClick();
        assertFalse(dialog.isShowing());
        ball().performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Reopening builds a new window with a new WebView, so the bridge is fetched again from it
        // before changeAccountBtn.
        fromBridge(((FloatDiaLog2023.JsObj) shadowOf((WebView) view("fw_content")).getJavascriptInterface("androidUtils"))::changeAccountBtn);
        dialog = ShadowDialog.getLatestDialog();
        // Confirming the tips dialog logs out: the login dialog returns, the ball is gone and the
        // stored token is empty.
        click("sim_tips_dialog_confirm");
        dialog = awaitLoginDialog(dialog);
        assertNull(ball());
        assertEquals("", LoginDataConfig.getLoginToken(activity));
    }

    /**
     * Runs two orders: one left unpaid must reach onFail, one marked paid on the server must reach
     * onSuccess with its order id.
     */
    @Test
    public void payShowsCashierAndAsksTheOrderState() {
        startGame();
        registerAccount();
        // One-element arrays let the anonymous listener store its results where the test can read
        // them.
        Bundle[] ok = new Bundle[1];
        String[] fail = new String[1];
        SDKResultListener listener = new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                ok[0] = bundle;
            }

            @Override
            public void onFail(int code, String msg) {
                fail[0] = msg;
            }
        };
        for (boolean paid : new boolean[]{false, true}) {
            MPayInfo info = new MPayInfo();
            info.setDmoney(6f);
            // The game order id differs per round, "Gfalse" then "Gtrue".
            info.setDoid("G" + paid);
            info.setProductId("gem60");
            info.setProductName("60钻石");
            TalroToGameSDK.getInstance().pay(activity, info, listener);
            // pay returns before the cashier appears, so the test waits until an SdkPayDialog is
            // both latest and showing.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SdkPayDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog cashier = ShadowDialog.getLatestDialog();
            // The cashier's root holds the WebView at index 0 and the control that closes it at
            // index 1; this depends on that layout order.
            ViewGroup root = (ViewGroup) ((ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
            WebView web = (WebView) root.getChildAt(0);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiUrl.FTSDK_PAY));
            // getMoid() is read after pay(), so the id the SDK set on the order must be in the
            // cashier URL.
            assertTrue(shadowOf(web).getLastLoadedUrl().contains("moid=" + info.getMoid()));
            assertEquals(ApiUrl.FTSDK_PAY_REFERER, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
            if (paid) {
                // Marking the order paid before closing makes the order state check that follows
                // the close answer paid.
                server.order(info.getMoid()).put("state", "paid");
            }
            root.getChildAt(1).performClick();
            // In the second round fail[0] is already set from the first, so only ok[0] is waited
            // on.
            waitFor(() -> paid ? ok[0] != null : fail[0] != null);
            if (paid) {
                assertEquals(info.getMoid(), ok[0].getString("moid"));
            }
        }
    }
}
