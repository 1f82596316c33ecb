/*
 * Sends one game event report per call through a new HttpManager and only logs the outcome,
 * success or failure, with the event type. Callers get no result back. One eagerly created
 * instance is shared through getInstance.
 */
package com.talroto.sdk.msdk.module.event;

import android.content.Context;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.LogUtil;

/**
 * 网页中的游戏事件上报
 */
public class EventManager {
    private static final EventManager instance = new EventManager();

    public static EventManager getInstance() {
        return instance;
    }

    public void eventReport(Context context, String eventType) {
        new HttpManager(context).eventReport(eventType, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                LogUtil.i("事件上报成功：" + eventType);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("事件上报失败：" + eventType + " " + msg);
            }
        });
    }
}
