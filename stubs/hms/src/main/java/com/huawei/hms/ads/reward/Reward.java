// Stand-in for the HMS reward (not the real SDK): the reward a watched ad earns.
package com.huawei.hms.ads.reward;

public class Reward {
}
