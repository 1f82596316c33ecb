/*
 * Shows a full-screen dialog that hosts a web view on the float-window site and links that page's
 * JavaScript to native account, share, download and agreement actions. onCreate inflates the
 * layout by resource name, sizes the content panel, attaches the web clients, the "androidUtils"
 * bridge and a download listener, then loads the user-info URL; show() reloads that URL on later
 * openings. Bridge methods run off the main thread, so UI work is routed through the shared
 * handler, which switches on message codes 0 to 3. Closing by the overlay or the back key brings
 * the floating view back through FloatViewManager.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talroto.sdk.gamesdk.api.SIMGame;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebCallback;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebChromeClient;
import com.talroto.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.talroto.sdk.gamesdk.module.common.web.WebViewBase;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.download.DownloadFileBean;
import com.talroto.sdk.msdk.model.download.DownloadModelImpl;
import com.talroto.sdk.msdk.model.download.ICallBack;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.AppUtils;

import java.io.IOException;

/**
 * The dialog must be built with an Activity, because JsObj casts mContext to Activity when
 * onCreate registers the bridge.
 */
public class FloatDiaLog2023 extends Dialog {
    private Context mContext;
    private RelativeLayout overLayout;
    private RelativeLayout content;
    private WebViewBase mWebView;
    private DownloadModelImpl mDownloadModel;
    private LinearLayout loading;
    /**
     * Static, so one WindowManager taken from the application context is shared by every instance
     * after the first lookup.
     */
    private static WindowManager wManager;
    private SdkWebChromeClient mWebChromeClient = null;
    /**
     * Gates showLoading in both page-start callbacks; while it is false, page starts leave the
     * loading view hidden and page finishes still hide it.
     */
    private boolean isShowLoad = false;
    /**
     * Given to SdkWebChromeClient in onCreate, so the chrome client's load events drive the same
     * loading view as the WebViewClient callbacks below.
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

            try {
                closeLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadError(String error) {
            Log.i("alexchen", "--------------" + error + "------------------");
        }

        @Override
        public void loading(int progress) {

        }
    };
    private SDKConfirmDialog confirmDialog;

    public FloatDiaLog2023(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The host activity must forward its results here; before onCreate creates the chrome client
     * the call does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebChromeClient == null) {
            return;
        }
        mWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The theme is set after super.onCreate and before setContentView, so the inflated layout
        // picks up the "sim_Mdialog" style; every resource is looked up by name through
        // LayoutUtil.
        getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));
        setContentView(LayoutUtil.getIdByName("sim_float_main_layout2023", "layout", mContext));

        content = findViewById(LayoutUtil.getIdByName("sim_fw_ml_content_rl", "id", mContext));
        // Alpha 250 of 255 leaves the panel and loading backgrounds almost opaque.
        content.getBackground().setAlpha(250);
        loading = findViewById(LayoutUtil.getIdByName("sim_float_main_progress", "id", mContext));
        loading.getBackground().setAlpha(250);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(LayoutUtil.getIdByName("sim_main_menu_animstyle", "style", mContext)); //设置窗口弹出动画
        this.setCanceledOnTouchOutside(true);

        // 设置窗口页面布局大小
        int windowWidth = FloatDiaLog2023.getWindowManager(mContext).getDefaultDisplay().getWidth();
        // The panel takes 90% of the display width in portrait and 50% otherwise; for example,
        // 1080 px gives 972 px and 2340 px gives 1170 px.
        if (SDKUtils.isScreenOrientationPortrait(mContext)) {
            content.getLayoutParams().width = (int) (windowWidth * 0.9);
        } else {
            content.getLayoutParams().width = (int) (windowWidth * 0.5);
        }

        // The download model must exist before the web view's download listener or downDownload
        // calls reach it.
        initDownload();
        overLayout = findViewById(LayoutUtil.getIdByName("sim_fw_over_layout", "id", mContext));
        // The overlay is the area around the panel; tapping it closes the dialog and shows the
        // floating view again.
        overLayout.setOnClickListener(v -> {
            dismiss();
            FloatViewManager.getInstance().show(mContext);
        });

        mWebView = findViewById(LayoutUtil.getIdByName("fw_content", "id", mContext));

        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面可调用androidUtils：窗口内只打开悬浮窗站点的网页，其它链接交给系统打开
                if ((!url.startsWith("http") && !url.startsWith("https"))
                        || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ApiUrl.FTSDK_WINDOWS_URL).getHost())) {
                    // NEW_TASK lets the dialog's context start an activity; if no app can handle
                    // the link, the exception is caught and a toast reports that the app is not
                    // installed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getContext(), "您所打开的第三方App未安装！");
                    }
                    return true;
                }
                // Same-host links load here, and returning true keeps the WebView from loading
                // them a second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isShowLoad) {
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The web view is resumed after every finished page, and the loading view is
                // hidden even if isShowLoad never showed it.
                mWebView.onResume();
                try {
                    closeLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Registered before the first loadUrl, so page script can call these methods as
        // window.androidUtils.
        mWebView.addJavascriptInterface(new JsObj(mContext),
                "androidUtils");
        String oldUserAgent = mWebView.getSettings().getUserAgentString();
        // String.replace swaps every "Android" in the agent, so "Linux; Android 13" becomes
        // "Linux; androidWebView 13", which lets the page detect this host.
        mWebView.getSettings().setUserAgentString(oldUserAgent.replace("Android",
                "androidWebView"));
        // Any download the page starts goes to the same download model that downGameApk uses.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtil.w("捕抓到下载链接：" + url);
                mDownloadModel.download(url);
            }
        });
        try {
            // If building the user-info URL throws, the exception is only printed and the web view
            // stays empty until the next show().
            mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_URL));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class JsObj extends SdkWebJsInterface {

        public JsObj(Context cxt) {
            super((Activity) cxt, mWebView);

        }

        @JavascriptInterface
        public void changePassword(String newpwd) {
            if (mContext == null){
                return;
            }
            // The new password is paired with the stored account and login names; the password is
            // saved through ZipString and the whole record is added to the account file.
            UserInfoBean userinfo = new UserInfoBean();
            userinfo.setVname(LoginDataConfig.getAccountUname(mContext));
            userinfo.setUname(LoginDataConfig.getLoginUname(mContext));
            userinfo.setPwd(newpwd);
            LoginDataConfig.setAccountPwd(mContext, ZipString.json2ZipString(userinfo.getPwd()));
            AccountTools accountTools = new AccountTools(mContext);
            accountTools.addAccountToFile(mContext, userinfo);
        }

        @JavascriptInterface
        public void changeAccountBtn() {
            if (mContext == null){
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
                        // Code 0 makes the handler close this confirm dialog and the float dialog,
                        // then log out through SIMGame.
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

        //打开隐私协议
        @JavascriptInterface
        public void openPrivacyAgreement() {
            // Codes 1 and 2 open the privacy policy URL and the user agreement URL from
            // SDKConstant in the SDK web dialog.
            handler.sendEmptyMessageDelayed(1, 10);
        }

        //打开用户协议
        @JavascriptInterface
        public void openUserAgreement() {
            handler.sendEmptyMessageDelayed(2, 10);
        }

        /**
         * @param gameUrl: 游戏或其他内容分享出去的链接
         * @param shareType: 要分享出去的类型【1：微信，2：QQ】
         * @param tips: 分享出去成功后的文案描述
         */
        @JavascriptInterface
        public void sharedGame(String gameUrl, int shareType, String tips) {
            LogUtil.i("gameUrl:" + gameUrl + ";type:" + shareType + ";content:" + tips);
            // An empty link stops here, before anything is copied or launched.
            if (TextUtils.isEmpty(gameUrl)) {
                LogUtil.e("需要分享的链接是空的！！");
                return;
            }

            // The link and tips are copied to the clipboard first; type 1 then launches WeChat and
            // type 2 launches QQ, falling back to TIM if the QQ launch throws; any other type only
            // copies.
            new Handler().post(() -> {
                // 这里的数据完全由h5界面直接传递过来
                AppUtils.copyString2System(mContext, gameUrl, tips);

                // 尝试打开对应的app
                try {
                    if (shareType == 1) { //微信
                        AppUtils.launchApp(mContext, "com.tencent.mm"); //打开微信
                    } else if (shareType == 2) { //QQ
                        try {
                            AppUtils.launchApp(mContext, "com.tencent.mobileqq"); //打开QQ 一般市面上的QQ包名都是这个
                        } catch (Exception e) {
                            LogUtil.i("尝试打开腾讯TIM应用...");
                            AppUtils.launchApp(mContext, "com.tencent.tim"); //打开 腾讯tim
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i("打开应用失败....");
                }
            });


        }

        //安卓调用本地下载
        @JavascriptInterface
        public void downGameApk(String gameUrl, String packageName) {
            LogUtil.i("调用Android方法进行下载！！");
            new Handler().post(() -> {
                // The URL goes to the same download model as the web view's download listener.
                mDownloadModel.download(gameUrl);
            });
        }

        @JavascriptInterface
        public void copyGiftCode(String giftCode) {
            new Handler().post(() -> {
                // As in sharedGame, the third argument is the tip text passed to copyString2System
                // with the copied code.
                AppUtils.copyString2System(mContext, giftCode, "礼包码复制成功");
            });
        }

        /**
         * 安卓打开微信在线客服
         */
        @JavascriptInterface
        public void openOnlineKf(String scheme) {
            // The scheme travels in message.obj with code 3, and the handler opens it in an
            // untitled SDK web dialog; if building the message throws, a toast reports the
            // failure.
            try {
                LogUtil.i("打开微信在线客服！");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(scheme));
                Message message = new Message();
                message.obj = scheme;
                message.what = 3;
                handler.sendMessage(message);
            } catch (Exception e) {
                ToastUtils.showToast(mContext, "打开在线客服失败！！");
            }

        }
    }


    /**
     * The visible loading view is made clickable only when isShowLoad is false, so that taps are
     * absorbed by it instead of reaching the page.
     */
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        if (!isShowLoad) {
            loading.setClickable(true);
        }
    }

    /**
     * Hiding also clears clickability, so touches reach the web view again.
     */
    public void closeLoading() {
        loading.setVisibility(View.GONE);
        loading.setClickable(false);
    }

    /**
     * The first caller's application context fills the cache; later calls ignore cxt.
     */
    protected static WindowManager getWindowManager(Context cxt) {
        if (null == wManager) {
            wManager = (WindowManager) cxt.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return wManager;
    }

    private void initDownload() {
        mDownloadModel = new DownloadModelImpl();
        mDownloadModel.init(mContext);
        // Both callbacks are empty, so download success or failure is not reported by this dialog.
        mDownloadModel.setCallback(new ICallBack<DownloadFileBean>() {
            @Override
            public void onSuccess(DownloadFileBean data) {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The back key closes the dialog through super, then restores the floating view, just as
        // an overlay tap does.
        FloatViewManager.getInstance().show(mContext);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so the
     * dialog must be created on the main thread for these cases to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mContext == null) return;
            switch (msg.what) {
                case 0:  //退出当前账号
                    // Code 0 is sent only from the confirm listener, so confirmDialog is already
                    // set when this runs.
                    confirmDialog.dismiss();
                    if (isShowing()) {
                        dismiss();
                    }
                    SIMGame.getInstance().logoutByFloatWindow(mContext);
                    break;

                case 1: //打开用户隐私协议
                    MSDKManager.showWebDialog(mContext, "隐私协议", SDKConstant.policyUrl);
                    break;

                case 2: // 打开用户服务协议
                    MSDKManager.showWebDialog(mContext, "用户协议", SDKConstant.userUrl);
                    break;
                case 3: //打开在线客服链接
                    // For code 3, obj holds the scheme string set in openOnlineKf.
                    String scheme = msg.obj.toString();
                    MSDKManager.showWebDialog(mContext, "", false, scheme);
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void show() {
        // On the first show mWebView is still null, because super.show runs onCreate, which does
        // the first load; later shows reload the page before the dialog appears.
        if (mWebView != null) {
            try {
                mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_URL));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.show();
    }

    /**
     * 打开第三方应用
     */
    private void openTxApp(int type) {
        // For type 1, WeChat's launch intent replaces the ACTION_MAIN intent; if WeChat is absent
        // that intent is null, addCategory throws, and the catch shows the not-installed toast;
        // any other type targets QQ's SplashActivity directly.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if (type == 1) { // 微信
                intent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            } else { // qq
                intent.setComponent(new ComponentName(
                        "com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.SplashActivity"));
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (Exception e) {
            ToastUtils.showToast(mContext, "应用未安装，无法跳转！");
        }
    }
}
