/*
 * Hosts an HTML5 game in a WebView and connects it to the game SDK and the ad SDK. onCreate sets
 * up the WebView, shows a local background page and initialises the game SDK. When that succeeds,
 * the ad SDK is initialised and login runs 500 ms later. A successful login builds the game URL
 * from the channel, app and token values and loads it. Page script calls the talrotoSDK bridge,
 * and most bridge methods post a Message to mHandler so that SDK calls for login, pay, role
 * reports and logout run on the main thread. Results return to the page through evaluateJavascript
 * in outPut and responseAdResult, and isLogined, token and the static FINAL_H5_URL carry state
 * between these paths.
 */
package com.talroto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talroto.sdk.h5.GameDifCompatibleImp;
import com.talroto.sdk.h5.GameWebViewClient;
import com.talroto.sdk.h5.IGameDifCompatible;
import com.talroto.sdk.h5.ResourceResponse;
import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.init.GetGameConfig;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.video.TalrotoGGSdk;
import com.talroto.sdk.video.api.OnWkBannerAdListener;
import com.talroto.sdk.video.api.OnWkInerAdListener;
import com.talroto.sdk.video.api.OnWkInitListener;
import com.talroto.sdk.video.api.OnWkRewardVideoListener;
import com.talroto.sdk.video.api.OnWkSplashAdListener;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class H5GameActivity extends Activity {
    private static final String TAG = "H5-Game-Activity";
    /**
     * Created in onCreate as a GameDifCompatibleImp and cast back to that class when
     * mGameWebViewClient is built, so it must keep that concrete type.
     */
    public IGameDifCompatible iGameDifCompatible;
    /**
     * Receives every resource request and every page-finished event that mWebViewClient gets, so
     * it can serve or adjust game resources.
     */
    private GameWebViewClient mGameWebViewClient;
    /**
     * 清单文件中配置的appkey
     */
    private static String mAppKey;
    /**
     * The last game URL built by a login or a refresh, and empty until then.
     * shouldInterceptRequest passes it as the page URL and onKeyDown compares against it. Because
     * it is static, it outlives this activity instance.
     */
    private static String FINAL_H5_URL = "";
    /**
     * mBannerView and mSplashView are looked up only in initAdSdk, so they stay null until the
     * game SDK init succeeds.
     */
    private FrameLayout mBannerView;
    private FrameLayout mSplashView;
    /**
     * Holds the splash ad view from onAdReady until closeSplashAdView clears it.
     */
    private View adView;
    /**
     * Values of Message.what that mHandler dispatches. Zero is not among them, so a Message whose
     * what stays at its default matches no case.
     */
    public static final int H5_SDK_LOGIN = 1;
    public static final int H5_SDK_PAY = 2;
    public static final int H5_SDK_CREATE_ROLE = 3;
    public static final int H5_SDK_ENTER_GAME = 4;
    public static final int H5_SDK_ROLE_UPDATE = 5;
    public static final int H5_SDK_LOGOUT = 6;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, which is
     * the main thread, so handleMessage runs on the UI thread. JavascriptInterface methods run on
     * a WebView background thread, which is why the bridge posts here. Each cast of msg.obj relies
     * on the sender storing the matching type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what value with no case is dropped without any feedback.
            switch (msg.what) {
                case H5_SDK_LOGIN:
                    loginSDK();
                    break;
                case H5_SDK_PAY:
                    paySDK((MPayInfo) msg.obj);
                    break;
                case H5_SDK_CREATE_ROLE:
                    // The unchecked cast is sound because each role message carries the HashMap
                    // from parseRoleData, which never returns null.
                    createRoleInfo((HashMap<String, String>) msg.obj);
                    break;
                case H5_SDK_ENTER_GAME:
                    enterGame((HashMap<String, String>) msg.obj);
                    break;
                case H5_SDK_ROLE_UPDATE:
                    updateRoleInfo((HashMap<String, String>) msg.obj);
                    break;
                case H5_SDK_LOGOUT:
                    logoutSDK();
                    break;
            }
        }
    };
    /**
     * 是否已经登陆
     */
    private boolean isLogined = false;
    /**
     * The login token from the last successful login. refreshUrl refuses to run while it is empty.
     */
    private String token;
    private WebView mWebView;
    private ProgressBar webview_pb;

    /**
     * Hides the navigation bar once, then re-applies the hiding flags on every system UI
     * visibility change, for example when a swipe brings the bars back.
     */
    public void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19. Older versions get a
                // fixed flag value instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    );
                else
                    getWindow().getDecorView().setSystemUiVisibility(8);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉顶部的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Layout and view ids are resolved by name at runtime through LayoutUtil, so these
        // resource names must exist in the host app. The requestWindowFeature call above must come
        // before setContentView.
        setContentView(LayoutUtil.getIdByName("sim_game_h5_activity", "layout", H5GameActivity.this));
        iGameDifCompatible=new GameDifCompatibleImp(this);
        // Must be built before any page loads, because mWebViewClient sends every request and
        // every page-finished event to it.
        mGameWebViewClient = new GameWebViewClient(H5GameActivity.this, (GameDifCompatibleImp) iGameDifCompatible);
        hideNavigationBar();
        // mWebView has to be found before initWebView, showBackground and initSDK run, since all
        // of them dereference it.
        mWebView = findViewById(LayoutUtil.getIdByName("sim_game_h5_wv", "id", H5GameActivity.this));
        webview_pb = this.findViewById(LayoutUtil.getIdByName("sim_webview_pb", "id", this));
        // The order matters. The clients and the bridge are installed before the background page
        // loads, and initSDK comes last because its callbacks load URLs into the WebView.
        initWebView();
        showBackground();
        initSDK();

    }

    /**
     * 点击刷新H5游戏页面
     *
     * @param view
     */
    public void refreshUrl(View view) {
        // Works only after a login. For example, right after startup isLogined is false, so only
        // the toast appears.
        if (!isLogined || TextUtils.isEmpty(token)) {
            ToastUtils.showToast(H5GameActivity.this, "请先登陆游戏...");
            return;
        }
        EditText editText = findViewById(LayoutUtil.getIdByName("demo_h5_url", "id", H5GameActivity.this));
        // The URL typed into the demo_h5_url field, trimmed. Blank input stops here.
        String demoUrl = editText.getText().toString().trim();
        if (TextUtils.isEmpty(demoUrl)) {
            ToastUtils.showToast(H5GameActivity.this, "请输入链接地址...");
            return;
        }
        // If there is no game config, nothing loads and no message is shown.
        GetGameConfig gameConfig = TalroToGameSDK.getInstance().getGameConfig();
        if (mWebView != null && gameConfig != null) {
            FINAL_H5_URL = getH5GameUrl(demoUrl, gameConfig.getCchid(), gameConfig.getAppid(), this.token, gameConfig.getAppcchid());
            mWebView.loadUrl(FINAL_H5_URL);
        }
    }

    /**
     * Logs at info level under TAG, the same as printlnlog.
     */
    protected void writeLog(String content) {
        Log.i(TAG, "" + content);
    }

    /**
     * SDk 初始化
     */
    private void initSDK() {
        // 从游戏清单文件中拿到appkey的值
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed, or metaData comes back null.
            appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);//获取相关信息的标记
            // With no meta-data, or no talroto_app_key entry, mAppKey keeps its previous static
            // value, which may be null.
            if (appInfo.metaData != null) {
                mAppKey = appInfo.metaData.getString("talroto_app_key");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The SDK is still initialised below with whatever mAppKey holds.
            Log.e("sample_dev", "Fail to get activity");
            e.printStackTrace();
        }
        // On success, the ad SDK is initialised, the page is told, and loginSDK is posted to
        // mHandler to run 500 ms later on the main thread. On failure, only a toast and a page
        // message appear, and login is not attempted.
        TalroToGameSDK.getInstance().initSDK(H5GameActivity.this, mAppKey, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                initAdSdk();
                printlnlog("SDK 初始化成功");
                outPut("SDK-初始化成功");
                //延时登录
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginSDK();
                    }
                }, 500);
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(H5GameActivity.this, "初始化失败，请重新打开游戏尝试初始化", Toast.LENGTH_SHORT).show();
                outPut("SDK 初始化失败！！");
            }
        });
        // Handles a logout started by the SDK itself. It mirrors logoutSDK: isLogined is cleared
        // first, because loginSDK returns early while it is true, then the background page is
        // shown and login starts again.
        TalroToGameSDK.getInstance().setBackToLoginListener(new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                printlnlog("游戏注销成功！！");
                isLogined = false;
                // 切换到未登录界面
                showBackground();
                loginSDK();
            }

            @Override
            public void onFail(int code, String msg) {
                Log.i(TAG, "悬浮窗注销失败:" + "code:" + code + ";msg:" + msg);
            }
        });
    }


    /**
     * 登录模块
     */
    private void loginSDK() {
        // isLogined becomes true only inside the success callback. So two calls made before the
        // first login finishes both reach the SDK.
        if (isLogined) {
            printlnlog("你已经登陆游戏了！！，请勿重复登陆");
            return;
        }
        TalroToGameSDK.getInstance().login(H5GameActivity.this, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Reads login_token, cchid, appid and app_cch_id from the SDK result bundle. A
                // missing key yields null, which getH5GameUrl writes as the text "null".
                token = bundle.getString("login_token");
                String cchid = bundle.getString("cchid");
                String appid = bundle.getString("appid");
                String app_cch_id = bundle.getString("app_cch_id");
                String url = ApiUrl.H5_GAME_URL;
                //游戏连接
                FINAL_H5_URL = getH5GameUrl(url, cchid, appid, token, app_cch_id);
                // The page loads first and isLogined is set afterwards. Both run in the SDK
                // callback.
                mWebView.loadUrl(FINAL_H5_URL);
                isLogined = true;
                // Calls the page's output() function, which exists only after the page has defined
                // it.
                outPut("登陆成功");
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(H5GameActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 创建角色
     *
     * @param obj
     */
    private void createRoleInfo(HashMap<String, String> obj) {
        printlnlog("-------createRoleInfo----------->");
        // obj is never null here because parseRoleData always returns a map, though some keys may
        // be missing when parsing failed.
        printlnlog(obj.toString());
        printlnlog("<------------------");
        // The map goes to the SDK unchanged. The success text below is sent as soon as this call
        // returns, since no result callback is given.
        TalroToGameSDK.getInstance().createRoleInfo(H5GameActivity.this, obj);
        outPut("创建角色成功！！");
    }

    /**
     * 进入游戏
     *
     * @param obj
     */
    private void enterGame(HashMap<String, String> obj) {
        printlnlog("--------enterGame---------->");
        printlnlog(obj.toString());
        printlnlog("<------------------");
        // Like createRoleInfo, this reports the enter-game data and then tells the page success
        // without waiting for an SDK result.
        TalroToGameSDK.getInstance().enterGameInfo(H5GameActivity.this, obj);
        outPut("进入游戏成功！！");
    }

    /**
     * 角色升级
     *
     * @param obj
     */
    private void updateRoleInfo(HashMap<String, String> obj) {
        printlnlog("--------updateRoleInfo---------->");
        printlnlog(obj.toString());
        printlnlog("<------------------");
        // Sends the role-upgrade data, and the page hears success right after the call returns.
        TalroToGameSDK.getInstance().upgradeRoleInfo(H5GameActivity.this, obj);
        outPut("角色升级成功！！");
    }

    //注销模块
    private void logoutSDK() {
        // On success, the same reset as the back-to-login listener runs: clear the flag, show the
        // background, then log in again. On failure, only a log line is written.
        TalroToGameSDK.getInstance().logout(H5GameActivity.this, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                printlnlog("游戏注销成功！！");
                isLogined = false;
                // 切换到未登录界面
                showBackground();
                loginSDK();
            }

            @Override
            public void onFail(int code, String msg) {
                printlnlog("logoutSDK---->" + "code:" + code + ";msg:" + msg);
            }
        });
    }

    //支付
    private void paySDK(MPayInfo mPayInfo) {
        // Success shows a toast only. Failure also passes the SDK message to the page through
        // outPut.
        TalroToGameSDK.getInstance().pay(H5GameActivity.this, mPayInfo, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                ToastUtils.showToast(H5GameActivity.this, "订单支付成功");
            }

            @Override
            public void onFail(int code, String msg) {
                printlnlog("paySDK---->" + "code:" + code + ";msg:" + msg);
                ToastUtils.showToast(H5GameActivity.this, "支付失败：" + msg);
                outPut(msg);
            }
        });
    }


    // 设置H5相关属性和连接
    private void initWebView() {
        // Takes focus so the game page receives key and touch input at once.
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 垂直滚动条不显示
        mWebView.setVerticalScrollBarEnabled(false);
        // 水平
        mWebView.setHorizontalScrollBarEnabled(false);
        // Both the game and the talrotoSDK bridge need JavaScript.
        mWebView.getSettings().setJavaScriptEnabled(true);
        /** 关闭缓存 */
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        /** 开启 DOM storage API 功能 */
        mWebView.getSettings().setDomStorageEnabled(true);
        /** 允许加载本地文件html  file协议 */
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setSupportZoom(false);//不支持缩放

        mWebView.getSettings().setBuiltInZoomControls(false);//设置不显示缩放按钮
        // Pages loaded from file URLs cannot read other files or other origins. File access as a
        // whole stays on, so the asset pages can still load.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        /**
         * 字体大小不随着系统字体大小的改变而变化
         */
        mWebView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {     //设置webView混合加载http和https
            // Lets https pages load http subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //通过反射开启WebView调试（仅限可调试的构建）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Looks up the static setWebContentsDebuggingEnabled by reflection and calls it
                // with a null receiver.
                Method m = Class.forName("android.webkit.WebView").getMethod("setWebContentsDebuggingEnabled",
                        new Class[]{boolean.class});
                if (m != null) {
                    m.setAccessible(true);
                    // Passes true only when the installed app has FLAG_DEBUGGABLE set. Any
                    // exception is swallowed, which leaves the WebView default in place.
                    m.invoke(null, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                }
            } catch (Exception e) {
            }
        }

        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        // Turns off wide-viewport and overview scaling, so the page lays out at device width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Exposes TalroToJsInterface to page script as window.talrotoSDK. Only its
        // @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(new TalroToJsInterface(), "talrotoSDK");
        setWebViewClient();
        setWebChromeClient();

        // This is the last text-zoom call, so 120 is the value in effect, not the 100 set earlier.
        mWebView.getSettings().setTextZoom(120);
        mWebView.getSettings().getTextZoom();
    }

    /**
     * 角色数据解析
     *
     * @param roleData
     */
    private HashMap<String, String> parseRoleData(String roleData) {
        //游戏给出的角色原始数据
        printlnlog("The original character data given by the game :" + roleData);
        // Builds the role map from the game's JSON. roleName and roleLevel are required, since
        // getString and get throw when they are missing. The catch then returns whatever was
        // filled so far. Invalid JSON gives an empty map, and a missing roleName leaves at most
        // action and roleId. Example: {"roleName":"A","roleLevel":5} gives roleId "", roleLevel
        // "5", serverId "1" and serverName "1".
        HashMap<String, String> roleMap = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(roleData);
            // action is stored only when present, so reportUserInfo can tell an absent action by
            // getting null.
            if (jsonObject.has("action")) roleMap.put("action", jsonObject.optString("action"));
            roleMap.put("roleId", jsonObject.optString("roleId"));
            roleMap.put("roleName", jsonObject.getString("roleName"));
            // get(...).toString() accepts roleLevel as a number or a string. For example, 5 and
            // "5" both give "5".
            roleMap.put("roleLevel", jsonObject.get("roleLevel").toString());
            // serverName falls back to the serverId when it is missing or empty. For example,
            // {"serverId":"7"} gives serverName "7".
            String serverId = jsonObject.optString("serverId","1");
            roleMap.put("serverId", serverId);
            String serverName = jsonObject.optString("serverName", "");
            if(TextUtils.isEmpty(serverName)){
                roleMap.put("serverName", serverId);
            }else{
                roleMap.put("serverName", serverName);
            }
            // The remaining keys are optional, and each defaults to the literal shown when absent.
            roleMap.put("balance", jsonObject.optString("balance", "0"));
            roleMap.put("vip", jsonObject.optString("vip", "0"));
            //游戏中的帮会名称
            roleMap.put("partyName", jsonObject.optString("partyName", "0"));
            roleMap.put("extra", jsonObject.optString("extra", "0"));
            //游戏中本角色的创建时间，Unix时间戳，精确到秒；没有传: -1
            roleMap.put("timeCreate", jsonObject.optString("timeCreate", "-1"));
            //游戏中玩家角色的最后升级时间，Unix时间戳，精确到秒；没有传：-1
            roleMap.put("timeLevelUp", jsonObject.optString("timeLevelUp", "-1"));
            //游戏中玩家角色的总战斗力；没有传：-1
            roleMap.put("power", jsonObject.optString("power", "-1"));
            //主角色当前的职业编号;如果没有，则传-1
            roleMap.put("careerLevel", jsonObject.optString("careerLevel", "-1"));
            //游戏中，玩家副角色的编号,如果没有，则传-1
            roleMap.put("roleType", jsonObject.optString("roleType", "-1"));
            //角色性别
            roleMap.put("roleSex", jsonObject.optString("roleSex", ""));
            //游戏中国家、阵营等编号,如果没有，传递-1
            roleMap.put("campId", jsonObject.optString("campId", "-1"));
            //游戏中国家、阵营等名称
            roleMap.put("campName", jsonObject.optString("campName", ""));
            //游戏中帮会ID号；如果没有，传递-1
            roleMap.put("partyId", jsonObject.optString("partyId", "-1"));
            //游戏中帮会等级;如果没有，传递-1
            roleMap.put("partyRank", jsonObject.optString("partyRank", "-1"));
            //游戏中帮会称谓，帮会会长、副会长等
            roleMap.put("partyPosition", jsonObject.optString("partyPosition", ""));
            //游戏中元宝、钻石、金币等货币总量,如果没有，传递0
            roleMap.put("currencyTotal", jsonObject.optString("currencyTotal", "0"));
            //游戏中玩家所属服务器编号，如果没有，传递-1
            roleMap.put("prefectureId", jsonObject.optString("prefectureId", "-1"));
            //游戏中玩家所属服务器名
            roleMap.put("prefectureName", jsonObject.optString("prefectureName", ""));
        } catch (Exception e) {
            e.printStackTrace();
            // The parse error goes to the log only, and the caller still receives the map.
            LogUtil.e("角色信息解析失败：" + e.getMessage());
        }
        return roleMap;
    }


    /**
     * 退出
     */
    private void exit() {
        // Asks the SDK to confirm the exit. Only on success does System.exit end the process with
        // status 1.
        TalroToGameSDK.getInstance().exit(H5GameActivity.this, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                System.exit(1);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                printlnlog("exit--->" + "code:" + code + ";msg:" + msg);
            }
        });
    }

    /**
     * 广告退出
     */
    private void exitSDK() {
        // Shows an interstitial ad first, then exits whether the ad fails or is closed.
        TalrotoGGSdk.getInstance().showInterstitialAd(this, new OnWkInerAdListener() {
            @Override
            public void onAdFailed(int code, String error) {
                super.onAdFailed(code, error);
                exit();
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                exit();
            }
        });
    }

    private void setWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            //监听加载进行的情况，如进度等
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar tracks load progress. It hides at 100 and shows again for any lower
                // value, so each new load brings it back.
                if (webview_pb != null) {
                    webview_pb.setProgress(newProgress);
                    if (newProgress == 100) {
                        webview_pb.setVisibility(View.GONE);
                    } else {
                        webview_pb.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private String getRequestUrl() {
        // The page URL handed to mGameWebViewClient for every intercepted request.
        return FINAL_H5_URL;
    }

    // 设置H5 Client
    private void setWebViewClient() {
        // mWebViewClient is a field initialised when the object is built, so it already exists
        // when onCreate reaches here.
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * H5 游戏界面背景
     */
    private void showBackground() {
        // The local page shown before login and after logout.
        mWebView.loadUrl("file:///android_asset/game_background.html");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's page activity and forwards the pause to the SDK.
        mWebView.onPause();
        TalroToGameSDK.getInstance().onPause(this);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView and forwards the resume to the SDK, mirroring onPause.
        mWebView.onResume();
        TalroToGameSDK.getInstance().onResume(this);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sends resource requests and page-finished events to mGameWebViewClient, keeps http and https
     * navigation inside the WebView, and replaces the page with a local error page on load errors.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // A null ResourceResponse lets the WebView fetch the resource itself.
            ResourceResponse resourceResponse = mGameWebViewClient.shouldInterceptRequest(getRequestUrl(), url);
            if (resourceResponse == null) {
                return null;
            } else {
                // Without headers, the three-argument constructor is used, which works on every
                // API level.
                if (resourceResponse.responseHeaders == null) {
                    return new WebResourceResponse(resourceResponse.contentType,
                            resourceResponse.charset,
                            resourceResponse.inputStream);
                }
                WebResourceResponse answer = null;
                // The constructor with status and headers exists only from API 21. Below that,
                // answer stays null and the WebView loads the resource normally.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    answer = new WebResourceResponse(resourceResponse.contentType,
                            resourceResponse.charset,
                            200, "OK",
                            resourceResponse.responseHeaders,
                            resourceResponse.inputStream);
                }
                return answer;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            printlnlog("-----onPageFinished---------->" + url);
            // Passes the finished page on so that mGameWebViewClient can act on it.
            mGameWebViewClient.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                // Returning false lets the WebView handle the navigation itself.
                return false;
            }
            /**
             * 确保加载的是最新的资源
             */
            mWebView.clearCache(true);
            try {
                // Schemes other than http and https are handed to the system with ACTION_VIEW. If
                // no app handles one, startActivity throws, and the catch still returns true so
                // the WebView does not try to load it.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
            printlnlog("shouldOverrideUrlLoading--->：" + url);
            // http and https URLs load in this same WebView. Returning true stops the WebView from
            // also loading the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            printlnlog("errorCode：" + errorCode + "\ndescription:" + description + "\nfailingUrl:" + failingUrl);
            // Replaces the failing page with the local error page and tells the user with a toast.
            mWebView.loadUrl("file:///android_asset/error.html");
            ToastUtils.showToast(H5GameActivity.this, "页面展示错误！！");

        }
    };


    /**
     * 拼接H5游戏链接参数
     */
    private String getH5GameUrl(String url, String cchid, String appid, String accesstoken, String app_cch_id) {
        // The toast does not stop the build, so the parameters are still appended below.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(this, "未配置游戏连接！！");
        }
        StringBuilder gameUrl = new StringBuilder();
        if (url != null && url.contains("?")) {
            gameUrl.append(url).append("&");
        } else {
            gameUrl.append(url).append("?");
        }
        gameUrl.append(String.format("cchid=%s&appid=%s&app_cch_id=%s&access_token=%s", cchid, appid, app_cch_id, accesstoken));
        // Logs the base URL passed in, not the finished one.
        printlnlog("game-url:" + url);
        return gameUrl.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles Back only on ACTION_DOWN and consumes it. Both branches call exit(), so Back
        // never walks the WebView history. The canGoBack check only adds a log line.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                printlnlog(" mWebview.canGoBack():" + mWebView.canGoBack());
                if (mWebView != null && mWebView.canGoBack() && !mWebView.getUrl().endsWith(FINAL_H5_URL)) {
                    printlnlog("当前加载的页面：" + mWebView.getUrl());
                    exit();
                } else {
                    exit();
                }
                return true;
            }
        }
        // Returning false for other keys leaves them unhandled here.
        return false;
    }

    private void printlnlog(String content) {
        Log.i(TAG, "" + content);
    }

    /**
     * The methods page script calls through window.talrotoSDK. They run on a WebView background
     * thread, and most of them parse any JSON there and then post a Message to mHandler.
     */
    class TalroToJsInterface {

        @JavascriptInterface
        public void login() {
            Message message = new Message();
            message.what = H5_SDK_LOGIN;
            // No payload. handleMessage calls loginSDK, which ignores the request if already
            // logged in.
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void createRoleInfo(String roleData) {
            Message message = new Message();
            message.what = H5_SDK_CREATE_ROLE;
            // Parsing happens on the bridge thread before the post. The map is never null, even
            // after a parse error.
            message.obj = parseRoleData(roleData);
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void enterRoleInfo(String roleData) {
            Message message = new Message();
            message.what = H5_SDK_ENTER_GAME;
            // Same as createRoleInfo, but routed as H5_SDK_ENTER_GAME.
            message.obj = parseRoleData(roleData);
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void updateRoleInfo(String roleData) {
            Message message = new Message();
            message.what = H5_SDK_ROLE_UPDATE;
            // Same pattern, routed as H5_SDK_ROLE_UPDATE.
            message.obj = parseRoleData(roleData);
            mHandler.sendMessage(message);
        }

        /**
         * 角色上报，根据action判断是创建角色、进入游戏等
         *
         * @param roleData
         */
        @Deprecated
        @JavascriptInterface
        public void reportUserInfo(String roleData) {
            Message message = new Message();
            HashMap<String, String> parseRoleData = parseRoleData(roleData);
            // action "1" creates a role, "2" enters the game and "3" updates the role. A missing
            // action shows a toast and sends nothing. Any other value leaves what at 0, which the
            // handler ignores.
            String action = parseRoleData.get("action");
            if (action == null) {
                ToastUtils.showToast(H5GameActivity.this, "角色信息上报错误！！");
                return;
            }
            if (action.equals("1")) {
                message.what = H5_SDK_CREATE_ROLE;
            } else if (action.equals("2")) {
                message.what = H5_SDK_ENTER_GAME;
            } else if (action.equals("3")) {
                message.what = H5_SDK_ROLE_UPDATE;
            }
            message.obj = parseRoleData;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void pay(String payData) {
            printlnlog("原始数据：" + payData);
            try {
                // dmoney, doid, drid, drname, drlevel, dsid, dsname, productId, productName and
                // productDesc are required. Any that is missing or unparsable throws, shows the
                // toast, and posts no message. For example, "dmoney":"6.00" becomes 6.0f, and
                // drlevel accepts 3 or "3".
                JSONObject jsonObject = new JSONObject(payData);
                MPayInfo mPayInfo = new MPayInfo();
                mPayInfo.setDmoney(Float.parseFloat(jsonObject.getString("dmoney")));
                mPayInfo.setDoid(jsonObject.getString("doid"));
                mPayInfo.setDrid(jsonObject.getString("drid"));
                mPayInfo.setDrname(jsonObject.getString("drname"));
                mPayInfo.setDrlevel(jsonObject.getInt("drlevel"));
                mPayInfo.setDsid(jsonObject.getString("dsid"));
                mPayInfo.setDsname(jsonObject.getString("dsname"));
                mPayInfo.setRoleType(jsonObject.optString("roleType","-1"));
                //游戏中玩家角色性别；如果没有：-1
                mPayInfo.setRoleGender(jsonObject.optString("roleGender","-1"));
                //游戏中帮会ID号；如果没有：-1
                mPayInfo.setPartyId(jsonObject.optString("partyId","-1"));
                //游戏中帮会名称；如果没有：-1
                mPayInfo.setPartyName(jsonObject.optString("partyName","-1"));
                //游戏中帮会等级；如果没有：-1
                mPayInfo.setPartyRank(jsonObject.optString("partyRank","-1"));
                // The quantity is fixed at 1 whatever the page sends.
                mPayInfo.setProductNum(1);
                mPayInfo.setProductId(jsonObject.getString("productId"));
                mPayInfo.setProductName(jsonObject.getString("productName"));
                mPayInfo.setProductDesc(jsonObject.getString("productDesc"));
                //支付自定义参数
                mPayInfo.setDext(jsonObject.optString("dext",""));
                Log.i(TAG, "支付参数：" + payData);
                Message message = new Message();
                message.what = H5_SDK_PAY;
                message.obj = mPayInfo;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(H5GameActivity.this, "下单参数解析出错！！");
            }
        }


        @JavascriptInterface
        public void showAdvert(final int type, final String roleInfo, final String callbackId) {
            //游戏主动触发
            runOnUiThread(() -> {
                        showAd(type, roleInfo, callbackId);
                    }
            );

        }


        /**
         * 注销账号
         */
        @JavascriptInterface
        public void logout() {
            printlnlog("游戏点击了注销");
            Message message = new Message();
            // handleMessage runs logoutSDK on the main thread, and a successful logout starts a
            // fresh login.
            message.what = H5_SDK_LOGOUT;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Calls the page's global output(content). JSONObject.quote turns the content into a JS string
     * literal, so quotes and backslashes cannot break the script. The call hops to the main thread
     * because evaluateJavascript must run there, and the result is ignored.
     */
    private void outPut(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 参数转义为JS字符串字面量
                mWebView.evaluateJavascript("javascript:output(" + JSONObject.quote(content) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
    }


    //--------------------生命周期-------------------------------------
    @Override
    protected void onStart() {
        super.onStart();
        // onStart, onRestart and the result callbacks below each forward the event to the game SDK
        // singleton.
        TalroToGameSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TalroToGameSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the SDK so that screens it starts from this activity can get
        // their answers.
        TalroToGameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission results to the SDK.
        TalroToGameSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * -----------------------下方广告操作--------------
     */
    private void initAdSdk() {
        // The ad containers are resolved here, after the game SDK init succeeds. Before that, both
        // fields are null.
        mBannerView = findViewById(LayoutUtil.getIdByName("sim_banner_contain", "id", H5GameActivity.this));
        mSplashView = findViewById(LayoutUtil.getIdByName("sim_splash_contain", "id", H5GameActivity.this));
        TalrotoGGSdk.getInstance().initGGSDK(this, new OnWkInitListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                writeLog("广告SDK初始化成功！");
            }

            @Override
            public void onFail(int code, String msg) {
                writeLog("广告初始化失败，code:" + code + ";error:" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending bridge messages and the delayed login so that none of them reach the
        // WebView after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mWebView.destroy();
        super.onDestroy();
        // The ad SDK is torn down after super.onDestroy.
        TalrotoGGSdk.getInstance().onDestroy();
    }

    /**
     * type 1 is splash, 2 is rewarded video, 3 is banner and 4 is interstitial. Any other type
     * does nothing and never answers callbackId.
     */
    private void showAd(int type, String roleInfo, String callbackId) {
        /*
            1 开屏广告
            2 激励视频广告
            3 横幅广告
            4 插屏广告
         */
        Log.i(TAG, "type:" + type + ";callbackId:" + callbackId);
        Log.i(TAG, "roleInfo:" + roleInfo);
        if (type == 1) {
            //开屏广告
            TalrotoGGSdk.getInstance().showSplashAd(H5GameActivity.this, new OnWkSplashAdListener() {
                @Override
                public void onAdReady(View contentView) {
                    // Stores the view so closeSplashAdView can remove it, shows it, and reports
                    // success as soon as it is ready.
                    adView = contentView;
                    showSplashAdView();
                    onAdSuccess(callbackId);
                }

                @Override
                public void onAdClose() {
                    writeLog("onAdClose-点击跳过");
                    // Skipping and timing out both just remove the splash view. The page is not
                    // told.
                    closeSplashAdView();
                }

                @Override
                public void onAdTimeOver() {
                    writeLog("闪屏广告播放完毕");
                    closeSplashAdView();
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    super.onAdFailed(code, msg);
                    // Failure is reported to the page with the SDK's code and message.
                    onAdFail(callbackId, code, msg);
                }
            });
        } else if (type == 2) {
            TalrotoGGSdk.getInstance().showRewardVideoAd(H5GameActivity.this, new OnWkRewardVideoListener() {
                //已发放奖励时，关闭广告不再回调失败
                private boolean rewarded;

                @Override
                public void onAdReward(Bundle bundle) {
                    //广告回调
                    rewarded = true;
                    onAdSuccess(callbackId);
                    outPut("播放激励视频成功，发放奖励...");
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    // Failure shows a toast and also reports the code and message to the page.
                    super.onAdFailed(code, msg);
                    ToastUtils.showToast(H5GameActivity.this, "广告播放失败,请稍后再试...");
                    onAdFail(callbackId, code, msg);
                }

                @Override
                public void onAdClose() {
                    // Closing the ad before onAdReward fires counts as a failure for the page.
                    if (!rewarded) {
                        onAdFail(callbackId, -1, "跳过广告");
                    }
                }
            });
        } else if (type == 3) {
            //横幅
            TalrotoGGSdk.getInstance().showBannerAd(H5GameActivity.this, new OnWkBannerAdListener() {
                @Override
                public void onAdReady(View contentView) {
                    outPut("banner广告展示成功...");
                    // Replaces any earlier banner in the container. Success goes to the page
                    // later, from onAdShow.
                    if (mBannerView != null) {
                        mBannerView.removeAllViews();
                        if (contentView != null) {
                            mBannerView.addView(contentView);
                        }
                    }
                }

                @Override
                public void onAdClose() {
                    super.onAdClose();
                }

                @Override
                public void onAdShow() {
                    writeLog("banner广告展示中...");
                    // The banner's success reply to the page is sent here, when the ad shows, not
                    // when it becomes ready.
                    onAdSuccess(callbackId);
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    super.onAdFailed(code, msg);
                    onAdFail(callbackId, code, msg);
                }
            });
        } else if (type == 4) {
            // For an interstitial, only failure is reported to the page, so success sends no
            // callback.
            TalrotoGGSdk.getInstance().showInterstitialAd(H5GameActivity.this, new OnWkInerAdListener() {
                @Override
                public void onAdFailed(int code, String error) {
                    super.onAdFailed(code, error);
                    onAdFail(callbackId, code, error);
                }
            });
        }

    }


    /**
     * 显示开屏广告
     */
    private void showSplashAdView() {
        // Nothing happens unless onAdReady stored a view. Removing old children first keeps a
        // single ad in the container.
        if (adView != null) {
            Log.i(TAG, "---------showSplashAdView-------------" );
            mSplashView.setVisibility(View.VISIBLE);
            mSplashView.removeAllViews();
            mSplashView.addView(adView);
        }
    }


    /**
     * 关闭开屏广告
     */
    private void closeSplashAdView() {
        Log.i(TAG, "adView:" + adView);
        // Clearing adView makes a second close, such as onAdClose followed by onAdTimeOver, do
        // nothing.
        if (adView != null) {
            adView.setVisibility(View.GONE);
            mSplashView.removeAllViews();
            mSplashView.setVisibility(View.GONE);
            adView = null;
        }
    }


    /**
     * H5广告回调：成功
     */
    private void onAdSuccess(String callbackId) {
        // Code 0 means success to the page.
        responseAdResult(callbackId, "{\"code\":0,\"msg\":\"success\"}");
    }


    /**
     * H5广告回调：失败
     */
    private void onAdFail(String callbackId, int code, String errorMsg) {
        // quote escapes the message. For example, code 3 with "no fill" gives {"code":3,"msg":"no
        // fill"}.
        responseAdResult(callbackId, "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(errorMsg) + "}");
    }


    /**
     * H5广告回调
     */
    private void responseAdResult(String callbackId, String res) {
        Log.i(TAG, "回调广告结果:" + callbackId + ";res:" + res);
        // Without a callback id, the page gets no reply at all.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        runOnUiThread(()->{
            // 参数转义为JS字符串字面量
            String script = "javascript:jl_game.showAdvertCallback(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(res) + ")";
            com.talroto.sdk.video.utils.Log.i(script);
            mWebView.evaluateJavascript(script
                    , new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i(TAG, "result:" + value);
                        }
                    });
        });

    }


}
