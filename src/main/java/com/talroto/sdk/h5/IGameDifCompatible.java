package com.talroto.sdk.h5;

/**
 * 各游戏的差异部分：请求对应的本地资源
 */
public interface IGameDifCompatible {
    /**
     * @return 请求地址对应、本地存在的 assets 路径，没有时返回 null
     */
    String getLocalAssetPath(String url);
}
