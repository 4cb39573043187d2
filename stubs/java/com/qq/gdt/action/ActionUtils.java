/*
 * Stand-in for the GDT action-report SDK's game helpers, since that SDK is not served by any
 * registry. Each call is written to the log under the tag "AdStub".
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onUpdateLevel(int level) {
        Log.i(GDTAction.TAG, "ActionUtils.onUpdateLevel " + level);
    }

    public static void onCreateRole(String role) {
        Log.i(GDTAction.TAG, "ActionUtils.onCreateRole " + role);
    }
}
