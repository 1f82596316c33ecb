/*
 * Runs the HuaWei channel end to end through H5GameActivity. Each test picks the channel through
 * meta-data, starts the activity and then acts as the page would, calling methods on the
 * talrotoSDK JavaScript bridge by reflection. Sign-in goes through SignInActivity, and its result
 * is handed back to the game activity. Payment goes through Iap.paySheet, which pay() wraps so it
 * can record the PurchaseIntentReq it receives. Outcomes are read from toasts, the last evaluated
 * script and loaded URL, StandInStore state and the requests the test server recorded. Static
 * state outlives an activity, so it is reset before use and Iap.paySheet is restored after each
 * test.
 */
package com.talroto.sdk.msdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.PaySheet;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.support.account.SignInActivity;
import com.huawei.hms.utils.StandInStore;
import com.talroto.sdk.H5GameActivity;
import com.talroto.sdk.SdkTestBase;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The HuaWei channel on the HMS stand-in, driven from H5GameActivity and its page bridge. */
public class HuaWeiChannelTest extends SdkTestBase {
    /**
     * The order the page asks to pay for; pay() checks that its productId, gem60, reaches the HMS
     * request unchanged.
     */
    private static final String PAY_JSON = "{\"dmoney\":\"6\",\"doid\":\"G1\",\"drid\":\"r1\",\"drname\":\"勇者\","
            + "\"drlevel\":3,\"dsid\":\"s1\",\"dsname\":\"一服\",\"productId\":\"gem60\",\"productName\":\"60钻石\","
            + "\"productDesc\":\"60颗钻石\"}";
    /**
     * Toast text expected both when the pay sheet completes no purchase and when the purchase
     * signature does not verify.
     */
    private static final String PAY_FAILED = "支付失败：支付失败";
    private ActivityController<H5GameActivity> game;
    /**
     * Iap.paySheet as found before the test. Tests pass it to pay() as the sheet that completes no
     * purchase, and restorePaySheet puts it back.
     */
    private PaySheet cancelSheet;
    /**
     * The request the channel last handed to the pay sheet, set by the wrapper in pay(); tests
     * read the developer payload from it.
     */
    private PurchaseIntentReq lastReq;

    @Before
    public void chooseHuaWeiChannel() {
        // The channel class is named in application meta-data, so it must be set before any test
        // starts the activity.
        meta().putString("TALROTO_CHANNEL", "com.talroto.sdk.msdk.api.gamesdk.HuaWeiChannelSDK");
        SDKConstant.applyPermission = false;
        // These flags are static and survive earlier tests; clearing josInitDone lets the init
        // tests see whether this run set it.
        StandInStore.josInitDone = false;
        cancelSheet = Iap.paySheet;
    }

    @After
    public void restorePaySheet() {
        // pay() replaces the static sheet; without this, a paid sheet from one test would answer
        // the next test's payments.
        Iap.paySheet = cancelSheet;
    }

    private H5GameActivity start() {
        // setup() takes the activity through create, start and resume, so channel init begins
        // here; the controller is kept so tests can pause, stop and destroy it.
        game = Robolectric.buildActivity(H5GameActivity.class).setup();
        return game.get();
    }

    private WebView web() {
        return game.get().findViewById(id("sim_game_h5_wv"));
    }

    private String js() {
        // String.valueOf turns a missing script or URL into the text "null", so contains and
        // equals checks fail instead of throwing.
        return String.valueOf(shadowOf(web()).getLastEvaluatedJavascript());
    }

    private String url() {
        return String.valueOf(shadowOf(web()).getLastLoadedUrl());
    }

    /** Runs the main looper, letting time pass (the delayed login), until cond holds. */
    private static void await(BooleanSupplier cond) {
        // Each poll advances the main looper clock by 100 ms, so tasks posted with a delay run
        // without real waiting.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    private boolean inGame() {
        String token = LoginDataConfig.getLoginToken(game.get());
        // True only once a token exists and the WebView loaded the game URL carrying it: with
        // token t1 the URL must be H5_GAME_URL +
        // "?cchid=2001&appid=1024&app_cch_id=1024001&access_token=t1".
        return !token.isEmpty() && url().equals(ApiUrl.H5_GAME_URL + "?cchid=2001&appid=1024&app_cch_id=1024001&access_token=" + token);
    }

    /** The sign-in page the channel opens when silent sign-in fails: it signs in and answers the game. */
    private void signInThroughPage() throws Exception {
        Activity activity = game.get();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call waits for a new
        // start, such as the sign-in page opened again after logout.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SignInActivity.class.getName(), started[0].getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SignInActivity.class, started[0]).setup().get();
        // Delivers the sign-in page's result code and intent as the game activity's activity
        // result; the wait below then holds until the game URL with the new token is loaded.
        shadowOf(activity).receiveResult(started[0], shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        await(this::inGame);
    }

    private void callPage(String method, Object... args) throws Exception {
        Object bridge = shadowOf(web()).getJavascriptInterface("talrotoSDK");
        // Every declared method with this name and argument count is invoked; if none matches,
        // nothing is called.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    /** The page pays for gem60 with the given pay sheet; returns the order id the purchase carries. */
    private String pay(PaySheet sheet) throws Exception {
        Iap.paySheet = (c, req) -> sheet.pay(c, lastReq = req);
        // Counting toasts first makes the wait end on the toast for this payment's outcome, not an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        callPage("pay", PAY_JSON);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("gem60", lastReq.getProductId()); // productIdType=1: the game's product id
        // The decoded payload is the order id and notify URL joined by '#', as the cancel test
        // checks; the first part is the server's order id.
        return payload(lastReq.getDeveloperPayload())[0];
    }

    private static String[] payload(String developerPayload) {
        return new String(Base64.getUrlDecoder().decode(developerPayload), StandardCharsets.UTF_8).split("#");
    }

    // ---- test-only switch to "paid": purchase data signed by the channel's IAP key (publicKey's private half)

    private static String purchase(String developerPayload) throws Exception {
        // A random purchaseToken makes each record distinct; the payload is copied from the
        // request so the record carries that order's id and notify URL.
        return new JSONObject().put("purchaseToken", UUID.randomUUID().toString()).put("developerPayload", developerPayload)
                .put("purchaseState", 0).put("productId", "gem60").toString();
    }

    private static String sign(String data) throws Exception {
        String key;
        // The resource holds a Base64 PKCS#8 RSA private key, read from the test classpath and
        // trimmed of surrounding whitespace.
        try (InputStream in = HuaWeiChannelTest.class.getResourceAsStream("/huawei_pay_key.txt")) {
            key = new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim();
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key))));
        s.update(data.getBytes(StandardCharsets.UTF_8));
        // The signature goes out in standard Base64, not the URL-safe form the developer payload
        // uses.
        return Base64.getEncoder().encodeToString(s.sign());
    }

    private static PaySheet paidSheet(boolean goodSignature) {
        return (c, req) -> {
            try {
                String json = purchase(req.getDeveloperPayload());
                // With goodSignature false, the signature covers the JSON with gem999 in place of
                // gem60, so it does not match the data returned beside it.
                return new PurchaseResultInfo(0, json, sign(goodSignature ? json : json.replace("gem60", "gem999")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    private static Field buoy() throws Exception {
        // The field is static (read and written with a null receiver below) and records whether
        // the buoy is shown.
        Field shown = BuoyClient.class.getDeclaredField("shown");
        shown.setAccessible(true);
        return shown;
    }

    @Test
    public void initCompletesOnMainLooperAndTellsThePage() {
        start();
        await(() -> js().contains("SDK-初始化成功"));
        assertTrue(StandInStore.josInitDone);
    }

    @Test
    public void initWithoutHmsAppIdReachesOnFail() {
        // Without the HMS app id meta-data, init fails: the user gets a toast, the page gets the
        // failure script and josInitDone stays false.
        meta().remove("com.huawei.hms.client.appid");
        start();
        await(() -> "初始化失败，请重新打开游戏尝试初始化".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(js().contains("SDK 初始化失败"));
        assertFalse(StandInStore.josInitDone);
    }

    @Test
    public void loginSignsInThroughPageAndServerThenLoadsGame() throws Exception {
        // Counted before start so the check below finds exactly one new channel_login, from the
        // second, completed sign-in; the backed-out one sent none.
        int logins = server.received("channel_login").size();
        start();
        // the user backs out of the sign-in page: the game hears of it, and may ask again
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(game.get()).getNextStartedActivity()) != null);
        shadowOf(game.get()).receiveResult(started[0], Activity.RESULT_CANCELED, null);
        assertEquals("华为账号登陆失败！", ShadowToast.getTextOfLatestToast());
        callPage("login");
        signInThroughPage();
        List<Map<String, String>> sent = server.received("channel_login");
        assertEquals(logins + 1, sent.size());
        JSONObject player = new JSONObject(sent.get(logins).get("data"));
        // The server receives the same openId that StandInStore saved for the signed-in player.
        assertEquals(StandInStore.prefs(game.get()).getString("openId", null), player.getString("openId"));
        assertTrue(js().contains("登陆成功"));
    }

    @Test
    public void ownedPurchaseIsRedeliveredAndConsumedAfterNextLogin() throws Exception {
        start();
        signInThroughPage();
        // The first run pays with a sheet that completes no purchase, so the server holds an
        // unpaid order with this id.
        String moid = pay(cancelSheet);
        // HMS charged it, but the game never heard: the next run finds it owned
        String json = purchase(lastReq.getDeveloperPayload());
        // Saves the purchase and its signature as an owned, unconsumed item; destroying the
        // activity ends the first run.
        StandInStore.saveOwned(game.get(), new JSONArray().put(new JSONArray().put(json).put(sign(json))));
        game.pause().stop().destroy();

        int notices = server.received("notify").size();
        // The second start signs in silently, finds the owned item, sends its JSON to notify as
        // receipt_data and consumes it, leaving the order paid and nothing owned.
        start(); // signed in already: silent sign-in
        await(() -> "您的不到账订单已经自动补单到账,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(inGame());
        assertEquals(json, server.received("notify").get(notices).get("receipt_data"));
        assertEquals("paid", server.order(moid).get("state"));
        assertEquals(0, StandInStore.owned(game.get()).length());
    }

    @Test
    public void paidPurchaseIsCheckedNotifiedConsumedAndSucceeds() throws Exception {
        start();
        signInThroughPage();
        String moid = pay(paidSheet(true));
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("paid", server.order(moid).get("state"));
        assertEquals(0, StandInStore.owned(game.get()).length());
    }

    @Test
    public void badSignatureFailsPayment() throws Exception {
        start();
        signInThroughPage();
        // No notify is sent when the signature fails, so the order stays unpaid.
        int notices = server.received("notify").size();
        String moid = pay(paidSheet(false));
        assertEquals(PAY_FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(js().contains("支付失败"));
        assertEquals(notices, server.received("notify").size());
        assertEquals("unpaid", server.order(moid).get("state"));
    }

    @Test
    public void payOrdersOnServerHandsOrderTokenAndNotifyUrlToChannelCancelFailsOnThePage() throws Exception {
        start();
        signInThroughPage();
        String moid = pay(cancelSheet);
        assertEquals(PAY_FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(js().contains("output(\"支付失败\")"));
        Map<String, String> order = server.order(moid);
        assertEquals("unpaid", order.get("state"));
        // The last order_center request carries the login token, and the payload handed to HMS
        // joins the order id and the server's notify_url with '#'.
        List<Map<String, String>> sent = server.received("order_center");
        assertEquals(LoginDataConfig.getLoginToken(game.get()), sent.get(sent.size() - 1).get("token"));
        assertEquals(moid + "#" + order.get("notify_url"), String.join("#", payload(lastReq.getDeveloperPayload())));
        assertEquals(0, StandInStore.owned(game.get()).length());
    }

    @Test
    public void logoutSignsOutAndSignInAgainKeepsThePlayer() throws Exception {
        start();
        signInThroughPage();
        String token = LoginDataConfig.getLoginToken(game.get());
        String openId = StandInStore.prefs(game.get()).getString("openId", null);
        callPage("logout");
        idle();
        // Logout signs out of HMS, clears the token and sends the WebView to game_background.html;
        // the next sign-in goes through SignInActivity again.
        assertFalse(StandInStore.isSignedIn(game.get()));
        assertEquals("", LoginDataConfig.getLoginToken(game.get()));
        assertTrue(url().endsWith("game_background.html"));
        signInThroughPage();
        // A new login gives a new token, but the server still sees the same openId.
        assertNotEquals(token, LoginDataConfig.getLoginToken(game.get()));
        List<Map<String, String>> sent = server.received("channel_login");
        assertEquals(openId, new JSONObject(sent.get(sent.size() - 1).get("data")).getString("openId"));
    }

    @Test
    public void buoyFollowsResumeAndPause() throws Exception {
        // The flag is static and may be left set by an earlier test, so it is cleared to show that
        // init turns the buoy on.
        buoy().setBoolean(null, false);
        start();
        await(() -> js().contains("SDK-初始化成功"));
        assertTrue(buoy().getBoolean(null));
        game.pause();
        assertFalse(buoy().getBoolean(null));
        game.resume();
        assertTrue(buoy().getBoolean(null));
    }
}
