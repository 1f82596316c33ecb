package com.talroto.sdk.gamesdk.model;

/**
 * Settings of the own account screens.
 */
public class FTGameSDKConstant {
    /** "1": plain (pure) colours on buttons and links, otherwise the theme colour. */
    public static String isShowPureUI = "0";
}
