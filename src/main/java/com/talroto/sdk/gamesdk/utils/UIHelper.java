package com.talroto.sdk.gamesdk.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.talroto.sdk.gamesdk.model.FTGameSDKConstant;
import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * Colours of the own account screens: the theme colour, or plain ones when isShowPureUI is "1".
 */
public class UIHelper {

    public static void setButtonColor(Context context, Button button) {
        button.setBackgroundResource(LayoutUtil.getIdByName(isPure() ? "sim_e_btn_pure" : "sim_e_btn", "drawable", context));
        button.setTextColor(color(context, isPure() ? "sim_e_text_dark" : "sim_e_text_light"));
    }

    public static void setTextViewColor(Context context, TextView textView) {
        textView.setTextColor(color(context, isPure() ? "sim_e_text_dark" : "sim_e_theme"));
    }

    public static void setTextViewBackgroundColor(Context context, TextView textView) {
        textView.setBackgroundColor(color(context, isPure() ? "sim_e_pure" : "sim_e_theme"));
        textView.setTextColor(color(context, isPure() ? "sim_e_text_dark" : "sim_e_text_light"));
    }

    private static boolean isPure() {
        return "1".equals(FTGameSDKConstant.isShowPureUI);
    }

    private static int color(Context context, String name) {
        return context.getResources().getColor(LayoutUtil.getIdByName(name, "color", context));
    }
}
