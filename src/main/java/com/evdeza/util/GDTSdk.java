/*
 * Reports app start, registration, level, role-name and purchase events to the
 * GDTAction/ActionUtils tracking library through a lazily created singleton. init decides once
 * whether tracking is switched on, from sdkMode, a stored scoreLevel and sdkId; every reporting
 * method except heatBeat returns early until isSdkInit is set. onResume and onPause track
 * foreground state, and registUserDelay posts the delayed REGISTER event only while that state is
 * active. SDKState collects digit markers for the kinds of events sent and is read through
 * getSdkState.
 */
package com.evdeza.util;

import android.content.Context;
import android.os.Handler;

import com.evdeza.bean.BillInfo;
import com.evdeza.init.SYSLog;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTSdk {
    private Context context;
    private static GDTSdk instance;
    /**
     * isActivity follows onResume/onPause even before init, while isSDKLife follows them only
     * after init; isRegistUser blocks a second registration.
     */
    private boolean isSdkInit, isRegistUser, isActivity, isSDKLife;
    /**
     * Starts empty; "1" is set by init, and "3", "4", "5" and "6" are appended at most once each,
     * but registUser replaces the whole value with "12", so "134" becomes "12".
     */
    private String SDKState;

    private GDTSdk() {
        isSdkInit = false;
        isRegistUser = false;
        isActivity = false;
        isSDKLife = false;
        SDKState = "";
    }

    public String getSdkState() {
        return SDKState;
    }

    public static GDTSdk getInstance() {
        if (instance == null) {
            instance = new GDTSdk();
        }
        return instance;
    }

    /**
     * Returns true when already initialised or when every check passes, and false when tracking
     * stays off. Mode 0 needs scoreLevel exactly 2; mode 1 rejects only scoreLevel 1; any other
     * mode skips this check. Example: mode 1, scoreLevel 0, sdkId 11 initialises, but sdkId 10
     * does not.
     */
    public boolean init(Context context, String channelId, String appName, int sdkId, int sdkMode) {
        if (isSdkInit) {
            return true;
        }
        this.context = context;
        int scoreLevel = SharedPrefsUtil.getValue(context, "user_info", "scoreLevel", 0);
        SYSLog.sys("T", 1, "GDT:" + channelId + "/" + sdkId + "/" + appName + "/" + sdkMode + "/" + scoreLevel);
        // Skip initialisation depending on the mode and the stored score level
        if (sdkMode == 0) {
            if (scoreLevel != 2) {
                return false;
            }
        } else if (sdkMode == 1) {
            if (scoreLevel == 1) {
                return false;
            }
        }
        // The context has already been stored at this point, but isSdkInit stays false, so a later
        // call runs every check again.
        if (sdkId <= 10) {
            return false;
        }
        SYSLog.sys("T", 2, "init");

        GDTAction.init(this.context, "" + sdkId, appName, channelId);
        isSdkInit = true;
        SDKState = "1";
        return true;
    }

    public void onExit() {
        if (!isSdkInit) {
            return;
        }
        SYSLog.sys("T", 11, "EXIT");
    }

    /**
     * isActivity is set before the init check so that registUserDelay can start the lifecycle
     * itself if init finishes after the activity has resumed. START_APP is logged on every resume
     * after init.
     */
    public void onResume(Context context) {
        isActivity = true;
        if (!isSdkInit) {
            return;
        }
        isSDKLife = true;
        SYSLog.sys("T", 3);

        GDTAction.logAction("START_APP");
    }

    public void setUserId(String playerId) {
        if (!isSdkInit) {
            return;
        }
        GDTAction.setUserUniqueId(playerId);
    }

    /**
     * Before init, the pending registration is saved through ActUtil and the method returns. If
     * the app is in the foreground but the lifecycle has not started, onResume is called, which
     * also logs START_APP. In the background it returns without setting isRegistUser, so a later
     * call can try again.
     */
    public void registUserDelay(final Context context, final String customTag, long delayMillis, final String playerId) {
        if (isRegistUser) {
            return;
        }
        if (!isSdkInit) {
            ActUtil.saveUserRegistNew(context, true);
            return;
        }
        if (isActivity && !isSDKLife) {
            onResume(this.context);
        }
        if (!isSDKLife) {
            return;
        }

        // Handler binds to the calling thread's Looper, so this must run on a thread that has one.
        // isRegistUser is set when the task is posted, so calls during the delay post no other.
        isRegistUser = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the context stored by init, not the context passed to registUserDelay.
                registUser(GDTSdk.this.context, customTag, playerId);
            }
        }, delayMillis);
    }

    /**
     * Logs REGISTER, overwrites SDKState with "12" and clears the pending-registration flag
     * through ActUtil.
     */
    private void registUser(Context context, String customTag, String playerId) {
        SYSLog.sys("T", 4, "reg_"+customTag);
        GDTAction.logAction("REGISTER");
        isRegistUser = true;
        SDKState = "12";
        ActUtil.saveUserRegistNew(this.context, false);
    }

    /**
     * updateRoleNick shares the "3" marker, so either call sets it once.
     */
    public void updateLevel(int level) {
        if (!isSdkInit) {
            return;
        }
        SYSLog.sys("T", 5, "_"+level);
        ActionUtils.onUpdateLevel(level);
        if (!SDKState.contains("3")) {
            SDKState = SDKState + "3";
        }
    }

    public void updateRoleNick(String nick) {
        if (!isSdkInit) {
            return;
        }
        SYSLog.sys("T", 5, "_N"+nick);
        ActionUtils.onCreateRole(nick);
        if (!SDKState.contains("3")) {
            SDKState = SDKState + "3";
        }
    }

    /**
     * Runs without the init check. At score level 2, a stored registnew flag of true schedules
     * registration after 2500 ms; recharge(BillInfo) makes its own init check.
     */
    public void heatBeat(Context context, int nowScoreLevel, BillInfo bi) {
        ActUtil.saveScoreLevel(context, nowScoreLevel);
        SYSLog.sys("T", 9, "_"+nowScoreLevel);

        if (nowScoreLevel == 2) {
            // 注册数据
            boolean registnew = SharedPrefsUtil.getValue(context, "user_info", "registnew", false);
            String playerId = SharedPrefsUtil.getValue(context, "user_info", "PlayerId", "");
            if (registnew) {
                registUserDelay(context, "b", 2500L, playerId);
            }
        }
        if (bi != null) {
            recharge(bi);
        }
    }

    /**
     * The amount is sent times 100, so 6 becomes 600. isFirst and desc only go to the log. This
     * overload marks "4", while the BillInfo overload marks "5".
     */
    public void recharge(boolean isFirst, int amount, String desc) {
        if (!isSdkInit) {
            return;
        }
        if (!SDKState.contains("4")) {
            SDKState = SDKState + "4";
        }
        SYSLog.sys("T", 6, isFirst+"/"+amount+"/"+desc);
        JSONObject params = new JSONObject();
        try {
            params.put("value", amount*100);
            params.put("name", "RECHARGE");
            GDTAction.logAction("PURCHASE", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void recharge(BillInfo bi) {
        if (bi == null) {
            return;
        }
        if (!isSdkInit) {
            return;
        }
        if (!SDKState.contains("5")) {
            SDKState = SDKState + "5";
        }
        SYSLog.sys("T", 7, "a"+bi.getAmount());
        JSONObject params = new JSONObject();
        try {
            params.put("value", bi.getAmount()*100);
            params.put("name", "RECHARGE");
            GDTAction.logAction("PURCHASE", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isActivity is cleared even before init; isSDKLife only after init.
     */
    public void onPause() {
        isActivity = false;
        if (!isSdkInit) {
            return;
        }
        isSDKLife = false;
        SYSLog.sys("T", 8);
    }

    /**
     * Sends a single key/value pair. The "6" marker is added only when logAction returns without
     * throwing. Exceptions are printed and not rethrown.
     */
    public void appLogEvent(String eventName, String key, String value) {
        if (!isSdkInit) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
            GDTAction.logAction(eventName, params);
            if (!SDKState.contains("6")) {
                SDKState += "6";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
