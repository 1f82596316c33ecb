package com.talroto.sdk.msdk;

import android.app.Application;

/**
 * SDK 的 Application 基类，游戏的 Application 继承它
 */
public class TalroToApplication extends Application {
}
