/*
 * Tests the page-facing side of H5GameActivity. @Before builds the activity, keeps its game
 * WebView and waits for the login dialog; js() calls a method of the talrotoSDK bridge by
 * reflection, refresh() types into the URL box and presses the button beside it, and loaded()
 * reads the WebView's last URL. Tests cover the page before login, the logged-in page with role
 * reports, pay, URL refresh and logout, and the WebViewClient's asset serving and error page.
 */
package com.talroto.sdk.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.talroto.sdk.H5GameActivity;
import com.talroto.sdk.SdkTestBase;
import com.talroto.sdk.gamesdk.module.pay.SdkPayDialog;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.module.exit.ExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** The game page's side of H5GameActivity: the talrotoSDK interface, the URL box, Back, local resources. */
public class H5PageTest extends SdkTestBase {
    /**
     * Asset page shown before login and again after logout.
     */
    private static final String BG = "file:///android_asset/game_background.html";
    /**
     * Shared role JSON; reportUserInfo calls get an "action" field inserted at its start.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":3,\"serverId\":\"1\"}";
    private H5GameActivity activity;
    private WebView web;
    private Dialog dialog;

    @Before
    public void startGame() {
        grantPermissions();
        // Taken before the activity starts, so awaitLoginDialog gets the dialog that was latest
        // before this activity existed.
        Dialog old = ShadowDialog.getLatestDialog();
        activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        web = activity.findViewById(id("sim_game_h5_wv"));
        dialog = awaitLoginDialog(old);
    }

    private void js(String method, String... args) throws Exception {
        // Every parameter type is String, so only a method taking exactly args.length Strings is
        // found; anything else throws NoSuchMethodException. setAccessible lets a method of a
        // non-public class be invoked, and idle() runs what the bridge posted to the main thread.
        Object bridge = shadowOf(web).getJavascriptInterface("talrotoSDK");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        idle();
    }

    private void refresh(String url) {
        EditText box = activity.findViewById(id("demo_h5_url"));
        box.setText(url);
        ((ViewGroup) box.getParent()).getChildAt(1).performClick();
    }

    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void beforeLoginThePageGetsToastsAndBackAsksToExit() throws Exception {
        assertEquals(BG, loaded());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("SDK-初始化成功"));
        refresh("http://127.0.0.1/demo");
        assertEquals("请先登陆游戏...", toast());
        js("reportUserInfo", ROLE);
        assertEquals("角色信息上报错误！！", toast());
        js("pay", "{\"dmoney\":\"6\",\"doid\":\"d1\"}");
        assertEquals("下单参数解析出错！！", toast());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInPageReportsRolesPaysRefreshesAndLogsOut() throws Exception {
        // register an account in the login dialog: its answer logs in
        dialog.findViewById(id("sim_login_home_fastRegister")).performClick();
        EditText account = dialog.findViewById(id("sim_login_reg_accountCod"));
        waitFor(() -> account.length() > 0);
        dialog.findViewById(id("sim_login_user_agree")).performClick();
        dialog.findViewById(id("sim_login_reg_registerBtn")).performClick();
        // Registering logs in, which reloads the page with the game URL.
        waitFor(() -> loaded().startsWith(ApiUrl.H5_GAME_URL));
        String token = LoginDataConfig.getLoginToken(activity);
        // The query must end with cchid, appid, app_cch_id and access_token, in that order, with
        // the token just stored.
        assertTrue(loaded(), loaded().matches(".*\\?cchid=\\w+&appid=\\w+&app_cch_id=\\w+&access_token=" + token));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("登陆成功"));

        int before = server.received("role_info").size();
        js("createRoleInfo", ROLE);
        js("enterRoleInfo", ROLE);
        js("updateRoleInfo", ROLE);
        // reportUserInfo with action 1, 2 and 3, e.g. "{" replaced by "{\"action\":1," gives
        // {"action":1,"roleId":"r1",...}; with the three direct calls that makes six reports.
        for (int action = 1; action <= 3; action++) {
            js("reportUserInfo", ROLE.replace("{", "{\"action\":" + action + ","));
        }
        waitFor(() -> server.received("role_info").size() == before + 6);
        List<String> types = new ArrayList<>();
        for (Map<String, String> report : server.received("role_info").subList(before, before + 6)) {
            assertEquals("勇者", report.get("roleName"));
            types.add(report.get("type"));
        }
        // Reports can arrive in any order, so the types are sorted; two of each type shows that
        // each action maps to the same type as one direct call.
        Collections.sort(types);
        assertEquals("[create, create, enter, enter, upgrade, upgrade]", types.toString());

        // An empty URL is refused with a toast; a URL with a query gets the SDK parameters
        // appended with "&", and the token stays last.
        refresh("");
        assertEquals("请输入链接地址...", toast());
        refresh("http://127.0.0.1/demo?name=%E5%8B%87");
        assertTrue(loaded().startsWith("http://127.0.0.1/demo?name=%E5%8B%87&cchid="));
        assertTrue(loaded().endsWith("access_token=" + token));

        // One pay call sends one order request whose product_id comes from productId, then opens
        // the cashier, which is dismissed.
        int orders = server.received("order_center").size();
        js("pay", "{\"dmoney\":\"6\",\"doid\":\"d1\",\"drid\":\"r1\",\"drname\":\"勇者\",\"drlevel\":3,\"dsid\":\"1\","
                + "\"dsname\":\"一区\",\"productId\":\"p6\",\"productName\":\"60钻石\",\"productDesc\":\"60钻石\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SdkPayDialog);
        assertEquals(orders + 1, server.received("order_center").size());
        assertEquals("p6", server.received("order_center").get(orders).get("product_id"));
        ShadowDialog.getLatestDialog().dismiss();

        // Logout returns the page to the background asset and brings the login dialog back.
        js("logout");
        assertEquals(BG, loaded());
        awaitLoginDialog(dialog);
    }

    @Test
    public void localResourcesComeFromAssetsAndLoadErrorsShowErrorPage() throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A local host path whose file exists in assets is answered from assets, whatever the
        // query, as UTF-8 HTML with a wildcard CORS header.
        WebResourceResponse local = client.shouldInterceptRequest(web, "http://127.0.0.1:9/error.html?v=1");
        assertEquals("text/html", local.getMimeType());
        assertEquals("utf-8", local.getEncoding());
        assertEquals("*", local.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertTrue(new String(local.getData().readAllBytes(), StandardCharsets.UTF_8).contains("页面加载失败"));
        // A path with no asset, and the bare root, give null, so the WebView goes to the network
        // itself.
        assertNull(client.shouldInterceptRequest(web, "http://127.0.0.1:9/js/none.js"));
        assertNull(client.shouldInterceptRequest(web, "http://127.0.0.1:9/"));

        // A load error switches the WebView to the error asset page and shows a toast.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:9/");
        assertEquals("file:///android_asset/error.html", loaded());
        assertEquals("页面展示错误！！", toast());
    }
}
