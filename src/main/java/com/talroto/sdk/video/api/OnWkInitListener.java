/*
 * Receives the ad SDK init result: a Bundle on success, or a code and message.
 */
package com.talroto.sdk.video.api;

import android.os.Bundle;

/**
 * 广告SDK初始化回调
 */
public interface OnWkInitListener {

    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
