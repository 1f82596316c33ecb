package com.talroto.sdk.gamesdk.module.common.view.base;

import android.content.Context;
import android.view.View;

/**
 * A screen of the login dialog: initView inflates it, setOnClick wires its clicks.
 */
public abstract class BaseView {
    protected Context mContext;

    public BaseView(Context context) {
        mContext = context;
    }

    public abstract View initView();

    public abstract void setOnClick();
}
