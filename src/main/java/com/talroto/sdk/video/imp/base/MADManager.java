/*
 * Holds the process-wide ad server state and performs the server requests behind ad
 * initialisation. A lazily created singleton issues policy, init and IAA report requests, building
 * a fresh HttpManager for each. The init response is decoded and parsed into the static
 * WkAdServerConfig, which PlatformAdCenter reads through getConfig. That read must come after init
 * succeeds to see server-supplied position ids. Request failures reach the SDKResultListener as
 * code 211 whatever the underlying HTTP code was.
 */
package com.talroto.sdk.video.imp.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.init.GetGameConfig;
import com.talroto.sdk.msdk.module.init.MInitHandle;
import com.talroto.sdk.msdk.module.init.MSDKInitManager;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.video.mode.WkAdServerConfig;
import com.talroto.sdk.video.utils.Log;
import com.talroto.sdk.video.utils.MetaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MADManager {
    private static MADManager instance;
    /**
     * This is static, so all callers share one configuration, and it is replaced as a whole on
     * each init response.
     */
    private static WkAdServerConfig config;
    private HttpManager httpManager;

    /**
     * This is the monitor for the double-checked creation in getInstance.
     */
    public static byte[] lock = new byte[0];

    public static MADManager getInstance() {
        // The first check skips locking once the manager exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MADManager();
                }
            }
        }
        return instance;
    }

    public WkAdServerConfig getConfig() {
        // Before any init response arrives, callers get an empty config rather than null. A later
        // init response replaces this object, so a reference held from earlier will not see the
        // new ids.
        if(config == null){
            config = new WkAdServerConfig();
        }
        return config;
    }

    /**
     * 请求SDK聚合策略参数
     */
    public void requestPolicyConfig(final Context context, String appkey, final SDKResultListener listener) {
        // The HttpManager is rebuilt per request and stored in the shared field, so each call
        // overwrites the one kept by the previous request.
        httpManager = new HttpManager(context);
        // An empty key shows a toast and returns without calling the listener back.
        if(TextUtils.isEmpty(appkey)){
            ToastUtils.showToast(context, "appkey为空");
            return;
        }
        // The key is passed through ZipString.json2ZipString and stored via SDKDataConfig before
        // the request is sent.
        SDKDataConfig.putAppKey(context, ZipString.json2ZipString(appkey));
        httpManager.requestPolicyConfig(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData repdata) {
                // Parsing and the listener callback after a successful transport are left to
                // MInitHandle.handlePolicyRsp.
                MInitHandle.handlePolicyRsp(context, repdata, listener);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // The transport's own code is dropped, so the listener sees 211.
                listener.onFail(211, errorMsg);
            }

        });
    }

    /**
     * 广告SDK 初始化
     */
    public void init(final Context context, final SDKResultListener listener) {
        // Multi-config and game-config loading start before the ad request. The GetGameConfig
        // object is constructed and not kept.
        MSDKInitManager.getInstance().getMultiConfig(context);
        new GetGameConfig(context, null);
        // The app key from the manifest meta-data "talroto_app_key" is stored before initAdReauest
        // is sent.
        SDKDataConfig.putAppKey(context, ZipString.json2ZipString(MetaUtils.getStrMeta(context, "talroto_app_key")));
        httpManager = new HttpManager(context);
        httpManager.initAdReauest(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData repdata) {
                // A fresh config is created as soon as any response arrives, even a non-200 one.
                // Ids from an earlier init are therefore discarded, and only fields present in
                // this response get set.
                config = new WkAdServerConfig();
                if (repdata != null && repdata.getCode() == 200) {
                    try {
                        // The payload from getData is run through SDKUtils.decodeSpecial before
                        // parsing. A result that is not valid JSON ends in the JSONException
                        // branch with code 211.
                        String res = new SDKUtils(context).decodeSpecial(repdata.getData());
                        JSONObject jobj = new JSONObject(res);
                        // Every key is optional. For example,
                        // {"ad_conf":{"ad_app_id":"a","splash":{"pos_id":"s"}}} sets the media id
                        // and splash id and leaves the interstitial, banner and reward ids as the
                        // fresh config holds them.
                        if (!jobj.isNull("ad_conf")) {
                            JSONObject adJson = jobj.getJSONObject("ad_conf");
                            Log.i(""+adJson);
                            //媒体id
                            if (!adJson.isNull("ad_app_id")) {
                                config.setMidiaId(adJson.getString("ad_app_id"));
                            }

                            //开屏广告id
                            if(!adJson.isNull("splash")){
                                JSONObject splashJson = adJson.getJSONObject("splash");
                                if(!splashJson.isNull("pos_id")){
                                    config.setSplashPosId(splashJson.getString("pos_id"));
                                }
                            }

                            //插屏广告id
                            if(!adJson.isNull("inner")){
                                JSONObject innerJson = adJson.getJSONObject("inner");
                                if(!innerJson.isNull("pos_id")){
                                    config.setInterstitialPosId(innerJson.getString("pos_id"));
                                }
                            }

                            //banner广告id
                            if(!adJson.isNull("banner")){
                                JSONObject bannerJson = adJson.getJSONObject("banner");
                                if(!bannerJson.isNull("pos_id")){
                                    config.setBannerPosId(bannerJson.getString("pos_id"));
                                }
                            }

                            //激励视频广告id
                            if(!adJson.isNull("reward_video")){
                                JSONObject rewardJson = adJson.getJSONObject("reward_video");
                                if(!rewardJson.isNull("pos_id")){
                                    config.setRewardPosId(rewardJson.getString("pos_id"));
                                }
                            }

                        }
                        // Success is reported even when ad_conf is absent, which leaves a config
                        // with no ids. PlatformAdCenter then rejects show calls that need a
                        // position id.
                        listener.onSuccess(new Bundle());

                    } catch (JSONException e) {
                        listener.onFail(211, "初始化数据解析失败！！");
                        e.printStackTrace();
                    }
                } else {
                    // A null or non-200 response shows a toast and fails. The server message is
                    // used when a response object exists, and the fixed text is used otherwise.
                    ToastUtils.showToast(context, "接口返回错误，请联系服务器人员！！");
                    listener.onFail(211, repdata != null ? repdata.getMsg() : "接口返回错误，请联系服务器人员！！");
                }

            }

            @Override
            public void onFail(int code, String errorMsg) {
                listener.onFail(211, errorMsg);
            }
        });
    }

    /**
     * iaa汇报
     */
    public void reportIaa2Server(String iaaId, String type, final Context context, final SDKResultListener listener) {
        // Only iaaId and type go through reportIaa, because the parameter map stays empty.
        httpManager = new HttpManager(context);
        HashMap<String, String> paramsMap = new HashMap<>();
        httpManager.reportIaa(iaaId, type, paramsMap, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData repdata) {
                // A transport success still counts as a failure unless the server code is 200.
                if (repdata != null && repdata.getCode() == 200) {
                    listener.onSuccess(new Bundle());
                } else {
                    listener.onFail(211, "iaa上报-请求失败..");
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                listener.onFail(211, errorMsg);
            }
        });
    }
}
