// Stand-in for the HMS ad request (not the real SDK): carries no targeting.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
