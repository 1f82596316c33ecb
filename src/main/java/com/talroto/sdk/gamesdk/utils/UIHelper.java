/*
 * Applies theme colours, looked up by resource name, to the account screens' views. A button gets
 * the sim_e_btn drawable with light text, a text view gets the theme colour as text, and
 * setTextViewBackgroundColor gives a theme background with light text.
 */
package com.talroto.sdk.gamesdk.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * Colours of the own account screens: the theme colour.
 */
public class UIHelper {

    public static void setButtonColor(Context context, Button button) {
        button.setBackgroundResource(LayoutUtil.getIdByName("sim_e_btn", "drawable", context));
        button.setTextColor(color(context, "sim_e_text_light"));
    }

    public static void setTextViewColor(Context context, TextView textView) {
        textView.setTextColor(color(context, "sim_e_theme"));
    }

    public static void setTextViewBackgroundColor(Context context, TextView textView) {
        textView.setBackgroundColor(color(context, "sim_e_theme"));
        textView.setTextColor(color(context, "sim_e_text_light"));
    }

    /**
     * Resolves the named colour resource again on every call.
     */
    private static int color(Context context, String name) {
        return context.getResources().getColor(LayoutUtil.getIdByName(name, "color", context));
    }
}
