/*
 * Returns the wifi MAC as colon-separated lowercase hex: first from the wlan0 interface, then,
 * below Android 6, from WifiManager, and otherwise the fixed DEFAULT_MAC.
 */
package com.evdeza.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;

/**
 * The wifi MAC address, or the fixed value Android 6 and later give apps.
 */
public class MacUtil {

    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getMac(Context context) {
        String mac = getMacByInterface();
        if (mac != null) return mac;
        // WifiManager is asked only below Android 6, where it still reports the real address; an
        // exception is logged and the method falls through to the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) return info.getMacAddress();
            } catch (Exception e) {
                LogUtilSDcard.e("MacUtil", "读取MAC失败：" + e.getMessage());
            }
        }
        return DEFAULT_MAC;
    }

    /**
     * The hardware address of wlan0, or null when there is none or it cannot be read.
     */
    private static String getMacByInterface() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] addr = ni == null ? null : ni.getHardwareAddress();
            // Returning null lets getMac try the next source instead of reporting an empty
            // address.
            if (addr == null || addr.length == 0) return null;
            StringBuilder sb = new StringBuilder();
            for (byte b : addr) {
                if (sb.length() > 0) sb.append(":");
                // %02x prints each byte as two hex digits and a negative byte as its unsigned
                // value, so -92 prints as a4.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

}
