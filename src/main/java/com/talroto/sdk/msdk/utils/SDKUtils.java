/*
 * Helpers for server data, asset config and versions: Base64 text decoding, loading a Properties
 * file from assets, dotted version comparison and a portrait check.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SDKUtils {
    private final Context mContext;

    public SDKUtils(Context context) {
        mContext = context;
    }

    /**
     * 还原服务端下发的数据（init、policy、广告配置的 data 与 uinfo）：UTF-8 JSON 的 Base64
     */
    public String decodeSpecial(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * 读取 assets 下的配置文件，不存在时返回 null
     */
    public static Properties readProperties(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Reads as UTF-8 rather than the Properties default of ISO-8859-1, so non-Latin values
            // load intact.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return properties;
        } catch (IOException e) {
            LogUtil.w("读取 " + fileName + " 失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * 版本比较：a 比 b 新返回 1，相同返回 0，旧返回 -1
     */
    public static int VersionComparison(String a, String b) {
        // null becomes "", and splitting "" gives one empty part that counts as 0, so null, "" and
        // "0" compare equal.
        String[] va = (a == null ? "" : a.trim()).split("\\.");
        String[] vb = (b == null ? "" : b.trim()).split("\\.");
        // The shorter version is padded with zeros: "1.2" vs "1.2.0" gives 0, and "1.10" vs "1.9"
        // gives 1 because parts compare as numbers, not text.
        for (int i = 0; i < Math.max(va.length, vb.length); i++) {
            int x = i < va.length ? number(va[i]) : 0;
            int y = i < vb.length ? number(vb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        // Keeps only the leading digits of a part: "3rc1" gives 3 and "beta" gives 0; a digit run
        // too long for an int makes parseInt throw.
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        // Any orientation other than landscape, undefined included, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
