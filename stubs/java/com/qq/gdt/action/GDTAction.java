/*
 * Stand-in for Tencent's GDT action-report SDK, since that SDK is not served by any registry.
 * Each call is written to the log under the tag "AdStub".
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    static final String TAG = "AdStub";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "GDTAction.init " + userActionSetId + "/" + appSecretKey + "/" + channel);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "GDTAction.logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        Log.i(TAG, "GDTAction.logAction " + actionType + " " + params);
    }

    public static void setUserUniqueId(String id) {
        Log.i(TAG, "GDTAction.setUserUniqueId " + id);
    }
}
