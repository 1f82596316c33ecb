package com.talroto.sdk.video.api;

import android.content.Context;

/**
 * 各类广告共用的回调
 */
public interface OnWkCommonAdListener {

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * iaa上报
     * @param context
     * @param ad_id
     */
    void onReportIaa(Context context, String ad_id);

    /**
     * 广告点击
     */
    void onAdClick();

    /**
     * 广告失败
     * @param code
     * @param errorMsg
     */
    void onAdFailed(int code, String errorMsg);

    /**
     * 广告关闭
     */
    void onAdClose();
}
