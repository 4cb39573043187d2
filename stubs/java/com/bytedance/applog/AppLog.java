/*
 * Stand-in for the Toutiao/Ocean Engine AppLog SDK, since that SDK is not served by any registry.
 * Each call is written to the log under the tag "AdStub".
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {

    static final String TAG = "AdStub";

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "AppLog.init " + config);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        Log.i(TAG, "AppLog.setOaidObserver " + (observer != null));
    }

    public static void onResume(Context context) {
        Log.i(TAG, "AppLog.onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "AppLog.onPause");
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "AppLog.onEventV3 " + event + " " + params);
    }
}
