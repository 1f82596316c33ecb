/*
 * Looks up resource ids by name and type at run time and inflates a layout found that way.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 按名字查找资源
 */
public class LayoutUtil {

    public static int getIdByName(String name, String type, Context context) {
        return getIdByName(name, type, context.getPackageName(), context);
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        // Returns 0 when nothing matches; inflate passes that on, and the inflater then throws a
        // not-found error.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static View inflate(Context context, String layout) {
        return LayoutInflater.from(context).inflate(getIdByName(layout, "layout", context), null);
    }
}
