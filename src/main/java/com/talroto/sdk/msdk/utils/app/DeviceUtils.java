/*
 * Reads device identifiers, the wlan0 hardware address and the IMEI, each giving an empty string
 * when no value is available or access is denied.
 */
package com.talroto.sdk.msdk.utils.app;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 设备信息：取不到时为空串
 */
public class DeviceUtils {
    private final Context mContext;

    public DeviceUtils(Context context) {
        mContext = context;
    }

    /** wlan0 的硬件地址 */
    public String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Joins bytes as colon-separated lowercase hex, e.g. 0x02, 0x00, 0xAB gives
                // "02:00:ab"; the colon is added only once sb is non-empty.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /** 需要 READ_PHONE_STATE；Android 10 起普通应用取不到 */
    public String getImei() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without READ_PHONE_STATE, getImei throws SecurityException, which is caught below; a
            // null IMEI is turned into "".
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
