/*
 * Forwards a web view's load progress to an SdkWebCallback and runs a page's file picker as an
 * activity request. onShowFileChooser keeps the page's ValueCallback in mFileCallback and starts
 * the chooser intent under FILE_CHOOSER_REQUEST. The hosting activity must pass its results on to
 * onActivityResult here, which hands the parsed answer back to the page and clears the field. At
 * most one pending callback is held at a time.
 */
package com.talroto.sdk.gamesdk.module.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports the load progress and lets a page pick a file (answered in onActivityResult).
 */
public class SdkWebChromeClient extends WebChromeClient {
    /**
     * onActivityResult matches only this request code, so it must not clash with other request
     * codes of the hosting activity.
     */
    public static final int FILE_CHOOSER_REQUEST = 5101;

    private final Context mContext;
    private final SdkWebCallback mCallback;
    /**
     * The page's pending file answer; null while no chooser is open.
     */
    private ValueCallback<Uri[]> mFileCallback;

    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mCallback == null) {
            return;
        }
        mCallback.loading(newProgress);
        // A value of 100 or more also reports loadFinish, after the progress value itself.
        if (newProgress >= 100) {
            mCallback.loadFinish();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // startActivityForResult needs an Activity; returning false tells WebView that no chooser
        // was shown.
        if (!(mContext instanceof Activity)) {
            return false;
        }
        // An earlier request that is still waiting is answered with null first, so that page gets
        // no file instead of being left open.
        if (mFileCallback != null) {
            mFileCallback.onReceiveValue(null);
        }
        mFileCallback = filePathCallback;
        try {
            ((Activity) mContext).startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
        } catch (Exception e) {
            // If the intent cannot start, the callback is dropped and false is returned, so the
            // page is not left waiting on this class.
            mFileCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || mFileCallback == null) {
            return;
        }
        // parseResult gives null for a cancelled result, so the page then receives no files.
        mFileCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        mFileCallback = null;
    }
}
