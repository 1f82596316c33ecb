/*
 * A WebView that overlays a 6-pixel horizontal ProgressBar at its top and installs its own
 * WebChromeClient to drive it. The client also forwards page titles and window-close requests to
 * an optional listener. Calling setWebChromeClient again from outside replaces this client, which
 * stops both the bar updates and the listener calls.
 */
package com.talroto.sdk.msdk.module.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;
    private OnReceivedTitleListener onReceivedTitleListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView extends AbsoluteLayout, so AbsoluteLayout params apply: width MATCH_PARENT,
        // height 6 px, placed at x 0, y 0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and reappears for any lower value, so it shows again when a
                // new page starts loading.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null listener is allowed; titles are then simply dropped.
                if (onReceivedTitleListener != null) {
                    onReceivedTitleListener.onReceived(title);
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (onReceivedTitleListener != null) {
                    onReceivedTitleListener.onClose();
                }
            }
        });
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener listener) {
        this.onReceivedTitleListener = listener;
    }

    public interface OnReceivedTitleListener {
        void onReceived(String title);

        void onClose();
    }
}
