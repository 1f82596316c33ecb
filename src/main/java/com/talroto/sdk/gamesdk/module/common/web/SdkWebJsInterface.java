package com.talroto.sdk.gamesdk.module.common.web;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the objects the SDK's pages call (registered with addJavascriptInterface).
 */
public class SdkWebJsInterface {

    public SdkWebJsInterface(Activity activity, WebView webView) {
    }
}
