package com.evdeza.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Device and package facts sent to the account server.
 */
public class DeviceUtil {

    /**
     * OAID from the ad SDK, set by ToutiaoSdk once it is loaded.
     */
    public static String oaid = "";

    /**
     * Returns imei1, imei2 and imsi1. An id the system refuses (no permission, or Android 10
     * and later for ordinary apps) or does not have is "".
     */
    public static String[] getImeiORImsi(Context context) {
        // Every slot starts as "". A failure part-way returns the ids already read and never a
        // null entry.
        String[] ids = new String[]{"", "", ""};
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(slot) exists only from Android 8. Before that there is one getDeviceId, and
            // ids[1] stays "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ids[0] = toEmpty(tm.getImei(0));
                ids[1] = toEmpty(tm.getImei(1));
            } else {
                ids[0] = toEmpty(tm.getDeviceId());
            }
            ids[2] = toEmpty(tm.getSubscriberId());
        } catch (Exception e) {
            LogUtilSDcard.e("DeviceUtil", "读取设备标识失败：" + e.getMessage());
        }
        return ids;
    }

    private static String toEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getBuildLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 as "unknown" rather than throwing.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getPhoneDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Package names of the apps the user installed (not system apps), joined by ",".
     */
    public static String installAppInfoList(Context context) {
        // On Android 11 and later this holds only the packages that package visibility lets this
        // app see.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        StringBuilder sb = new StringBuilder();
        for (PackageInfo info : packages) {
            // Any package flagged FLAG_SYSTEM is skipped, including preinstalled apps the user has
            // updated. Packages without applicationInfo are kept.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(info.packageName);
        }
        return sb.toString();
    }

    /**
     * MD5 of installAppInfoList, so the server is sent the list only when it changed.
     */
    public static String installAppInfoMd5(Context context) {
        // The hash follows list order, so the same apps in a different order give a different
        // value.
        return MD5Util.MD5(installAppInfoList(context));
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // null becomes "" so callers can join it without a check.
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 3dp at density 2.5 is 7.5 and gives 8, where
        // plain truncation would give 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
