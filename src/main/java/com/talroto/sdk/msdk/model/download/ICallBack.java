/*
 * Receives a download's result on the main thread; onProgress has an empty default, so
 * implementers may skip it.
 */
package com.talroto.sdk.msdk.model.download;

/**
 * 下载回调（主线程）
 */
public interface ICallBack<T> {
    void onSuccess(T data);

    void onFailure(String message);

    /**
     * 下载进度 0-100
     */
    default void onProgress(int percent) {
    }
}
