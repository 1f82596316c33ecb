// Stand-in for the HMS player (not the real SDK): the signed-in player's name, ids and token.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String displayName;
    private final String openId;
    private final String unionId;
    private final String accessToken;

    public Player(String displayName, String openId, String unionId, String accessToken) {
        this.displayName = displayName;
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
