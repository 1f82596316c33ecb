/*
 * Plain holder that pairs an image path with an image URL for the exit popup; both fields start as
 * null and change only through the setters.
 */
package com.talroto.sdk.msdk.model.exit;

/**
 * 退出弹窗的图片地址和点击跳转地址
 */
public class ExitBean {
    private String imgPath;
    private String imgUrl;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
