/*
 * Stand-in for the AppLog SDK's game event helper, since that SDK is not served by any registry.
 * Each call is written to the log under the tag "AdStub".
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "GameReportHelper.onEventRegister " + method + "/" + success);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(AppLog.TAG, "GameReportHelper.onEventUpdateLevel " + level);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(AppLog.TAG, "GameReportHelper.onEventCreateGameRole " + roleId);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "GameReportHelper.onEventPurchase " + type + "/" + name + "/" + id + "/" + num + "/"
                + channel + "/" + currency + "/" + success + "/" + amount);
    }
}
