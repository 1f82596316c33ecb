// Stand-in for the HMS float window (not the real SDK): only records whether it is showing.
package com.huawei.hms.jos.games;

public class BuoyClient {
    private static boolean shown;

    BuoyClient() {
    }

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
