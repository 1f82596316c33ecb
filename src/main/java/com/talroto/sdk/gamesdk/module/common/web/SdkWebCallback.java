package com.talroto.sdk.gamesdk.module.common.web;

/**
 * Page load events of an SDK web view.
 */
public interface SdkWebCallback {
    void loadStart(String url);

    void loadFinish();

    void loadError(String error);

    void loading(int progress);
}
