/*
 * Holds a slot id string for each ad type as plain constants, with splash and interstitial each
 * having separate image and video slots.
 */
package com.talroto.sdk.video.imp;

/***
 * 华为广告对接位置ID
 */
public class HuaWeiDemoConstant {

    public static final String SPLASH_POS_ID = "testq6zq98hecj"; //开屏图片广告
    public static final String SPLASH_POS_VIDEO_ID = "testd7c5cewoj6"; // 开屏视频广告
    public static final String INTERSTITIAL_POS_ID = "teste9ih9j0rc3"; // 插屏图片广告
    public static final String INTERSTITIAL_POS_VIDEO_ID= "testb4znbuh3n2"; // 插屏视频广告
    public static final String BANNER_POS_ID = "testw6vs28auh3"; // banner广告
    public static final String REWARD_VIDEO_POS_ID = "testx9dtjwj8hp"; //激励视频广告


}
