/*
 * Keeps one float ball over the game: a 48dp TextView added to the activity's content view at the
 * left edge, centred vertically. show adds it at most once per activity, and hide removes it. A
 * tap hides the ball and opens a float window, which is FloatDiaLog2023 when
 * ApiUrl.FTSDK_WINDOWS_URL is set and FloatDiaLog otherwise. Only the FloatDiaLog2023 instance is
 * kept, so onActivityResult can forward a file chooser result to it.
 */
package com.talroto.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talroto.sdk.http.api.ApiUrl;
import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * The float ball over the game after an own-channel login; a tap opens the float window
 * (FloatDiaLog2023 when the server gave ball.url, else FloatDiaLog with its tabs).
 */
public class FloatViewManager {
    private static FloatViewManager instance;

    /**
     * The ball view; null once hidden.
     */
    private TextView floatBall;
    /**
     * The last FloatDiaLog2023 opened; it stays set after that window closes and is replaced on
     * the next open.
     */
    private FloatDiaLog2023 floatDiaLog2023;

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void show(Context context) {
        // The context must be an Activity; any other Context makes this cast throw.
        Activity activity = (Activity) context;
        // The ball is already attached in this same activity, so repeated calls do not stack a
        // second ball.
        if (floatBall != null && floatBall.getContext() == activity && floatBall.getParent() != null) {
            return;
        }
        // A ball that belongs to another activity, or one that is detached, is removed first.
        hide();
        floatBall = new TextView(activity);
        floatBall.setText("悬浮");
        floatBall.setGravity(Gravity.CENTER);
        floatBall.setTextColor(activity.getResources().getColor(LayoutUtil.getIdByName("sim_e_text_light", "color", activity)));
        floatBall.setBackgroundResource(LayoutUtil.getIdByName("sim_e_float_ball", "drawable", activity));
        floatBall.setOnClickListener(v -> openFloatWindow(activity));
        // Converts 48dp to pixels; for example, at density 3 this gives 144 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatBall, params);
    }

    public void hide() {
        if (floatBall != null && floatBall.getParent() != null) {
            ((ViewGroup) floatBall.getParent()).removeView(floatBall);
        }
        floatBall = null;
    }

    /** A result for the float window's file chooser. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (floatDiaLog2023 != null) {
            floatDiaLog2023.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void openFloatWindow(Activity activity) {
        // The ball is removed while the window is open, and nothing in this class shows it again.
        hide();
        if (!TextUtils.isEmpty(ApiUrl.FTSDK_WINDOWS_URL)) {
            floatDiaLog2023 = new FloatDiaLog2023(activity);
            floatDiaLog2023.show();
        } else {
            // This window is not kept, so onActivityResult reaches only the FloatDiaLog2023
            // window.
            new FloatDiaLog(activity).show();
        }
    }
}
