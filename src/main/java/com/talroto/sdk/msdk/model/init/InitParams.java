/*
 * Builds a bean of integer flags from a Properties object. Only debug has a getter here.
 */
package com.talroto.sdk.msdk.model.init;

import android.content.Context;

import java.util.Properties;

/**
 * SDKmulti_info 中的配置
 */
public class InitParams {
    private int isSplashShow;
    private int usePlatformExit;
    private int debug;

    /**
     * 由配置文件生成，没有配置文件时返回 null
     */
    public static InitParams inflactBean(Context context, Properties prop) {
        if (prop == null) {
            return null;
        }
        InitParams params = new InitParams();
        // Each value is trimmed and then parsed. Absent keys fall back to isSplashShow 0,
        // usePlatformExit 1 and debug 0. A present but non-numeric value such as "yes" throws
        // NumberFormatException out of inflactBean.
        params.setIsSplashShow(Integer.parseInt(prop.getProperty("isSplashShow", "0").trim()));
        params.setUsePlatformExit(Integer.parseInt(prop.getProperty("usePlatformExit", "1").trim()));
        // Assigned directly because no setter exists for debug.
        params.debug = Integer.parseInt(prop.getProperty("debug", "0").trim());
        return params;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public int getDebug() {
        return debug;
    }
}
