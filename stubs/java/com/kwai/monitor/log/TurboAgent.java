/*
 * Stand-in for the Kuaishou monitor SDK's TurboAgent, since that SDK is not served by any
 * registry. Each call is written to the log under the tag "AdStub".
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

/**
 * Each method's only effect is one log line. Unlike the real SDK, nothing is reported or kept, so
 * tests see these calls only through ShadowLog.
 */
public class TurboAgent {

    private static final String TAG = "AdStub";

    public static void init(TurboConfig config) {
        Log.i(TAG, "TurboAgent.init " + config);
    }

    public static void onAppActive() {
        Log.i(TAG, "TurboAgent.onAppActive");
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "TurboAgent.onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "TurboAgent.onPagePause " + activity.getClass().getSimpleName());
    }

    public static void onNextDayStay() {
        Log.i(TAG, "TurboAgent.onNextDayStay");
    }

    public static void onWeekStay() {
        Log.i(TAG, "TurboAgent.onWeekStay");
    }

    public static void onRegister() {
        Log.i(TAG, "TurboAgent.onRegister");
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "TurboAgent.onGameUpgradeRole " + level);
    }

    public static void onGameCreateRole(String role) {
        Log.i(TAG, "TurboAgent.onGameCreateRole " + role);
    }

    public static void onPay(int amount) {
        Log.i(TAG, "TurboAgent.onPay " + amount);
    }

    public static void onOrderPayed(int amount) {
        Log.i(TAG, "TurboAgent.onOrderPayed " + amount);
    }
}
