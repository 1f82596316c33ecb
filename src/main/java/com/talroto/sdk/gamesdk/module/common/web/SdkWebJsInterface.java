package com.talroto.sdk.gamesdk.module.common.web;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Base of the objects the SDK's pages call (registered with addJavascriptInterface).
 * Field names differ from the float windows' own (mContext, mWebView), which their JsObj uses.
 */
public class SdkWebJsInterface {
    protected Activity activity;
    protected WebView webView;

    public SdkWebJsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
