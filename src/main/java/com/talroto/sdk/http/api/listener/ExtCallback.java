/*
 * Receives ExtHttpManager results on the main thread, mirroring FTHttpClient.OpenCallBack.
 */
package com.talroto.sdk.http.api.listener;

import com.talroto.sdk.http.api.ResponseData;

public interface ExtCallback {
    void onSuccess(ResponseData responseData);

    void onFail(int code, String msg);
}
