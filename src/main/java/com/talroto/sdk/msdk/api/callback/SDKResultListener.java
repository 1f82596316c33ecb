/*
 * Result callback shared by init, login, pay, logout and exit.
 */
package com.talroto.sdk.msdk.api.callback;

import android.os.Bundle;

/**
 * SDK 结果回调
 */
public interface SDKResultListener {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
