// Stand-in for the HMS services' per-install state (not the real SDK): sign-in, player ids and owned purchases in SharedPreferences "hms_standin".
package com.huawei.hms.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.UUID;

public final class StandInStore {
    public static final String EXTRA_OPEN_ID = "hms_openId";
    public static final String EXTRA_DISPLAY_NAME = "hms_displayName";
    public static final String EXTRA_ID_TOKEN = "hms_idToken";
    /** Set by JosAppsClient.init in this process. */
    public static boolean josInitDone;

    private StandInStore() {
    }

    public static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("hms_standin", Context.MODE_PRIVATE);
    }

    public static boolean isSignedIn(Context c) {
        return prefs(c).getBoolean("signedIn", false);
    }

    public static String displayName(String openId) {
        return "HMS玩家" + openId.substring(0, 6);
    }

    /** Signs in: ids made once per install, tokens fresh; returns the account extras. */
    public static Intent signIn(Context c, boolean withIdToken) {
        SharedPreferences p = prefs(c);
        SharedPreferences.Editor e = p.edit();
        String openId = p.getString("openId", null);
        if (openId == null) {
            openId = newId();
            e.putString("openId", openId).putString("unionId", newId());
        }
        String idToken = newId();
        e.putBoolean("signedIn", true).putString("accessToken", newId()).putString("idToken", idToken).apply();
        Intent data = new Intent().putExtra(EXTRA_OPEN_ID, openId).putExtra(EXTRA_DISPLAY_NAME, displayName(openId));
        return withIdToken ? data.putExtra(EXTRA_ID_TOKEN, idToken) : data;
    }

    public static void signOut(Context c) {
        prefs(c).edit().putBoolean("signedIn", false).apply();
    }

    /** Owned purchases: an array of [inAppPurchaseData, signature] pairs. */
    public static JSONArray owned(Context c) {
        try {
            return new JSONArray(prefs(c).getString("owned", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void saveOwned(Context c, JSONArray owned) {
        prefs(c).edit().putString("owned", owned.toString()).apply();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
