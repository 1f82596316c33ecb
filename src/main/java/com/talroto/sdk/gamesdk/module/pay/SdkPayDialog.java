/*
 * Shows the cashier page in a full-screen dialog. onCreate builds a WebViewBase that fills a
 * FrameLayout, places a close label in the top-right corner, then loads the URL given to the
 * constructor. The dialog is dismissed either when the page calls window.close(), which arrives as
 * onCloseWindow, or when the close label is tapped.
 */
package com.talroto.sdk.gamesdk.module.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.module.common.web.WebViewBase;
import com.talroto.sdk.msdk.utils.LayoutUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The own channel's cashier page in a dialog, loaded with the Referer header the server asks for.
 */
public class SdkPayDialog extends Dialog {
    private final String mUrl;
    /**
     * Sent as the Referer header only when it is not empty; otherwise the URL loads with no extra
     * header.
     */
    private final String mReferer;

    public SdkPayDialog(Context context, String url, String referer) {
        super(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context));
        mUrl = url;
        mReferer = referer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        WebViewBase webView = new WebViewBase(getContext());
        // A plain WebViewClient makes the web view load followed links itself instead of passing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // the cashier's own close link (window.close())
                dismiss();
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(getContext());
        close.setText("关闭");
        // The padding is in pixels, not dp, so the label's size changes with screen density.
        close.setPadding(30, 20, 30, 20);
        close.setTextColor(getContext().getResources().getColor(LayoutUtil.getIdByName("sim_e_text_light", "color", getContext())));
        close.setBackgroundResource(LayoutUtil.getIdByName("sim_e_btn", "drawable", getContext()));
        close.setOnClickListener(v -> dismiss());
        // Added after the web view so that it draws on top of the page.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // Done after setContentView; it widens the dialog window to the full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(mReferer)) {
            headers.put("Referer", mReferer);
        }
        // Headers given to loadUrl go with this request only; pages the cashier navigates to later
        // do not carry them.
        webView.loadUrl(mUrl, headers);
    }
}
