/*
 * Shows a full-screen dialog whose side radio tabs each load a web page into one WebView, with the
 * URL passed through FTHttpUtils.buildUinfoUrl before loading. A tab change stores the URL in
 * currentUrl and sets isShowLoad. From then on, the page-start callback raises the loading overlay
 * and the page-finish callback hides it. Pages reach the app through the "androidUtils" JavaScript
 * bridge: it can save a changed password, or ask for logout through a confirm dialog whose
 * confirmation goes through the main-thread Handler. Closing by the backdrop or the back key
 * brings back the floating icon through FloatViewManager.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebCallback;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebChromeClient;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebveiwClient;
import com.talroto.sdk.gamesdk.module.common.web.WebViewBase;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.msdk.model.download.DownloadFileBean;
import com.talroto.sdk.msdk.model.download.DownloadModelImpl;
import com.talroto.sdk.msdk.model.download.ICallBack;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ZipString;

import java.io.IOException;

/**
 * Needs an Activity context, because the JsObj constructor casts it to Activity and would throw
 * ClassCastException otherwise.
 */
public class FloatDiaLog extends Dialog {

    private WebViewBase mWebView;
    /**
     * Host of the active tab's URL; link routing and reloads in show both depend on it.
     */
    private String currentUrl;
    private LinearLayout fatherView;
    private SdkWebChromeClient mWebChromeClient = null;
    private SdkWebveiwClient mWebClient = null;
    private SDKConfirmDialog confirmDialog;
    private DownloadModelImpl mDownloadModel;

    private RelativeLayout content;
    private LinearLayout loading;

    private RadioButton account;
    private RadioButton gift;
    private RadioButton service;
    private RadioButton more;

    private RadioGroup sim_fw_ml_side_ll;

    private Context mContext;
    /**
     * Stays false for the first page loaded in onCreate, so that load shows no overlay; loadUrl
     * sets it true for every later tab switch.
     */
    private boolean isShowLoad = false;

    private HttpManager httpManager;

    /**
     * Static and shared by all instances, taken from the application context so it does not hold
     * on to an Activity.
     */
    private static WindowManager wManager;
    private RelativeLayout overLayout;

    public FloatDiaLog(Context context) {
        super(context);
        mContext = context;
        httpManager = new HttpManager(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));

        // 设置传入的布局，作为Dialog显示内容
        setContentView(LayoutUtil.getIdByName("sim_float_main_layout", "layout", mContext));//内容
        // The content panel is resized below to a fraction of the screen width, depending on
        // orientation.
        content = findViewById(LayoutUtil.getIdByName("sim_fw_ml_content_rl", "id", mContext));

        content.getBackground().setAlpha(250);

        sim_fw_ml_side_ll = findViewById(LayoutUtil.getIdByName("sim_fw_ml_side_ll", "id", mContext));

        account = findViewById(LayoutUtil.getIdByName("sim_float_account_bt", "id", mContext));
        gift = findViewById(LayoutUtil.getIdByName("sim_float_gift_bt", "id", mContext));
        service = findViewById(LayoutUtil.getIdByName("sim_float_service_bt", "id", mContext));
        more = findViewById(LayoutUtil.getIdByName("sim_float_more_bt", "id", mContext));

        // Tab IDs are looked up by resource name each time, because the SDK resolves resources at
        // runtime rather than through the R class.
        sim_fw_ml_side_ll.setOnCheckedChangeListener(
                (group, checkedId) -> {
                    if (checkedId == LayoutUtil.getIdByName("sim_float_account_bt", "id", mContext)) {
                        account.setChecked(true);
                        loadUrl(ApiUrl.FTSDK_WINDOWS_USER);
                    } else if (checkedId == LayoutUtil.getIdByName("sim_float_gift_bt", "id", mContext)) {
                        gift.setChecked(true);
                        loadUrl(ApiUrl.FTSDK_WINDOWS_GIFT);
                    } else if (checkedId == LayoutUtil.getIdByName("sim_float_service_bt", "id", mContext)) {
                        service.setChecked(true);
                        loadUrl(ApiUrl.FTSDK_WINDOWS_GS);
                    } else if (checkedId == LayoutUtil.getIdByName("sim_float_more_bt", "id", mContext)) {
                        more.setChecked(true);
                        loadUrl(ApiUrl.FTSDK_WINDOWS_MORE);
                    }
                }
        );

        // A tab whose URL constant is empty is hidden, so the user can never select a page that
        // has nothing to load.
        if (TextUtils.isEmpty(ApiUrl.FTSDK_WINDOWS_USER)) {
            account.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(ApiUrl.FTSDK_WINDOWS_GIFT)) {
            gift.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(ApiUrl.FTSDK_WINDOWS_GS)) {
            service.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(ApiUrl.FTSDK_WINDOWS_MORE)) {
            more.setVisibility(View.GONE);
        }


        loading = findViewById(LayoutUtil.getIdByName("sim_float_main_progress", "id", mContext));
        loading.getBackground().setAlpha(250);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); // 设置宽度
        getWindow().setWindowAnimations(LayoutUtil.getIdByName("sim_main_menu_animstyle", "style", mContext));  // 添加动画
        this.setCanceledOnTouchOutside(true);
        //获取window容器参数
        int screenWidth = FloatDiaLog.this.getWindowManager(mContext).getDefaultDisplay().getWidth();
        //判断横竖屏
        RelativeLayout.LayoutParams layoutParams;
        // Sets the panel to 70% of the width in portrait and 42% in landscape; a 1080 px portrait
        // screen gives 756 px, a 2400 px landscape screen gives 1008 px.
        if (SDKUtils.isScreenOrientationPortrait(mContext)) {
            layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            layoutParams .width = (int) (screenWidth * 0.70);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) content
                    .getLayoutParams();
            layoutParams.width = (int) (screenWidth * 0.42);
        }


        initDownload();

        overLayout = findViewById(LayoutUtil.getIdByName("sim_fw_over_layout", "id", mContext));
        // Tapping the area outside the panel closes the dialog and shows the floating icon again.
        overLayout.setOnClickListener(v -> {
            dismiss();
            FloatViewManager.getInstance().show(mContext);
        });

        fatherView = new LinearLayout(mContext);
        fatherView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mWebView = findViewById(LayoutUtil.getIdByName("fw_content", "id", mContext));


        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
        mWebClient = new SdkWebveiwClient(mContext, loadCallback) {
            // 页面可调用androidUtils：窗口内只打开当前标签页站点的网页，其它链接交给系统打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to the same host as the active tab stays in the WebView (return false).
                // Any other host is sent to the system with ACTION_VIEW, and NEW_TASK is added
                // because the context may not be an Activity. If no app can handle it, the
                // exception is logged and the WebView still skips the load.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(currentUrl).getHost())) {
                    return false;
                }
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        };

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebClient);
        mWebView.addJavascriptInterface(new JsObj(mContext), "androidUtils");
        // 将UA中的Android标识替换为自定义标识
        String ua = mWebView.getSettings().getUserAgentString();
        // String.replace swaps every occurrence, so the page no longer sees the plain "Android"
        // token.
        mWebView.getSettings().setUserAgentString(ua.replace("Android", "androidWebView"));
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtil.w("捕抓到下载链接：" + url);

                // Every download the page starts is passed to the download model; its callback
                // below ignores both success and failure.
                mDownloadModel.download(url);

            }
        });

        // Initial page: the account tab is checked and its URL loaded. Because isShowLoad is still
        // false, the loading overlay stays hidden for this first load.
        try {
            account.setChecked(true);
            currentUrl = ApiUrl.FTSDK_WINDOWS_USER;
            mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, currentUrl));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the overlay visible; it also becomes clickable, so it swallows touches, only while
     * isShowLoad is false.
     */
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        if (!isShowLoad) {
            loading.setClickable(true);
        }
    }

    public void closeLoading() {
        loading.setVisibility(View.GONE);
        loading.setClickable(false);
    }

    /**
     * Loads the tab's page. Any overlay still showing is closed first, and isShowLoad is set so
     * that the next page start shows the overlay again. If building the URL throws IOException,
     * the page is not loaded but currentUrl is already updated.
     */
    private void loadUrl(String url) {
        currentUrl = url;
        isShowLoad = true;
        closeLoading();
        try {
            mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, url));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the WindowManager on the first call and returns the cached one after that.
     */
    protected static WindowManager getWindowManager(Context context) {
        if (wManager == null) {
            wManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return wManager;
    }


    /**
     * Shared by the chrome client and the view client, so either one's page events drive the same
     * overlay.
     */
    private SdkWebCallback loadCallback = new SdkWebCallback() {

        @Override
        public void loadStart(String url) {
            if (isShowLoad) {
                showLoading();
            }
        }

        @Override
        public void loadFinish() {
            // Exceptions from hiding the overlay are logged and ignored, so a finishing page never
            // crashes the dialog.
            try {
                closeLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadError(String error) {
            Log.i("FloatDiaLog", "--------------" + error + "------------------");

        }

        @Override
        public void loading(int progress) {

        }
    };

    @Override
    public void show() {
        // On first show, mWebView is still null because onCreate runs inside super.show(), and
        // onCreate does the first load itself. On later shows the active tab's page is reloaded to
        // refresh it.
        if (mWebView != null) {
            if (!TextUtils.isEmpty(currentUrl)) {
                try {
                    mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, currentUrl));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        super.show();
    }


    /**
     * Exposed to pages as "androidUtils"; its methods run on a WebView background thread, not the
     * UI thread.
     */
    public class JsObj extends SdkWebJsInterface {

        public JsObj(Context context) {
            super((Activity) context, mWebView);
        }

        @JavascriptInterface
        public void changePassword(String newpwd) {
            // Saves the new password in two places: in login config as a ZipString-converted
            // string, and in the account file with the account and login names read from
            // LoginDataConfig.
            if (mContext == null) {
                return;
            }

            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setVname(LoginDataConfig.getAccountUname(mContext));
            userInfoBean.setUname(LoginDataConfig.getLoginUname(mContext));
            userInfoBean.setPwd(newpwd);
            LoginDataConfig.setAccountPwd(mContext, ZipString.json2ZipString(userInfoBean.getPwd()));
            AccountTools accountTools = new AccountTools(mContext);
            accountTools.addAccountToFile(mContext, userInfoBean);
        }


        @JavascriptInterface
        public void changeAccountBtn() {
            if (mContext == null) {
                return;
            }
            // 页面的调用在JS线程上，对话框在主线程创建和显示
            handler.post(() -> {
                confirmDialog = new SDKConfirmDialog(mContext, "是否退出当前账号");
                confirmDialog.setConfirmText("确定");
                confirmDialog.setCancelText("取消");
                confirmDialog.setConfirmListenr(new SDKConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming schedules message 0 ten milliseconds later, where the handler
                        // does the logout.
                        handler.sendEmptyMessageDelayed(0, 10);
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            });
        }


    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog, usually the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Order matters: the confirm dialog is closed, then this dialog if it is still
                    // showing, and only then is the logout called on SIMGame. Other message codes
                    // are ignored.
                    confirmDialog.dismiss();
                    if (FloatDiaLog.this.isShowing()) {
                        FloatDiaLog.this.dismiss();
                    }
                    SIMGame.getInstance().logoutByFloatWindow(mContext);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run before the WebView's download listener can fire, since that listener uses
     * mDownloadModel; onCreate calls this before setting up the WebView.
     */
    private void initDownload() {
        mDownloadModel = new DownloadModelImpl();
        mDownloadModel.init(mContext);

        mDownloadModel.setCallback(new ICallBack<DownloadFileBean>() {
            @Override
            public void onSuccess(DownloadFileBean data) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dialog is cancelled first, then the floating icon is restored, the same as tapping
        // outside the panel.
        super.onBackPressed();
        FloatViewManager.getInstance().show(mContext);
    }
}
