/*
 * Shows a notice page in a dialog, with a JavaScript bridge named "talrotoSDK". setUrl passes the
 * given address through WebUtils.constructWebUrlParam, while setmUrl stores it unchanged; either
 * must be called before the dialog is first shown. onCreate then loads the page with caching off
 * and JavaScript on, and sends downloads to the system viewer. Page scripts can call exit, which
 * copies the popup gift code to the clipboard and closes the dialog, or gameEvent, which reports
 * an event through EventManager. Back walks the page history before closing.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.event.EventManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.WebUtils;

public class SDKNoticeDialog extends Dialog {
    private ImageView notice_dialog_close;
    private Context context;
    private ProgressWebView webview;
    private CharSequence mTitle;
    private String mUrl;
    private Boolean cancelable;

    /**
     * cancelable is boxed and set only here, and it is unboxed in onCreate when a URL is present,
     * so this constructor is the one to use.
     */
    public SDKNoticeDialog(Context context, boolean cancelable) {
        this(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context.getPackageName(), context));
        this.context = context;
        this.cancelable = cancelable;
    }

    SDKNoticeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        dialogWindow.setAttributes(p);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutUtil.getIdByName("sim_notice_dialog", "layout", context.getPackageName(), context), null);

        // With an empty URL, only the bare layout is shown. The close button gets no listener and
        // setCancelable is never called, so the dialog keeps its default cancelability.
        if (!TextUtils.isEmpty(mUrl)) {
            webview = view.findViewById(LayoutUtil.getIdByName("sim_webview_notice", "id", context.getPackageName(), context));

            // Every download request is turned into an ACTION_VIEW intent for its URL, so the
            // system picks the app that handles it.
            DownloadListener dl = new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    System.out.println("SDKNoticeDialog收到web下载请求，url：" + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                }
            };
            setCancelable(cancelable);
            webview.setDownloadListener(dl);

            LogUtil.w("SDKNoticeDialog mUrl：" + mUrl);
            webview.loadUrl(mUrl);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不用缓存
            webview.getSettings().setJavaScriptEnabled(true);
            // Pages reach the bridge as the JavaScript object talrotoSDK, for example
            // talrotoSDK.exit(). Only methods marked @JavascriptInterface are visible to them.
            webview.addJavascriptInterface(new TalroToJsInterface(), "talrotoSDK");

            webview.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {
                @Override
                public void onReceived(String title) {
                }

                @Override
                public void onClose() {
                    dismiss();
                }
            });

            notice_dialog_close = view.findViewById(LayoutUtil.getIdByName("sim_notice_dialog_close", "id", context));

            notice_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
        // The window's attribute object is reused as the content view's layout params;
        // WindowManager.LayoutParams extends ViewGroup.LayoutParams, so it is accepted.
        setContentView(view, p);
    }


    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    /**
     * Adds the SDK's web parameters to the address through WebUtils, while setmUrl keeps the
     * address exactly as given.
     */
    public void setUrl(String url) {
        this.mUrl = WebUtils.constructWebUrlParam(getContext(), url);
        LogUtil.w("SDKNoticeDialog mUrl:" + mUrl);
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;

    }

    @Override
    public void onBackPressed() {
        // With no URL, webview is null and Back goes straight to Dialog's default handling.
        if (webview != null)
            if (webview.canGoBack()) {
                webview.goBack();
                return;
            }
        super.onBackPressed();
    }

    /**
     * These methods are called from page JavaScript, on a WebView thread, not the main thread.
     */
    class TalroToJsInterface {
        boolean isReport = false;
        @JavascriptInterface
        public void exit() {
            // Copies SDKConstant.popop_game_gift_code as plain text labelled "code", then closes
            // the dialog.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("code", SDKConstant.popop_game_gift_code));
            dismiss();
        }

        @JavascriptInterface
        public void gameEvent(String eventType) {
            // Null or empty event types are only logged. Any other value is reported with the
            // context the dialog was created with.
            if(eventType != null && !eventType.equals("")){
                EventManager.getInstance().eventReport(SDKNoticeDialog.this.context, eventType);
            }else{
                LogUtil.e("上报动作为空");
            }
        }
    }

}
