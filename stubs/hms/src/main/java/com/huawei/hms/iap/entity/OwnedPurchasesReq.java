// Stand-in for the HMS owned-purchases request (not the real SDK).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }
}
