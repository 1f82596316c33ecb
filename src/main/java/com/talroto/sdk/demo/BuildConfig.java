package com.talroto.sdk.demo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.youyou.game.demo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "h5";
  public static final int VERSION_CODE = 23112815;
  public static final String VERSION_NAME = "1.0.0";
  public static final String myAppKey = "YOUR_APP_KEY";
}
