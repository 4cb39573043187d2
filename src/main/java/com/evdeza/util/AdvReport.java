/*
 * Picks one of three reporting back ends from an XML config and forwards app lifecycle, payment,
 * registration and progress events to it through static methods. loadXmlConfig fills the shared
 * static fields and sets ADVPlat, which every forwarding method reads to choose ToutiaoSdk (1),
 * GDTSdk (2) or MonitorSdk (3); any other value, including the 0 set when loading fails, makes
 * them do nothing. applicationOnCreate and activityOnCreate must run before the other methods,
 * because init is reached only from them. Platform 2 is initialised before the runtime permission
 * request, platforms 1 and 3 only when it completes.
 */
package com.evdeza.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdeza.bean.BillInfo;
import com.evdeza.init.SYSLog;
import com.evdeza.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * All state is static, so the Application and every Activity share one configuration and one
 * platform choice per process.
 */
public class AdvReport {

    //广告商
    public static int ADVPlat;
    /**
     * 渠道号
     */
    public static String channelId = "1";
    /**
     * 头条或点点通的appId
     */
    public static int toutiaoAppId;
    /**
     * 头条或点点通的appName
     */
    public static String toutiaoAppName = "lff";
    /**
     * 分数上报模式
     */
    public static int scoreMode = 2;
    /**
     * True once a config has loaded; a failed load leaves it false so the next loadXmlConfig call
     * tries again.
     */
    public static boolean isLoadConfig;

    /**
     * Platform 2 is initialised here at once; platforms 1 and 3 wait for the permission request
     * started in activityOnCreate.
     */
    public static void applicationOnCreate(Context context) {
        SYSLog.sys("T", 0, "applicationOnCreate");
        ActUtil.setCompatibleSDKFileUri();
        loadXmlConfig(context);

        if (ADVPlat == 2) {
            init(context);
        }
    }

    /**
     * Loads the config again in case the application hook did not run or failed. Platform 2 also
     * asks for location access; it is initialised here only when applicationOnCreate had no
     * config to initialise it with.
     */
    public static void activityOnCreate(final Activity activity) {
        SYSLog.sys("T", 0, "activityOnCreate");
        // Read before the reload: true means applicationOnCreate already loaded the config and,
        // for platform 2, already called init, so init is not repeated.
        boolean loadedBefore = isLoadConfig;
        loadXmlConfig(activity);


        if (ADVPlat == 2) {//广点通，添加定位信息
            if (!loadedBefore) init(activity);
            requestGDTPermission(activity);
        } else {
            // Platforms 0, 1 and 3 all take this path; for 0 the init called on completion does
            // nothing.
            requestAllPermission(activity);
        }
    }


    private static void requestAllPermission(final Activity act) {
        LogUtilSDcard.e(Log.VERBOSE, "LFF", "申请权限");

        RxPermissions rxPermissions = new RxPermissions(act);
        rxPermissions.request(
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            //有权限
                        } else {//无权限。
                            LogUtilSDcard.e("LFF", "权限申请失败");
                            ToastUtils.showToast(act, "您必须同意所有权限才能继续！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilSDcard.e("LFF", "权限申请异常：" + e.getMessage());
                        ToastUtils.showToast(act, "您必须同意所有权限才能继续！");
                    }

                    @Override
                    public void onComplete() {
                        LogUtilSDcard.e(Log.VERBOSE, "LFF", "权限申请成功");
                        // The only place platforms 1 and 3 are initialised.
                        init(act);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 广点通需要位置权限。
     */
    private static void requestGDTPermission(final Activity activity) {
        LogUtilSDcard.e(Log.VERBOSE, "GDT", "申请权限");

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            //有权限
                        } else {//无权限。
                            LogUtilSDcard.e("GDT", "权限申请失败");
                            ToastUtils.showToast(activity, "您必须同意所有权限才能继续！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilSDcard.e("GDT", "权限申请异常：" + e.getMessage());
                        ToastUtils.showToast(activity, "您必须同意所有权限才能继续！");
                    }

                    @Override
                    public void onComplete() {
                        // Unlike requestAllPermission, this does not call init, because platform 2
                        // was initialised in applicationOnCreate or activityOnCreate.
                        LogUtilSDcard.e(Log.VERBOSE, "GDT", "权限申请成功");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * After one successful load, later calls return at once, so the values below are not refreshed
     * for the rest of the process.
     */
    public static void loadXmlConfig(Context context) {
        if (isLoadConfig) {
            return;
        }
        XMLConfig xmlConfig = XMLConfig.getInstance(context);
        isLoadConfig = xmlConfig.isLoadSuccess();
        // With ADVPlat at 0 every forwarding method is a no-op and getSdkState returns "".
        if (!isLoadConfig) {//未读取成功，使用普通模式。
            ADVPlat = 0;
            return;
        }
        channelId = xmlConfig.getChannelId();
        toutiaoAppName = xmlConfig.getToutiaoAppName();
        toutiaoAppId = xmlConfig.getToutiaoAppId();
        scoreMode = xmlConfig.getScoreMode();

        // The platform is chosen by the length of the app name: up to 10 characters gives 1, 11 to
        // 20 gives 3, 21 or more gives 2. A 15-character name passes only the first check and ends
        // as 3; a 25-character name passes both and ends as 2, because the longer test runs second
        // and overwrites the first.
        ADVPlat = 1;
        int len = toutiaoAppName.length();
        if (len > 10) {
            ADVPlat = 3;//广告监测
        }
        if (len > 20) {
            ADVPlat = 2;//广点通
        }
        SYSLog.sys("T", 0, "ADVPlat=" + ADVPlat);
    }

    /**
     * Passes the loaded config values to the SDK singleton picked by ADVPlat; with 0 nothing is
     * initialised.
     */
    private static void init(Context context) {
        if (ADVPlat == 1) {//头条
            ToutiaoSdk.getInstance().init(context, channelId, toutiaoAppName, toutiaoAppId, scoreMode);
        } else if (ADVPlat == 2) {//广点通
            GDTSdk.getInstance().init(context, channelId, toutiaoAppName, toutiaoAppId, scoreMode);
        } else if (ADVPlat == 3) {//监测
            MonitorSdk.getInstance().init(context, channelId, toutiaoAppName, toutiaoAppId, scoreMode);
        }
    }

    /**
     * Like every forwarding method below, sends the event only to the SDK chosen by ADVPlat and
     * ignores it for any other value.
     */
    public static void onPause(Activity activity) {
        if (ADVPlat == 1) {//头条
            ToutiaoSdk.getInstance().onPause();
        } else if (ADVPlat == 2) {//广点通
            GDTSdk.getInstance().onPause();
        } else if (ADVPlat == 3) {//监测
            MonitorSdk.getInstance().onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (ADVPlat == 1) {//头条
            ToutiaoSdk.getInstance().onResume(activity);
        } else if (ADVPlat == 2) {//广点通
            GDTSdk.getInstance().onResume(activity);
        } else if (ADVPlat == 3) {//监测
            MonitorSdk.getInstance().onResume(activity);
        }
    }

    public static void onExit() {
        if (ADVPlat == 1) {//头条
            ToutiaoSdk.getInstance().onExit();
        } else if (ADVPlat == 2) {//广点通
            GDTSdk.getInstance().onExit();
        } else if (ADVPlat == 3) {//监测
            MonitorSdk.getInstance().onExit();
        }
    }

    public static void recharge(boolean isFirst, int actualPrice, String transactionId) {
        if (ADVPlat == 1) {//头条
            ToutiaoSdk.getInstance().recharge(isFirst, actualPrice, transactionId);
        } else if (ADVPlat == 2) {//广点通
            GDTSdk.getInstance().recharge(isFirst, actualPrice, transactionId);
        } else if (ADVPlat == 3) {//监测
            MonitorSdk.getInstance().recharge(isFirst, actualPrice, transactionId);
        }
    }

    public static String getSdkState() {
        if (ADVPlat == 1) {//头条
            return ToutiaoSdk.getInstance().getSdkState();
        } else if (ADVPlat == 2) {//广点通
            return GDTSdk.getInstance().getSdkState();
        } else if (ADVPlat == 3) {//监测
            return MonitorSdk.getInstance().getSdkState();
        }
        // Reached when no platform is active, including after a failed config load.
        return "";
    }

    /**
     * Returns which day of use today is, counting the first recorded day as day 1, and stores
     * today as that first day when nothing is recorded yet.
     */
    private static long getRetentionDay(Context context) {
        //获取首次日期。
        String firstDateText = SharedPrefsUtil.getValue(context, "user_info", "firstdate", "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stays 1 on the first call and when either date fails to parse.
        long retentionDay = 1;
        if (TextUtils.isEmpty(firstDateText)) {//没有记录，则记录首次登录日期。
            firstDateText = dateFormat.format(new Date());
            SharedPrefsUtil.putValue(context, "user_info", "firstdate", firstDateText);
        } else {
            Date firstDate, today;
            try {
                // Formatting then parsing today drops the time of day, so both dates are midnights
                // and the difference is whole days.
                today = dateFormat.parse(dateFormat.format(new Date()));
                firstDate = dateFormat.parse(firstDateText);
                long d = today.getTime() - firstDate.getTime();
                // Example: a first date two days before today gives a 2-day difference and returns
                // 3.
                retentionDay += d / (3600 * 1000 * 24);//加一天
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LogUtilSDcard.i("LFFSDK", "FirstDate：" + firstDateText + "/dayss:" + retentionDay);
        return retentionDay;
    }

    /**
     * Platforms 1 and 2 report only when retOK is true; platform 3 reports either way, as a
     * registration when true and as a retention event with the day count when false. Only platform
     * 2 receives name.
     */
    public static void registUserDelay(Context context, boolean retOK, String type, long registTime, String name) {
        if (ADVPlat == 1) {//头条
            if (!retOK) {
                return;
            }
            ToutiaoSdk.getInstance().registUserDelay(context, type, registTime);

        } else if (ADVPlat == 2) {//广点通
            if (!retOK) {
                return;
            }
            GDTSdk.getInstance().registUserDelay(context, type, registTime, name);
        } else if (ADVPlat == 3) {//监测
            //retOK表示是否注册成功，若true则表示首次登录，否则是留存。
            long retentionDay = getRetentionDay(context);
            // getRetentionDay has already run, so a registration also records the first-use date
            // that later retention reports count from.
            if (retOK) {
                MonitorSdk.getInstance().registUserDelay(context, type, registTime);
            } else {
                MonitorSdk.getInstance().retentionStayDelay(registTime, retentionDay);
            }
        }
    }

    public static void heatBeat(Context context, int level, BillInfo billInfo) {
        if (ADVPlat == 1) {//头条
            ToutiaoSdk.getInstance().heatBeat(context, level, billInfo);
        } else if (ADVPlat == 2) {//广点通
            GDTSdk.getInstance().heatBeat(context, level, billInfo);
        } else if (ADVPlat == 3) {//监测
            MonitorSdk.getInstance().heatBeat(context, level, billInfo);
        }
    }

    /**
     * 更新等级
     */
    public static void updateLevel(int level) {
        if (ADVPlat == 1) {//头条
            ToutiaoSdk.getInstance().updateLevel(level);
        } else if (ADVPlat == 2) {//广点通
            GDTSdk.getInstance().updateLevel(level);
        } else if (ADVPlat == 3) {//监测
            MonitorSdk.getInstance().updateLevel(level);
        }
    }

    /**
     * 统计角色昵称
     */
    public static void updateRoleNick(String roleNick) {
        if (ADVPlat == 1) {//头条
            ToutiaoSdk.getInstance().updateRoleNick(roleNick);
        } else if (ADVPlat == 2) {//广点通
            GDTSdk.getInstance().updateRoleNick(roleNick);
        } else if (ADVPlat == 3) {//监测
            MonitorSdk.getInstance().updateRoleNick(roleNick);
        }
    }

}
