/*
 * Switches an EditText between hidden and shown password text and sets the matching eye drawable.
 */
package com.talroto.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * Shows or hides a password field, with the eye image to match.
 */
class PwdEye {

    static void toggle(Context context, ImageView eye, EditText pwd) {
        // Only the variation bits are checked. A hidden password field becomes visible; any other
        // variation, a visible password included, becomes hidden.
        int variation = pwd.getInputType() & InputType.TYPE_MASK_VARIATION;
        set(context, eye, pwd, variation == InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    static void set(Context context, ImageView eye, EditText pwd, boolean visible) {
        pwd.setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // After the input type changes, the cursor is put back at the end of the text.
        pwd.setSelection(pwd.getText().length());
        eye.setImageResource(LayoutUtil.getIdByName(visible ? "sim_e_eye_open" : "sim_e_eye_close", "drawable", context));
    }
}
