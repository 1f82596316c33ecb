/*
 * Plain holder for one saved account. AccountTools builds these from stored JSON with pwd already
 * decompressed, and writes pwd back compressed.
 */
package com.talroto.sdk.msdk.model.login;

/**
 * 本地保存的账号：vname 登录名，uname 用户名，pwd 密码
 */
public class UserInfoBean {
    private String vname;
    private String uname;
    private String pwd;

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
