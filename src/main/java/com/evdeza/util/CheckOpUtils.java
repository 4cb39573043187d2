/*
 * Reports whether an app-op is allowed for this app, asking AppOpsManager by reflection on KitKat
 * and later and testing an ApplicationInfo flag bit on older releases.
 */
package com.evdeza.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

public class CheckOpUtils {

    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = checkOp(context, 24);
        } else {
            result = (context.getApplicationInfo().flags & 0x8000000) != 0;
        }

        return result;
    }

    /**
     * Returns false below KitKat, when the reflective lookup or call throws, and for any mode
     * other than MODE_ALLOWED, so only an explicit allow gives true.
     */
    public static boolean checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // AppOpsManager.checkOp(int, int, String) is hidden, so it is called via reflection
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int mode = (Integer) method.invoke(manager, op,
                        Binder.getCallingUid(), context.getPackageName());
                if (AppOpsManager.MODE_ALLOWED == mode) {
                    return true;
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

}
