/*
 * Shows a web page in a dialog, with an optional title bar and a close button. Links starting with
 * "http" load inside the same WebView. Other links are handed to the system as ACTION_VIEW intents
 * and the dialog closes. Downloads are passed to the system in the same way. A progress bar is
 * visible from each page start to its finish, and Back steps through the page history before
 * closing. setUrl must be called before the dialog is first shown, because onCreate reads the URL
 * only once; with no URL, no WebView is wired up.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;

public class SDKCommonWebViewDialog extends Dialog {

    private ProgressBar progressBar;
    private RelativeLayout xy_layout_webview_title;
    private String titleStr;
    /**
     * showTitle and cancelable are boxed and are only set by the four-argument constructor.
     * onCreate unboxes both, so the dialog must be built through that constructor.
     */
    private Boolean showTitle;

    private View xy_img_notice_close;
    private TextView xy_text_notice_title;
    private Context context;
    private ProgressWebView webview;
    private CharSequence mTitle;
    private String mUrl;
    private Boolean cancelable;

    public SDKCommonWebViewDialog(Context context, boolean cancelable, boolean isShowTitle, String title) {
        // The theme is looked up by resource name through LayoutUtil, not by a compiled resource
        // id.
        this(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context.getPackageName(), context));
        this.context = context;
        this.cancelable = cancelable;
        this.showTitle = isShowTitle;
        this.titleStr = title;
    }

    SDKCommonWebViewDialog(Context context, int theme) {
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
        // The layout, and every view id below, is looked up by name at runtime, so these names
        // must exist in the host app's resources.
        View view = inflater.inflate(LayoutUtil.getIdByName("wk_common_title_webview", "layout", context.getPackageName(), context), null);

        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        xy_text_notice_title = view.findViewById(LayoutUtil.getIdByName("xy_text_notice_title", "id", context));
        xy_img_notice_close = view.findViewById(LayoutUtil.getIdByName("xy_img_notice_close", "id", context));
        xy_layout_webview_title = view.findViewById(LayoutUtil.getIdByName("xy_layout_webview_title", "id", context));
        progressBar = view.findViewById(LayoutUtil.getIdByName("loading", "id", context));

        // The text comes from the constructor's title argument. setTitle only stores mTitle, which
        // this dialog never displays.
        xy_text_notice_title.setText(titleStr);
        // Hiding the whole title layout also hides the close button inside it, if that button is
        // part of the title bar.
        if (!showTitle) {
            xy_layout_webview_title.setVisibility(View.GONE);
        }
        // Applied here, not in the constructor, so it uses the value captured at construction.
        setCancelable(cancelable);

        // With an empty URL, webview stays null, and onBackPressed skips its history check.
        if (!TextUtils.isEmpty(mUrl)) {
            webview = view.findViewById(LayoutUtil.getIdByName("sim_webview_notice", "id", context.getPackageName(), context));
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    showLoading();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        closeLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Every path returns true, so the WebView never loads a URL on its own. Since the
                // test is a prefix match, "http" already covers "https". A non-web link such as a
                // mailto: address starts an external activity in a new, cleared task and closes
                // the dialog. If no app handles it, startActivity throws, the error is caught, a
                // toast is shown, and the dialog stays open.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        if (url.startsWith("http") || url.startsWith("https")) { //开头为http/https走SDK自己的web逻辑
                            view.loadUrl(url);

                            return true;
                        } else {//其它开头走系统的App切换
                            LogUtil.i("最终跳转的链接：" + url);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.setData(Uri.parse(url));
                            getContext().startActivity(intent);

                            dismiss();

                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getContext(), "您所打开的第三方App未安装！");

                    }
                    return true;
                }
            });


            // Each download request is turned into an ACTION_VIEW intent for its URL; unlike the
            // link handler above, no task flags are set and the dialog stays open.
            webview.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    System.out.println("SDKNoticeDialog收到web下载请求，url：" + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                }
            });
            webview.loadUrl(mUrl);
            // Only onClose acts; it lets the page's web view close the dialog. Received titles are
            // ignored.
            webview.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {
                @Override
                public void onReceived(String title) {
                }

                @Override
                public void onClose() {
                    dismiss();
                }
            });
        }

        // The null check lets layouts without a close button still work.
        if(xy_img_notice_close!=null){
            xy_img_notice_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
    }

    public void closeLoading(){
        progressBar.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }


    @Override
    public void onBackPressed() {
        // Back first walks the page history. Only when there is nothing left does it fall through
        // to Dialog's default, which cancels the dialog only if it is cancelable.
        if (webview != null)
            if (webview.canGoBack()) {
                webview.goBack();
                return;
            }
        super.onBackPressed();
    }

}
