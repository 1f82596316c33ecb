/*
 * Relays a web view's page start, page finish and load errors to an SdkWebCallback; each event is
 * dropped when no callback was given.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the web view and reports page start, finish and errors.
 */
public class SdkWebveiwClient extends WebViewClient {
    private final SdkWebCallback mCallback;

    /**
     * The context is not kept; only the callback is used.
     */
    public SdkWebveiwClient(Context context, SdkWebCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mCallback != null) {
            mCallback.loadStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mCallback != null) {
            mCallback.loadFinish();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mCallback != null) {
            // The error reaches the callback as one string joined by colons. For example, code -2
            // with description "timeout" and URL u gives "-2:timeout:u".
            mCallback.loadError(errorCode + ":" + description + ":" + failingUrl);
        }
    }
}
