/*
 * Tests how the SDK reaches its server. init() runs MSDKInitManager.init with a Result and waits
 * until it is done, and last() returns the parameters of the most recent request the test server
 * recorded for an API. Tests check that init fills ApiUrl and SDKConstant from the answer, that
 * server errors and an unreachable server reach onFail, and that the app key saved by the policy
 * request is stored encoded and sent by a later init.
 */
package com.talroto.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talroto.sdk.SdkTestBase;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.init.MSDKInitManager;
import com.talroto.sdk.msdk.utils.ZipString;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class ServerLinkTest extends SdkTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Returns only after the result is done, success or failure; the caller checks which.
     */
    private Result init() {
        Result result = new Result();
        MSDKInitManager.getInstance().init(ctx, result);
        waitFor(result::done);
        return result;
    }

    private static Map<String, String> last(String api) {
        // Throws if the server recorded no request for the API.
        List<Map<String, String>> all = server.received(api);
        return all.get(all.size() - 1);
    }

    @Test
    public void initFillsApiUrlAndConstantsFromServer() {
        // Both are cleared first, so equality afterwards proves init wrote them.
        ApiUrl.FTSDK_WINDOWS_URL = "";
        ApiUrl.FTSDK_WINDOWS_MORE = "";
        Result result = init();
        assertTrue(result.ok != null);
        String base = server.url();
        assertEquals(base + "/h5/game_url", ApiUrl.H5_GAME_URL);
        assertEquals(base + "/api/user/channel_login", ApiUrl.SDK_LOGIN_VAREFY_TOKEN);
        assertEquals(base + "/api/pay/order_center", ApiUrl.SDK_PAY_ORDER);
        assertEquals(base + "/float/float_url", ApiUrl.FTSDK_WINDOWS_URL);
        assertEquals(base + "/float/float_user", ApiUrl.FTSDK_WINDOWS_USER);
        assertEquals(base + "/float/float_gift", ApiUrl.FTSDK_WINDOWS_GIFT);
        assertEquals(base + "/float/float_gs", ApiUrl.FTSDK_WINDOWS_GS);
        assertEquals(base + "/float/float_more", ApiUrl.FTSDK_WINDOWS_MORE);
        assertEquals(base + "/img/exit.png", SDKConstant.exitImgUrl);
        assertEquals(base + "/page/notice", SDKConstant.loginNoticeUrl);
        // the game's settings from SDKgame_info went with the request
        Map<String, String> sent = last("init");
        assertEquals("1024", sent.get("appid"));
        assertEquals("3.1.1", sent.get("sversion"));
    }

    @Test
    public void serverErrorReachesOnFailWithItsMessage() {
        // An appid the server does not know gets error code 211 with its message passed through
        // unchanged to onFail.
        SDKDataConfig.putAppID(ctx, "999");
        Result result = init();
        assertEquals(Integer.valueOf(211), result.code);
        assertEquals("未知的appid：999", result.msg);
    }

    @Test
    public void unreachableServerReachesOnFail() {
        // Nothing listens on port 1, so the policy request fails at connection and onFail gets a
        // message that starts with the network-error text.
        ApiUrl.SDK_SERVER = "http://127.0.0.1:1";
        Result result = new Result();
        MSDKInitManager.getInstance().requestPolicyConfig(ctx, "key-1", result);
        waitFor(() -> result.code != null);
        assertTrue(result.msg, result.msg.startsWith("网络异常"));
    }

    @Test
    public void secondRunSendsTheStoredAppKey() {
        Result policy = new Result();
        MSDKInitManager.getInstance().requestPolicyConfig(ctx, "key-abc", policy);
        waitFor(() -> policy.ok != null);
        assertEquals(server.url() + "/page/privacy_policy", SDKConstant.policyUrl);
        // The stored key differs from the plain value, and ZipString.zipString2Json turns it back
        // into "key-abc".
        assertNotEquals("key-abc", SDKDataConfig.getAppKey(ctx));
        assertEquals("key-abc", ZipString.zipString2Json(SDKDataConfig.getAppKey(ctx)));

        // A later init reads the stored key and sends it, in plain form, as appkey.
        assertTrue(init().ok != null);
        assertEquals("key-abc", last("init").get("appkey"));
    }
}
