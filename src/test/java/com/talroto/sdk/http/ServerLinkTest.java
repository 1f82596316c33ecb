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

    private Result init() {
        Result r = new Result();
        MSDKInitManager.getInstance().init(ctx, r);
        waitFor(r::done);
        return r;
    }

    private static Map<String, String> last(String api) {
        List<Map<String, String>> all = server.received(api);
        return all.get(all.size() - 1);
    }

    @Test
    public void initFillsApiUrlAndConstantsFromServer() {
        ApiUrl.FTSDK_WINDOWS_URL = "";
        ApiUrl.FTSDK_WINDOWS_MORE = "";
        Result r = init();
        assertTrue(r.ok != null);
        String s = server.url();
        assertEquals(s + "/h5/game_url", ApiUrl.H5_GAME_URL);
        assertEquals(s + "/api/user/channel_login", ApiUrl.SDK_LOGIN_VAREFY_TOKEN);
        assertEquals(s + "/api/pay/order_center", ApiUrl.SDK_PAY_ORDER);
        assertEquals(s + "/float/float_url", ApiUrl.FTSDK_WINDOWS_URL);
        assertEquals(s + "/float/float_user", ApiUrl.FTSDK_WINDOWS_USER);
        assertEquals(s + "/float/float_gift", ApiUrl.FTSDK_WINDOWS_GIFT);
        assertEquals(s + "/float/float_gs", ApiUrl.FTSDK_WINDOWS_GS);
        assertEquals(s + "/float/float_more", ApiUrl.FTSDK_WINDOWS_MORE);
        assertEquals(s + "/img/exit.png", SDKConstant.exitImgUrl);
        assertEquals(s + "/page/notice", SDKConstant.loginNoticeUrl);
        // the game's settings from SDKgame_info went with the request
        Map<String, String> sent = last("init");
        assertEquals("1024", sent.get("appid"));
        assertEquals("3.1.1", sent.get("sversion"));
    }

    @Test
    public void serverErrorReachesOnFailWithItsMessage() {
        SDKDataConfig.putAppID(ctx, "999");
        Result r = init();
        assertEquals(Integer.valueOf(211), r.code);
        assertEquals("未知的appid：999", r.msg);
    }

    @Test
    public void unreachableServerReachesOnFail() {
        ApiUrl.SDK_SERVER = "http://127.0.0.1:1";
        Result r = new Result();
        MSDKInitManager.getInstance().requestPolicyConfig(ctx, "key-1", r);
        waitFor(() -> r.code != null);
        assertTrue(r.msg, r.msg.startsWith("网络异常"));
    }

    @Test
    public void secondRunSendsTheStoredAppKey() {
        Result policy = new Result();
        MSDKInitManager.getInstance().requestPolicyConfig(ctx, "key-abc", policy);
        waitFor(() -> policy.ok != null);
        assertEquals(server.url() + "/page/privacy_policy", SDKConstant.policyUrl);
        assertNotEquals("key-abc", SDKDataConfig.getAppKey(ctx));
        assertEquals("key-abc", ZipString.zipString2Json(SDKDataConfig.getAppKey(ctx)));

        assertTrue(init().ok != null);
        assertEquals("key-abc", last("init").get("appkey"));
    }
}
