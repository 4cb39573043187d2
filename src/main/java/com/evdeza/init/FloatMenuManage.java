/*
 * Singleton that owns the floating menu dialog and shows or hides it as the app enters and leaves
 * the foreground. initFloatMenu must run first: it stores the activity, reports creation, builds
 * the dialog with the stored VIP flag and registers lifecycle callbacks that count started
 * activities. When that count reaches 1 or 0, the callbacks set the static foreground flag and
 * call resume or pause, which act only if the dialog's show field is true. show reads the stored
 * floating setting, asks for overlay permission and shows the dialog; destory releases it.
 */
package com.evdeza.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.evdeza.floatmenu.FloatMenuDialog;
import com.evdeza.util.AdvReport;
import com.evdeza.util.CheckOpUtils;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.SharedPrefsUtil;

public class FloatMenuManage {
    private final static String TAG = FloatMenuManage.class.getSimpleName();
    /**
     * volatile makes the instance written inside the synchronized block visible to threads doing
     * the unsynchronized first check.
     */
    private volatile static FloatMenuManage instance;
    private Activity mActivity;
    /**
     * Written only by the lifecycle callbacks, so it stays false until the first onActivityStarted
     * after registration.
     */
    public static boolean foreground = false;
    /**
     * Registering from an activity's onCreate, before its onStart, lets that activity be counted.
     */
    private int mFinalCount = 0;
    private FloatMenuDialog mFloatMenuDialog;
    private FloatMenuManage() {

    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static FloatMenuManage getInstance() {
        if (instance == null) {
            synchronized (FloatMenuManage.class) {
                if (instance == null) {
                    instance = new FloatMenuManage();
                }
            }
        }

        return instance;
    }

    public Activity getMainActivity() {
        return mActivity;
    }


    public FloatMenuDialog getmFloatMenuDialog() {
        return mFloatMenuDialog;
    }

    /**
     * Asks only on API 23 and above, where overlay permission is granted at runtime; below that,
     * or when permission is already held, nothing happens beyond the log line.
     */
    public void checkPermiss(final Activity ctxt) {
        LogUtilSDcard.e("LFF", "aa=" + CheckOpUtils.isMiuiFloatWindowOpAllowed(ctxt));
        //api23判断悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ctxt)) {
                // The dialog cannot be cancelled, so the user has to pick one of the two buttons.
                new AlertDialog.Builder(ctxt, AlertDialog.THEME_HOLO_LIGHT)
                        .setMessage("为了提供更好的服务，比如礼包、客服、修改密码等功能，请您务必开启浮窗权限！")
                        .setCancelable(false)
                        .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtilSDcard.e(7, TAG, "去授权浮窗权限");
                                //若没有授权，跳转界面授权
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + ctxt.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctxt.startActivity(intent);
                            }
                        }).setNegativeButton("下次再说", null)
                        .show();
            }
        }
    }

    /**
     * Must be called before show, resume or pause, which use the mActivity and mFloatMenuDialog
     * set here. The dialog is built once with the application context, so later calls keep the
     * first dialog and its VIP flag, but each call registers another set of lifecycle callbacks.
     */
    public void initFloatMenu(Activity activity) {
        mActivity = activity;
        SYSLog.sys("A", 1, "v24");
        AdvReport.activityOnCreate(mActivity);
        // Defaults to false when no isVip value has been stored in the user_info preferences.
        boolean isVip = SharedPrefsUtil.getValue(mActivity, "user_info", "isVip", false);
        LogUtilSDcard.e("isVip", "isVip=" + isVip);
        if (null == mFloatMenuDialog) {
            mFloatMenuDialog = new FloatMenuDialog(activity.getApplicationContext(), isVip);
        }
        setAppListener(mActivity.getApplication());
    }

    public void setAppListener(Application application) {
        // registerActivityLifecycleCallbacks exists only from API 14; on older versions no
        // counting happens and resume and pause are never triggered from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // This counts started activities. 1 means the app just came to the foreground;
                // switching between two activities keeps the count above 0, because the next one
                // starts before the last one stops.
                mFinalCount++;
                LogUtilSDcard.e("onActivityStarted",""+mFinalCount);
                if (mFinalCount == 1) {
                    foreground = true;
                    LogUtilSDcard.e("onActivityStarted",mFinalCount+"应用回到前台");
                    resume();
                    AdvReport.onResume(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching 0 means no activity is started. If the listener is registered twice,
                // each callback runs twice and the count moves in steps of 2.
                mFinalCount--;
                LogUtilSDcard.e("onActivityStopped",""+mFinalCount);
                // Example: one visible activity and the user presses Home; its stop takes the
                // count from 1 to 0, so foreground turns false and the dialog hides if its show
                // field is true.
                if (mFinalCount == 0) {
                    foreground = false;
                    LogUtilSDcard.e("onActivityStopped",mFinalCount+"应用退出前台");
                    pause();
                    AdvReport.onPause(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }

    /**
     * Returns early when the stored floating value is empty or has no '0' character anywhere; for
     * example "" or "11" stop here, "10" goes on, and the whole string is passed to
     * hiddenMenuIcon.
     */
    public void show() {
        String floating = SharedPrefsUtil.getValue(mActivity, "user_info", "floating", "");
        if (TextUtils.isEmpty(floating)) {
            return;
        }
        if (!floating.contains("0")) {
            return;
        }
        // The permission prompt does not block, so the dialog is shown right after, whichever
        // button the user later picks.
        checkPermiss(mActivity);
        if (mFloatMenuDialog != null) {
            mFloatMenuDialog.hiddenMenuIcon(floating);
            mFloatMenuDialog.show();
        }
    }

    public void resume() {
        // Acts only when the dialog's own show field is true; neither resume nor pause changes
        // that field.
        if (mFloatMenuDialog != null && mFloatMenuDialog.show) {
            mFloatMenuDialog.show();
        }
    }

    public void pause() {
        if (mFloatMenuDialog != null && mFloatMenuDialog.show) {
            mFloatMenuDialog.hide();
        }
    }

    /**
     * Clearing the reference makes later calls do nothing until initFloatMenu builds a new dialog.
     */
    public void destory() {
        if (mFloatMenuDialog != null) {
            mFloatMenuDialog.destory();
            mFloatMenuDialog = null;
        }
    }

    /**
     * Like changeEventIcon, this does nothing before initFloatMenu or after destory.
     */
    public void setMsgShow(boolean isShow) {
        if (mFloatMenuDialog != null) {
            mFloatMenuDialog.setMsgShow(isShow);
        }
    }

    public void changeEventIcon(boolean isShow) {
        if (mFloatMenuDialog != null) {
            mFloatMenuDialog.changeEventInfo(isShow);
        }
    }

}
