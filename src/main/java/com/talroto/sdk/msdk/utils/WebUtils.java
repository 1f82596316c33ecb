/*
 * Builds and opens SDK web URLs. constructWebUrlParam adds app id, channel, device id, login
 * token, version and mdid query parameters, but only when the URL's host is one of the listed
 * domains or a subdomain of one; any other URL is returned unchanged. toSdkUrl runs that step and
 * then passes the result to toUri, which opens it with an ACTION_VIEW intent.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;

public class WebUtils {

    /**
     * 构造web打开通过参数
     */
    public static String constructWebUrlParam(Context context, String url) {
        String url_fixed = url;
        Uri uri = Uri.parse(url);
        // getHost returns null for relative or unparsable URLs, and such URLs come back unchanged.
        String url_host = uri.getHost();
        if (url_host != null
                && (isHostOf(url_host, "gamehost.example")
                || isHostOf(url_host, "gamehost.example")
                || isHostOf(url_host, "gamehost-cn.example"))) {
            String appendUrl = "?appid=" + SDKDataConfig.getAppID(context)
                    + "&cchid=" + SDKDataConfig.getCCHID(context)
                    + "&dev=" + SDKDataConfig.getDeviceID(context)
                    + "&token=" + LoginDataConfig.getLoginToken(context)
                    + "&sversion=3.1.1"
                    + "&mdid=" + SDKDataConfig.getMDID(context);
            if (url.contains("?")) {
                appendUrl = appendUrl.replace("?", "&");
            }
            url_fixed += appendUrl;
        }
        // The appended parameters carry the login token, so only the original url is logged
        LogUtil.i("sdk weburl：" + url);
        return url_fixed;
    }

    /**
     * Matching ignores case and needs a dot boundary: "m.gamehost.example" matches, while
     * "xgamehost.example" does not.
     */
    private static boolean isHostOf(String host, String domain) {
        String h = host.toLowerCase(Locale.US);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    /**
     * 统一跳转web
     */
    public static void toSdkUrl(Context context, String url) {
        if (url == null) {
            return;
        }

        toUri(context, constructWebUrlParam(context, url));
    }

    public static void toUri(Context context, String url_fixed) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url_fixed));
        // Android throws ActivityNotFoundException here if no app on the device can handle the
        // URL.
        context.startActivity(intent);
    }
}
