/*
 * Mutable holder for one media id and four ad placement ids (splash, banner, interstitial,
 * reward), each exposed through a plain getter and setter. Nothing here validates or defaults the
 * values, so each one stays null until it is set.
 */
package com.talroto.sdk.video.mode;

/**
 * business 参数
 */
public class WkAdServerConfig {

    /**
     * Kept under this spelling in the field, the accessors and the toString key, so a rename has
     * to touch all of them together.
     */
    private String midiaId;

    private String splashPosId;

    private String bannerPosId;

    private String interstitialPosId;

    private String rewardPosId;

    public String getMidiaId() {
        return midiaId;
    }

    public void setMidiaId(String midiaId) {
        this.midiaId = midiaId;
    }

    public String getSplashPosId() {
        return splashPosId;
    }

    public void setSplashPosId(String splashPosId) {
        this.splashPosId = splashPosId;
    }

    public String getBannerPosId() {
        return bannerPosId;
    }

    public void setBannerPosId(String bannerPosId) {
        this.bannerPosId = bannerPosId;
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public void setInterstitialPosId(String interstitialPosId) {
        this.interstitialPosId = interstitialPosId;
    }

    public String getRewardPosId() {
        return rewardPosId;
    }

    public void setRewardPosId(String rewardPosId) {
        this.rewardPosId = rewardPosId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null', for example
        // midiaId='null'.
        return "WkAdServerConfig{" +
                "midiaId='" + midiaId + '\'' +
                ", splashPosId='" + splashPosId + '\'' +
                ", bannerPosId='" + bannerPosId + '\'' +
                ", interstitialPosId='" + interstitialPosId + '\'' +
                ", rewardPosId='" + rewardPosId + '\'' +
                '}';
    }
}
