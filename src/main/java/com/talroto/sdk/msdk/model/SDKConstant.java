/*
 * Holds runtime settings delivered by the server in mutable public static fields that every caller
 * shares. The string fields start as empty strings and the two flag strings start as "0", so
 * callers can call equals on them without a null check.
 */
package com.talroto.sdk.msdk.model;

/**
 * 服务端下发的运行时配置（字符串默认空串，调用方会直接 equals）
 */
public class SDKConstant {
    // 协议弹窗
    public static boolean isShowPolicy = false;
    public static String policyTips = "";
    public static String userUrl = "";
    public static String policyUrl = "";
    // 是否申请权限
    public static boolean applyPermission = false;
    // 退出弹窗
    public static String exitImgUrl = "";
    public static String exitToUrl = "";
    // 登录公告
    public static String loginNoticeFlag = "0";
    public static String loginNoticeUrl = "";
    // 推荐游戏弹窗
    public static String popup_game_flag = "0";
    public static String popop_game_url = "";
    public static String popop_game_gift_code = "";
    public static int TT_APPID = 0;
    public static String TT_APPNAME = "";
    // 是否已登录
    public static boolean isLoginYQSDK = false;
}
