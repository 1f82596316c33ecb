/*
 * Method annotation carrying a request code; RUNTIME retention keeps it readable by reflection
 * while the app runs.
 */
package com.talroto.sdk.msdk.module.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记某个请求码的权限申请方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
