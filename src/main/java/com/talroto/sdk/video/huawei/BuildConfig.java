package com.talroto.sdk.video.huawei;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.talroto.sdk.video.huawei";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 23112815;
    public static final String VERSION_NAME = "1.0.0";
}
