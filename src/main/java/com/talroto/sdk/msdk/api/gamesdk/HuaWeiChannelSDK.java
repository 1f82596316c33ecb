/*
 * Connects the Platform base class to Huawei's HMS game, account and in-app purchase services.
 * initPlatform starts the JosApps client, then checks for updates and shows the buoy.
 * loginPlatform tries a silent sign-in, falls back to the sign-in screen, fetches the game player
 * and hands it to the base loginSuccessCallback, which then starts the IAP environment check.
 * payPlatform records the product, order and notify URL and first looks for pending owned
 * purchases; if none exist it opens the purchase page. Results from the sign-in, pay-protocol and
 * purchase screens come back through onActivityResult, which dispatches on the request code.
 * Verified receipts go to the server and are then consumed.
 */
package com.talroto.sdk.msdk.api.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.talroto.sdk.http.api.ExtHttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.listener.ExtCallback;
import com.talroto.sdk.msdk.api.Platform;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.EncodeUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.app.GameUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiChannelSDK extends Platform{
    private static final String TAG = TAG_PLATFORM  + "_huawei::";

    /**
     * Set by payPlatform and used for every payment outcome. It is null until the first payment,
     * so each use is guarded by a null check.
     */
    private SDKResultListener payListener;

    /**
     * The init context cast to an Activity. Silent sign-in, the update dialog check and the
     * post-login IAP check all use it, so initPlatform must run before loginPlatform.
     */
    private Activity initActivity;

    /**
     * Assigned only when silent sign-in fails and the explicit sign-in screen is launched. logout
     * calls signOut only when this is non-null.
     */
    private AccountAuthService mAccountAuthService;
    /**
     * Shared by the explicit sign-in screen and the IAP "not signed in" resolution in
     * isBillingSupported. Both results land in the same onActivityResult branch, which parses the
     * result as an account sign-in.
     */
    private static final int REQ_CODE_LOGIN = 10000;

    //支付相关参数
    // 标识当前账号是否支持IAP
    private boolean mIsBillingSupported = false;
    // 通信请求码
    private static final int PAY_PROTOCOL_INTENT = 3001;
    /**
     * PAY_PROTOCOL_INTENT is the request code for the agreement or sign-in resolution raised by
     * dealIAPFailed. PAY_INTENT is the request code for the purchase page and routes its result to
     * handlePayResult.
     */
    private static final int PAY_INTENT = 3002;
    /**
     * These values are the state argument of consumePurchase and pick what happens after a
     * consume. sendNotice passes CONSUME_CALLBACK during a payment, which reports to payListener.
     * Otherwise it passes CONSUME_TIP, which shows a toast on success.
     */
    private static final int CONSUME_TIP = 1;
    private static final int CONSUME_NO_DEAL = 2;
    private static final int CONSUME_SHOW_DIALOG = 3;
    private static final int CONSUME_CALLBACK = 4;

    /**
     * Used as the fallback when the "returnCode" extra is missing in onActivityResult, and as a
     * case label in dealIAPFailed.
     */
    private static final int DEFAULT_VALUE = -1;

    /**
     * Used here only to report the product-info error in handlePayResult. sendNotice builds its
     * own instance.
     */
    private ExtHttpManager httpManager;
    //商品ID
    private String productID;
    /**
     * Base64 X.509 RSA key read from channel config and used by doCheck. If it is empty, every
     * signature check returns false.
     */
    private String publicKey;
    private String notifyUrl;

    /**
     * Set true by payPlatform and set false only by isBillingSupported. It decides whether
     * getPurchases opens the purchase page, whether failures reach payListener, and which consume
     * mode sendNotice picks. It is read when async callbacks fire, not when the calls are made.
     */
    private boolean mIsPay = false;
    /**
     * Taken from MPayInfo.getMoid in payPlatform and packed into the developer payload.
     * onActivityResult also checks it to confirm a payment was prepared before retrying the
     * purchase.
     */
    private String orderId;
    private String accessToken;


    /**
     * The constructor reads publicKey and creates the HTTP helper. initPlatform reads the key
     * again.
     */
    public HuaWeiChannelSDK(Context context, InitParams params, SDKResultListener listener) {
        super(context, params, listener);
        publicKey = getChannelConfig(context, "publicKey");
        httpManager = new ExtHttpManager(context);
    }

    @Override
    protected void initPlatform(Context context, SDKResultListener sdkResultListener) {
        LogUtil.noDebug(TAG + "开始调用SDK初始化");
        initActivity = (Activity) context;
        publicKey = getChannelConfig(context, "publicKey");
        AccountAuthParams authParam = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient((Activity) context);
        ResourceLoaderUtil.setmContext(context);
        // The anti-addiction callback ends the process at once when the HMS limit triggers.
        Task<Void> initTask= appsClient.init(new AppParams(authParam,new AntiAddictionCallback() {
            @Override
            public void onExit() {
                LogUtil.noDebug(TAG + "触发防沉迷限制，游戏退出 ");
                System.exit(0);
            }
        }));
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.noDebug(TAG + "华为sdk init 成功");
                // On success the code starts the update check (answered in UpdateCallBack), shows
                // the buoy through onResume, and then reports success with an empty Bundle.
                JosApps.getAppUpdateClient(initActivity).checkAppUpdate(initActivity, new UpdateCallBack());
                onResume(initActivity);
                sdkResultListener.onSuccess(new Bundle());
            }
        });

        initTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.noDebug(TAG + "华为sdk init 失败！！");
                e.printStackTrace();
                // Only ApiException codes get special handling. A 7401 ends the process, as the
                // log explains. A 907135003 restarts initPlatform and returns without calling the
                // listener; that listener is answered only when a later attempt ends. Every other
                // outcome, 907135000 included, falls through to the 209 failure.
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    if (rtnCode == 7401) {
                        LogUtil.noDebug(TAG + "用户未同意华为联运隐私协议，游戏推出 ");
                        System.exit(0);
                    }
                    if (rtnCode == 907135000) {
                        Log.e(TAG, "参数错误，请检查相关参数");
                    } else if (rtnCode == 907135003) {
                        // 重新初始化
                        Log.i(TAG, "devuser.......");
                        initPlatform(context, sdkResultListener);
                        return;
                    }
                }
                sdkResultListener.onFail(209,"华为sdk init 失败了");
            }
        });
    }

    private void showTipsAfterFailInitByHMScore() {
        System.exit(0);
    }

    /**
     * Builds the login payload from the player plus the ID token and passes it on the UI thread to
     * the base loginSuccessCallback. When that callback answers, isBillingSupported runs on
     * initActivity, which starts the IAP environment check and the pending-purchase sweep.
     */
    private void loginToServer(Player player, String idToken){
        //玩家展示名
        final String displayName = player.getDisplayName();
        //openId
        final String openId = player.getOpenId();
        //unionid
        final String unionId = player.getUnionId();
        //AccessToken
        final String accessToken = player.getAccessToken();

        String result = "displayName:" + displayName + "\nopenId:" + openId + "\nunionId:" + unionId;
        LogUtil.noDebug(TAG + result);
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("displayName", displayName);
                map.put("openId", openId);
                // An MD5 of openId is sent next to the raw value.
                map.put("openIdMD5", EncodeUtil.Md5(openId));
                map.put("unionId", unionId);
                map.put("accessToken", accessToken);
                map.put("idToken", idToken);
                loginSuccessCallback(context, GameUtils.mapToJson(map), loginListener, new MLoginListener() {
                    @Override
                    public void data(String data, String info) {
                        Log.i(TAG, "data: "+data);
                        Log.i(TAG, "info:"+info);
                        isBillingSupported(initActivity);
                    }
                } );

            }
        });
    }

    /**
     * 判断该玩家是否处于华为IAP支持的环境，用于支付
     */
    private void isBillingSupported(final Activity activity) {
        // mIsPay is cleared so the sweep that follows treats owned purchases as recovered orders.
        // In that mode it shows a toast after consuming, never opens the purchase page and never
        // calls payListener.
        LogUtil.noDebug(TAG + "检测用户登录的华为账号是否再华为IAP支持的范围内");
        mIsPay = false;
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                LogUtil.noDebug(TAG + "HUAWEI result.getReturnCode() ==" + result.getReturnCode());
                // Obtain the execution result.
                if (result.getReturnCode() != 0){
                    //returnCode为0表示支持华为IAP
                    return;
                }
                mIsBillingSupported = true;
                getPurchases(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A non-IAP exception is only logged and the support flag is left as it was.
                if (!(e instanceof IapApiException)) {
                    LogUtil.e(e.getMessage());
                    return;
                }
                IapApiException apiException = (IapApiException) e;
                Status status = apiException.getStatus();
                int returnCode = status.getStatusCode();
                switch (returnCode) {
                    // For 60050 the resolution screen uses REQ_CODE_LOGIN, so its result is
                    // handled by the login branch of onActivityResult. For 60054 the flag is
                    // cleared, and payPlatform then shows only a toast.
                    case 60050:
                        // 未登录华为帐号，拉起登录
                        LogUtil.noDebug(TAG + "HUAWEI status.getStatusCode() == 60050");
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, REQ_CODE_LOGIN);
                            } catch (IntentSender.SendIntentException exp) {
                                LogUtil.noDebug(TAG + "HUAWEI " + exp);
                            }
                        }
                        break;
                    case 60054:
                        LogUtil.noDebug(TAG + "HUAWEI 当前服务地不支持IAP");
                        mIsBillingSupported = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取华为账号参数
     */
    public AccountAuthParams getHuaweiIdParams(){
        // Uses the default game sign-in parameters plus an ID-token request, so the AuthAccount
        // returned by both sign-in paths carries the token that loginToServer forwards.
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setIdToken().createParams();
    }

    /**
     * 获取当前玩家
     */
    private void getCurrentPlayer(final Activity activity, final String idToken){
        // Fetches the current game player and passes it with the token to loginToServer. Every
        // failure is reported through loginListener with code 207. Codes 7400 and 7018 get the
        // "initialize first" message; other ApiExceptions get "rtnCode:" plus the code.
        LogUtil.noDebug(TAG + "华为登陆成功");
        PlayersClient playersClient = Games.getPlayersClient(activity);

        Task<Player> task = playersClient.getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                loginToServer(player, idToken);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String result = "华为账号登陆失败！";
                
                if(e instanceof ApiException){
                    result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    LogUtil.noDebug(TAG + result);
                    if (7400 == ((ApiException) e).getStatusCode() || 7018 == ((ApiException) e).getStatusCode()) {
                        LogUtil.noDebug(TAG + "未初始化");
                        loginListener.onFail(207,"请先初始化后再进行登录");
                        return;
                    }
                }
                loginListener.onFail(207,result);
            }
        });
    }

    @Override
    protected void loginPlatform(final Context context, final SDKResultListener sdkResultListener) {
        // Stored first because the sign-in callbacks, getCurrentPlayer and onActivityResult all
        // report through loginListener.
        this.loginListener = sdkResultListener;
        LogUtil.noDebug(TAG + "开始调用华为SDK的登录");
        // Silent sign-in goes through initActivity rather than the context argument, so it depends
        // on initPlatform having run.
        final Task<AuthAccount> authAccountTask = AccountAuthManager.getService(initActivity, getHuaweiIdParams()).silentSignIn();
        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Log.i(TAG, "onSuccess: 静默登陆成功！！"+authAccount.toString());
                // Concatenating with "" turns a null ID token into the text "null" instead of
                // passing null on.
                getCurrentPlayer((Activity) context, authAccount.getIdToken()  + "");
            }
        });
        authAccountTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Only an ApiException falls back to the sign-in screen; its result comes back
                // through onActivityResult with REQ_CODE_LOGIN. Any other exception ends the login
                // with code 207.
                if (exception instanceof ApiException) {
                    // 静默登录失败，改为显式登录
                    mAccountAuthService = AccountAuthManager.getService(context, getHuaweiIdParams());
                    ((Activity)context).startActivityForResult(mAccountAuthService.getSignInIntent(), REQ_CODE_LOGIN);
                } else {
                    loginListener.onFail(207,"华为自动登陆失败！");
                }

            }
        });

    }

    @Override
    public void logout(Context context, final SDKResultListener sdkResultListener) {
        // Runs the base logout first. OnCompleteListener fires whether signOut succeeded or
        // failed, so the listener always gets onSuccess once signOut completes, and right away
        // when no auth service exists.
        super.logout(context, sdkResultListener);
        LogUtil.noDebug(TAG + "开始调用SDK的登出 ");
        if(mAccountAuthService != null) {
            Task<Void> signOutTask = mAccountAuthService.signOut();
            signOutTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    LogUtil.noDebug(TAG +  "signOut complete");
                    sdkResultListener.onSuccess(new Bundle());
                }
            });
        } else {
            sdkResultListener.onSuccess(new Bundle());
        }
    }

    @Override
    protected void payPlatform(Context context, MPayInfo payInfo, String extendParams, SDKResultListener sdkResultListener) {
        // The listener is stored before the support check. When IAP is not supported, only a toast
        // appears and this listener is not called.
        this.payListener = sdkResultListener;

        //第一步，判断当前账号是否支持IAP，不支持则直接提示
        if(!mIsBillingSupported){
            Toast.makeText(context, "当前服务地不支持IAP", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtil.noDebug(TAG + "支付");
        //进支付之前先查询是否有未消耗的订单，有则先补单，没有再拉起购买界面
        mIsPay = true;
        //productIdType为1时使用商品ID，否则使用单价作为商品ID
        String productIdType = getChannelConfig(context, "productIdType");
        // A productIdType of "1", compared case-insensitively, uses the configured product ID.
        // Otherwise the price is cast to int and truncated, so 6.0 and 6.99 both become the ID
        // "6".
        if (!TextUtils.isEmpty(productIdType) && productIdType.equalsIgnoreCase("1")) {
            productID = payInfo.getProductId();
        } else {
            productID = "" + (int) payInfo.getDmoney();
            LogUtil.i("使用单价作为商品ID");
        }



        orderId = payInfo.getMoid();
        accessToken = payInfo.getAccess_token();

        // notifyUrl is read from the "notifyUrl" key of extendParams. If parsing fails, the field
        // keeps whatever value it held before.
        try {
            notifyUrl = new JSONObject(extendParams).getString("notifyUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pending purchases are checked before buying; getPurchases opens the purchase page only
        // when none are owned.
        getPurchases((Activity) context);
    }

    /**
     * 支付第一步，查询！！查询华为那边，当前账号是否有需要处理的单（僵尸单）
     */
    private void getPurchases(final Activity activity) {
        // Queries owned purchases with price type 0, the same type the purchase request uses, so
        // the query covers the products this class sells.
        LogUtil.noDebug(TAG + "查询华为掉单情况....");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A null result returns silently, so a payment in progress gets no callback on
                // this path.
                if (result == null) {
                    return;
                }
                LogUtil.noDebug(TAG + "HUAWEI getErrMsg == "+result.getErrMsg());
                LogUtil.noDebug(TAG + "HUAWEI getReturnCode == " + result.getReturnCode());
                // A non-zero return code ends a payment in progress with 208. During the
                // post-login sweep, processing continues to the list checks.
                if(result.getReturnCode() != 0 && mIsPay && payListener != null){
                    payListener.onFail(208, "支付失败");
                    return;
                }

                // A null list returns with no callback in either mode.
                if (result.getInAppPurchaseDataList() == null) {
                    return;
                }
                //有掉单则补单处理，没有就在支付时直接拉起华为购买界面
                if(result.getInAppPurchaseDataList().size() > 0) {
                    // The data and signature lists are read by the same index. Entries whose
                    // signature fails are skipped. Those in purchase state 0 are sent to the
                    // server. During a payment, this branch does not open the purchase page: the
                    // payment ends through sendNotice and consumePurchase, so each recovered order
                    // that is consumed reports payListener.onSuccess.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        if (!doCheck(inAppPurchaseData, inAppSignature)) {
                            Log.e(TAG, "签名认证失败！！！");
                            continue;
                        }
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            LogUtil.noDebug(TAG + "当前订单状态 == " + purchaseState);
                            // 状态为0的订单通知服务器补单
                            if (purchaseState == 0) {
                                sendNotice(activity, inAppPurchaseData, inAppSignature);
                            }

                        } catch (JSONException e) {
                            //支付出现异常
                            LogUtil.e("支付流程失败：" + e.getMessage());
                        }

                    }
                }else{
                    // The purchase page opens only when nothing is owned and a payment is in
                    // progress.
                    if(mIsPay) {
                        getBuyIntentWithPrice(activity);
                    }

                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The IAP status code is only logged. A payment in progress is reported as failed
                // with 208.
                if(e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    int returnCode = apiException.getStatusCode();
                    LogUtil.noDebug(TAG + "HUAWEI returnCode " + returnCode);
                }
                if(mIsPay) {
                    if (payListener != null) {
                        payListener.onFail(208, "支付失败");
                    }
                }
            }
        });
    }

    /**
     * 支付第二步，创建购买请求，拉起华为支付页
     * 下面主要是createPurchaseIntent方法。
     */
    public void getBuyIntentWithPrice(final Activity activity) {
        // Builds the purchase request from productID, orderId and notifyUrl as set by payPlatform,
        // and opens the HMS payment page.
        LogUtil.noDebug(TAG + "支付 ---> getBuyIntentWithPrice");
        PurchaseIntentReq req = new PurchaseIntentReq();
        // Set productId. The value is the unique ID (SKU ID) of the product in IAP.
        req.setProductId(productID);
        Log.i(TAG, "getBuyIntentWithPrice: 商品ID："+ productID);
        req.setPriceType(0);
        // 透传 订单号#回调地址，补单时用于取回回调地址
        req.setDeveloperPayload(Base64.encodeToString((orderId+"#"+notifyUrl).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                LogUtil.noDebug(TAG + "支付 ---> dealSuccess");
                // Calling startResolutionForResult from an activity initiates payment process.
                startActivityForResult(activity, result.getStatus(),PAY_INTENT);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // IAP exceptions pass their status to dealIAPFailed so a resolution can be
                // offered. Any other exception fails the payment with 208.
                if(e instanceof IapApiException) {
                    int returnCode = ((ApiException) e).getStatusCode();
                    Status status = ((IapApiException) e).getStatus();
                    dealIAPFailed(activity,returnCode,status);
                } else {
                    if(payListener != null) {
                        payListener.onFail(208,"支付失败");
                    }
                }
            }
        });
    }

    /**
     * 处理创建购买请求失败的情况
     * @param statusCode 失败的状态码
     */
    public void dealIAPFailed(final Context context, int statusCode, Status status) {
        // Codes 60055 and 60050 open the status resolution under PAY_PROTOCOL_INTENT.
        // onActivityResult reopens the purchase page when that screen returns 0. Every other code,
        // DEFAULT_VALUE included, fails with 208.
        LogUtil.noDebug(TAG + "支付 ---> dealIAPFailed");
        switch (statusCode) {
            case 60055:
            case 60050:
                // 未同意支付协议或未登录，拉起对应页面
                startActivityForResult((Activity) context,status,PAY_PROTOCOL_INTENT);
                break;
            case DEFAULT_VALUE:
                if(payListener != null) {
                    payListener.onFail(208,"支付失败");
                }
                break;
            default:
                if(payListener != null) {
                    payListener.onFail(208,"支付失败");
                }
                break;
        }
    }

    /**
     * 拉起华为处理页，让玩家继续操作
     *
     * @param requestCode 回到onActivityResult时的请求码
     */
    private void startActivityForResult(Activity activity,Status status,int requestCode) {
        // When the status has no resolution, or sending the intent throws, the code only logs. No
        // listener is called, so the pay flow ends here without a result.
        LogUtil.noDebug(TAG + "支付 ---> startActivityForResult");
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity,requestCode);
            } catch (IntentSender.SendIntentException exp) {
                LogUtil.noDebug(TAG + "支付 " + exp.getMessage());
            }
        } else {
            LogUtil.noDebug(TAG +"支付 hasResolution is false");
        }
    }

    /**
     * 用公钥校验购买数据的签名
     *
     * @param content 购买数据
     * @param sign 签名
     * @return 签名是否有效
     */
    private boolean doCheck(String content, String sign) {
        // Decodes publicKey from Base64 as an X.509 RSA public key and checks a SHA256withRSA
        // signature over the UTF-8 bytes of content against the Base64-decoded sign. An empty key
        // and each caught crypto or encoding exception all return false.
        LogUtil.noDebug(TAG + "支付 ---> doCheck");
        if (TextUtils.isEmpty(publicKey)) {
            LogUtil.noDebug(TAG + "publicKey is null");
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.noDebug(TAG + "doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            LogUtil.noDebug(TAG + "doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            LogUtil.noDebug(TAG + "doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            LogUtil.noDebug(TAG + "doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.noDebug(TAG + "doCheck UnsupportedEncodingException" + e);
        }
        return false;
    }


    @Override
    public void exit(Context context, SDKResultListener sdkResultListener) {
        // Runs the base exit first, then only logs.
        super.exit(context, sdkResultListener);
        LogUtil.noDebug(TAG + "开始调用SDK的退出游戏 ");
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        LogUtil.noDebug(TAG + "onResume:" + context);
        // Shows the HMS floating buoy. initPlatform also calls this method after init succeeds,
        // and the cast requires an Activity.
        Games.getBuoyClient((Activity)context).showFloatWindow();
        LogUtil.noDebug(TAG + "------------------------------");
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        LogUtil.noDebug(TAG + "onPause");
        // Hides the buoy that onResume showed.
        Games.getBuoyClient((Activity)context).hideFloatWindow();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        LogUtil.noDebug(TAG + "onActivityResult");
        // Routes results by request code. The agreement or sign-in screen from dealIAPFailed, the
        // purchase page, and the sign-in screen (explicit or IAP-raised) each have their own
        // branch.
        switch (requestCode) {
            case PAY_PROTOCOL_INTENT:
                // With no Intent the code stays 1; with an Intent lacking the extra it becomes -1.
                // Only 0 retries the purchase, and only when orderId shows payPlatform prepared a
                // payment. Any other code fails a payment in progress with 208.
                int returnCode = 1;
                if(data != null) {
                    returnCode = data.getIntExtra("returnCode", DEFAULT_VALUE);
                }
                LogUtil.noDebug(TAG + "HUAWEI PAY_PROTOCOL_INTENT requestCode==" + returnCode);
                if(returnCode == 0) {
                    if(orderId != null) {
                        getBuyIntentWithPrice((Activity) context);
                    }
                } else {
                    if(mIsPay) {
                        if (payListener != null) {
                            payListener.onFail(208, "支付失败");
                        }
                    }
                }
                break;
            case PAY_INTENT:
                // handlePayResult verifies and forwards the purchase page result.
                handlePayResult((Activity) context, data);
                break;
            case REQ_CODE_LOGIN:
                // On a successful parse the flow continues with getCurrentPlayer and breaks. A
                // failed parse or a null Intent, such as a cancelled screen, falls to the 207
                // failure below.
                if (null != data) {
                    Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                    if (authAccountTask.isSuccessful()) {
                        // The sign-in is successful, and the user's ID information and authorization code are obtained.
                        getCurrentPlayer((Activity)context, authAccountTask.getResult().getIdToken());
                        break;
                    } else {
                        LogUtil.e(TAG + "sign in failed : " + authAccountTask.getException());
                    }
                }
                // 用户取消或登录页没有返回数据
                loginListener.onFail(207, "华为账号登陆失败！");
                break;
            default:
                break;
        }
    }

    /**
     * Turns the purchase page Intent into a payment outcome. Only return code 0 with a valid
     * signature moves on to sendNotice. Every other path ends with a 208 failure when mIsPay is
     * set.
     */
    private void handlePayResult(Activity activity, Intent data) {
        LogUtil.noDebug(TAG + "handlePayResult");
        PurchaseResultInfo mPurchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        if (mPurchaseResultInfo == null) {
            LogUtil.noDebug(TAG + "HUAWEI iap failed");
            if(mIsPay) {
                if (payListener != null) {
                    payListener.onFail(208, "支付失败");
                }
            }
            return;
        }
        // The cases below only log, except 0, which verifies and sends the receipt, and 60003,
        // which also uploads an error report.
        int iapRtnCode = mPurchaseResultInfo.getReturnCode();
        LogUtil.noDebug(TAG + "HUAWEI iapRtnCode:" + iapRtnCode);
        switch (iapRtnCode) {
            case -1:
                LogUtil.noDebug(TAG +"HUAWEI pay VR 通用失败错误码");
                break;
            case 0:
                // A verified receipt goes to sendNotice, and the return skips the trailing failure
                // callback. An invalid signature calls onFail here and then reaches the trailing
                // block.
                boolean success = doCheck(mPurchaseResultInfo.getInAppPurchaseData(), mPurchaseResultInfo.getInAppDataSignature());
                if (!success) {
                    LogUtil.noDebug(TAG +"HUAWEI check sign failed");
                    if (payListener != null) {
                        payListener.onFail(208, "支付失败");
                    }
                    break;
                }
                //发送协议到服务器
                sendNotice(activity, mPurchaseResultInfo.getInAppPurchaseData(), mPurchaseResultInfo.getInAppDataSignature());
                return;
            case 60000: {
                LogUtil.noDebug(TAG +"HUAWEI pay 用户取消支付");
                break;
            }
            case 60001: {
                LogUtil.noDebug(TAG +"HUAWEI pay 参数错误，包括无参");
                break;
            }
            case 60002: {
                LogUtil.noDebug(TAG +"HUAWEI pay 应用的支付服务开关未打开");
                break;
            }
            case 60003:
                // Sends the product-info error to the SDK error log with errCode 10001 and the
                // current productID and orderId. Both callbacks only log.
                String errMsg = "HUAWEI pay 商品信息错误";
                LogUtil.noDebug(TAG +errMsg);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errCode",10001);
                    jsonObject.put("errMsg", errMsg);
                    jsonObject.put("productID", productID);
                    jsonObject.put("orderId", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                httpManager.sdkErrorLog("pay", jsonObject.toString(), new ExtCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        LogUtil.noDebug(TAG + "支付错误信息上报失败");
                    }

                    @Override
                    public void onSuccess(ResponseData responseData) {
                        LogUtil.noDebug(TAG + "支付错误信息上报成功");
                    }
                });
                break;
            case 60004: {
                LogUtil.noDebug(TAG +"HUAWEI pay 接口访问过频");
                break;
            }
            case 60005: {
                LogUtil.noDebug(TAG +"HUAWEI pay 网络连接异常");
                break;
            }
            case 60006: {
                LogUtil.noDebug(TAG +"HUAWEI pay 查询商品类型与PMS定义不符");
                break;
            }
            case 60007: {
                LogUtil.noDebug(TAG +"HUAWEI pay 商品所属的应用未在指定国家上架");
                break;
            }
            case 60020: {
                LogUtil.noDebug(TAG +"HUAWEI pay VR APK未安装错误码");
                break;
            }
            case 60050: {
                LogUtil.noDebug(TAG +"HUAWEI pay VR 未登录华为帐号");
                break;
            }
            case 60051: {
                LogUtil.noDebug(TAG +"HUAWEI pay VR 由于已经拥有该商品，购买失败");
                break;
            }
            case 60052: {
                LogUtil.noDebug(TAG +"HUAWEI pay VR 由于未拥有该商品，消耗失败");
                break;
            }
            case 60053: {
                LogUtil.noDebug(TAG +"HUAWEI pay VR 商品已经消耗，不能再次消耗");
                break;
            }
            case 60054: {
                LogUtil.noDebug(TAG +"HUAWEI pay VR 用户帐号所在服务地暂不支持IAP");
                break;
            }
            case 60055: {
                LogUtil.noDebug(TAG +"HUAWEI pay VR 用户未同意支付协议");
                break;
            }
            case 60056: {
                LogUtil.noDebug(TAG +"HUAWEI pay VR 用户触发风控，交易被拒绝");
                break;
            }
            default:
                break;
        }
        // Each non-returning case reaches this block, so the payment fails with 208 only while
        // mIsPay is set.
        if(mIsPay) {
            if (payListener != null) {
                payListener.onFail(208, "支付失败");
            }
        }

    }

    /**
     * Posts a receipt to the notify URL recovered from its developerPayload, then consumes the
     * purchase according to the server's answer. receipt_data is sent as is and receipt_sign is
     * URL-encoded as UTF-8. Any exception, such as a missing JSON key or a payload without '#' (so
     * strs[1] is out of range), is caught and printed; then nothing is posted and no listener is
     * called.
     */
    private void sendNotice(Context context, String receipt_data, String receipt_sign) {
        LogUtil.noDebug(TAG + "sendNotice");
        // This local instance shadows the httpManager field.
        ExtHttpManager httpManager = new ExtHttpManager(context);
        try {
            JSONObject jsonObject = new JSONObject(receipt_data);
            String developerPayload = jsonObject.getString("developerPayload");
            final String purchaseToken = jsonObject.getString("purchaseToken");
            String[] strs = new String(Base64.decode(developerPayload, Base64.URL_SAFE | Base64.NO_WRAP)).split("#");
            Log.i(TAG, "sendNotice: developerpayload:"+ Arrays.toString(strs));
            final String url = strs[1];
            HashMap<String, String> payParams = new HashMap<>();
            payParams.put("receipt_data", receipt_data);
            Log.i(TAG, "sendNotice: url:"+url);
            payParams.put("receipt_sign", URLEncoder.encode(receipt_sign, "utf-8"));
             httpManager.extReauset(url, payParams, new ExtCallback() {
                 @Override
                 public void onFail(int code, String msg) {
                     LogUtil.noDebug(TAG + "code : "+((Integer)code)+" , msg : "+msg );
                 }

                 @Override
                 public void onSuccess(ResponseData data) {
                     int code = data.getCode();
                     // Code 200 consumes the purchase. During a payment CONSUME_CALLBACK reports
                     // success after the consume; otherwise CONSUME_TIP shows a toast.
                     if (code == 200) { //200位正确的回调
                         consumePurchase((Activity) context, purchaseToken, mIsPay ? CONSUME_CALLBACK : CONSUME_TIP);
                     } else {
                         // During a payment, a non-200 answer shows a dialog, fails with 208 and
                         // leaves the purchase unconsumed for a later sweep. Outside a payment,
                         // the ternary below always yields CONSUME_TIP because mIsPay is false.
                         if(mIsPay) {
                             showDialog(context, "充值失败,请重启游戏进行自动补单");
                             if (payListener != null) {
                                 payListener.onFail(208, "支付失败");
                             }
                         } else {
                             consumePurchase((Activity) context, purchaseToken, mIsPay ? CONSUME_CALLBACK : CONSUME_TIP);
                             //僵尸单补不成功
                             Log.e(TAG, "发现无法消耗的订单！！");
                         }
                     }
                 }
             });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the purchase token, then acts on state. With return code 0, CONSUME_CALLBACK
     * reports payListener.onSuccess and CONSUME_TIP shows a toast. A non-zero code or a task
     * failure reports 208 for CONSUME_CALLBACK and only logs for CONSUME_TIP.
     */
    private void consumePurchase(final Activity activity, String purchaseToken, final int state) {
        LogUtil.noDebug(TAG + "consumePurchase");
        ConsumeOwnedPurchaseReq consumeReq = new ConsumeOwnedPurchaseReq();
        consumeReq.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(consumeReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumePurchaseResult) {
                LogUtil.noDebug(TAG + "HUAWEI consumePurchase state == " + state);
                if(consumePurchaseResult.getReturnCode() == 0) {
                    if(state == CONSUME_CALLBACK){
                        if(payListener != null) {
                            payListener.onSuccess(new Bundle());
                        }
                    } else if (state == CONSUME_NO_DEAL) {
                        //不做任何处理
                    } else if (state == CONSUME_SHOW_DIALOG) {
                        getBuyIntentWithPrice(activity);
                    } else if (state == CONSUME_TIP) {
                        Toast.makeText(activity,"您的不到账订单已经自动补单到账,请注意查收",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if(state == CONSUME_CALLBACK){
                        if(payListener != null) {
                            payListener.onFail(208, "支付失败");
                        }
                    } else if (state == CONSUME_NO_DEAL) {
                        //不做任何处理
                    } else if (state == CONSUME_SHOW_DIALOG) {
                        showDialog(activity, "您存在充值不到账的订单，请重启游戏进行自动补单");
                    } else if (state == CONSUME_TIP) {
                    }
                    LogUtil.noDebug(TAG +"HUAWEI consumePurchaseResult.getReturnCode() == " + consumePurchaseResult.getReturnCode());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The IAP status is only logged; the steps that follow depend only on state.
                if(e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    LogUtil.noDebug(TAG +"HUAWEI consumePurchase onFailure statusCode == " + apiException.getStatusCode());
                    LogUtil.noDebug(TAG+"HUAWEI consumePurchase onFailure status == " + apiException.getStatus());
                }
                if(state == CONSUME_CALLBACK){
                    if(payListener != null) {
                        payListener.onFail(208, "支付失败");
                    }
                } else if (state == CONSUME_NO_DEAL) {
                    //不做任何处理
                } else if (state == CONSUME_SHOW_DIALOG) {
                    showDialog(activity, "您存在充值不到账的订单，请重启游戏进行自动补单");
                } else if (state == CONSUME_TIP) {
                }
            }
        });
    }

    /**
     * Shows a one-button message dialog that dismisses itself on tap. The context must be able to
     * host a dialog, which in practice means an Activity.
     */
    private void showDialog(Context context, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }



    /**
     * Receives the result of the update check started after init succeeds. Only onUpdateInfo acts;
     * the other callbacks just log.
     */
    private class UpdateCallBack implements CheckUpdateCallBack{

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // It is strongly recommended that this parameter be used to determine the type of the returned result.
                int status = intent.getIntExtra("status",  -99);
                Log.i(TAG, "check update status is:" + status);
                // rtnCode indicates the result code of update detection.
                int rtnCode = intent.getIntExtra("failcause",  -99);
                // 更新检测失败原因
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // When the Intent carries ApkUpgradeInfo, the update dialog is shown through the
                // platform context, but only after initActivity has been set. The false argument
                // is passed unchanged to showUpdateDialog.
                if (info instanceof ApkUpgradeInfo) {
                    if(initActivity != null) {
                        JosApps.getAppUpdateClient(context)
                                .showUpdateDialog(context,
                                        (ApkUpgradeInfo) info, false);
                    }

                    Log.i(TAG, "check update success and there is a new update");
                }
                Log.i(TAG, "check update isExit="+isExit);
                // When the extra reports that a compulsory update was cancelled, the process exits
                // at once.
                if(isExit) {
                    System.exit(0);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            LogUtil.noDebug(TAG +"HUAWEI AppUpdateManager info not instanceof ApkUpgradeInfo");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            LogUtil.noDebug(TAG +"HUAWEI check update failed " + responseCode);
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            LogUtil.noDebug(TAG +"HUAWEI check update failed " + responseCode);
        }
    }
}
