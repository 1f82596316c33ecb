package com.talroto.sdk.msdk.api.callback;

/**
 * 登录数据回调：服务端返回的 data 和解码后的 uinfo
 */
public interface MLoginListener {
    void data(String data, String info);
}
