/*
 * Immutable holder for a parsed server reply; code is the code field from the JSON body, not the
 * HTTP status, and data is empty when the reply has none.
 */
package com.talroto.sdk.http.api;

/**
 * 服务端返回：{"code":200,"msg":"...","data":"..."}
 */
public class ResponseData {
    private final int code;
    private final String msg;
    private final String data;

    public ResponseData(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
