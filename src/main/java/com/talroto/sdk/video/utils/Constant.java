/*
 * Compile-time constants: meta-data keys, a log tag, four ad type codes and a default class name.
 */
package com.talroto.sdk.video.utils;

public class Constant {

    public   static  final   String PROXY_KEY = "WK_GG_PROXY";
    public   static  final   String POS_KEY = "WK_POS_ID";
    public   static  final   String MEDIA_KEY = "WK_MEDIA_ID";

    /**
     * Matches the "mainActivity" meta-data key that SplashActivity reads as a literal.
     */
    public   static  final   String MAIN_ACTIVITY_NAME = "mainActivity";



    public static final String LOG_TAG = "talroto_gg_sdk";
    public static final int GG_TYPE_SPLASH = 1;
    public static final int GG_TYPE_VIDEO = 2;
    public static final int GG_TYPE_BANNER = 3;
    public static final int GG_TYPE_INNER = 4;

    public static final String DEFAULT_PROXY_NAME = "com.talroto.sdk.video.imp.SimpleAdSdk";
}
