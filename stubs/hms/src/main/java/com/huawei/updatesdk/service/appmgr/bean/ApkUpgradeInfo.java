// Stand-in for the HMS update info (not the real SDK): an update offer; the stand-in never makes one.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
