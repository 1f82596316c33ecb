// Stand-in for the HMS anti-addiction callback (not the real SDK): the game must exit.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
