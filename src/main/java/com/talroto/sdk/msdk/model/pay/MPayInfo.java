/*
 * Carries the parameters of one payment: amount, game order, role, server, guild, product and
 * custom data, plus the SDK order number and the login token. roleType, roleGender and the three
 * party fields have setters only, so they can be filled in but not read back through this class.
 * Every field starts at its Java default: null for strings and 0 for numbers.
 */
package com.talroto.sdk.msdk.model.pay;

/**
 * 支付参数
 */
public class MPayInfo {
    private float dmoney; // 金额（元）
    private String doid; // 游戏订单号
    private String drid; // 角色ID
    private String drname; // 角色名
    /**
     * Stays 0 unless setDrlevel is called.
     */
    private int drlevel; // 角色等级
    private String dsid; // 区服ID
    private String dsname; // 区服名
    private String roleType;
    private String roleGender;
    private String partyId;
    private String partyName;
    private String partyRank;
    /**
     * Count of product units; it stays 0 unless set and is kept separately from dmoney.
     */
    private int productNum;
    private String productId;
    private String productName;
    private String productDesc;
    private String dext; // 支付自定义参数
    private String moid; // SDK 订单号
    /**
     * The underscore in the name carries into the accessors, which are getAccess_token and
     * setAccess_token.
     */
    private String access_token; // 登录令牌

    public float getDmoney() {
        return dmoney;
    }

    public void setDmoney(float dmoney) {
        this.dmoney = dmoney;
    }

    public String getDoid() {
        return doid;
    }

    public void setDoid(String doid) {
        this.doid = doid;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public int getDrlevel() {
        return drlevel;
    }

    public void setDrlevel(int drlevel) {
        this.drlevel = drlevel;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRank(String partyRank) {
        this.partyRank = partyRank;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public String getMoid() {
        return moid;
    }

    public void setMoid(String moid) {
        this.moid = moid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
