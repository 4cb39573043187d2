/*
 * The game's single entry into the SDK. initialize sends device data; on success it saves the
 * reply and tells the game, then chains an optional update dialog, an optional start notice and
 * login, through an auto-login dialog or the login screen. On failure it shows a toast and asks
 * the game to exit. LoginBackGame stores the player, hands the login to the game and starts the
 * heartbeat. Recharge opens the pay web view and keeps a pay listener for callSDKPayListener. Exit
 * asks the server, then shows an optional notice and confirmation before tearing down. The
 * activity and listeners saved by initialize are used by every later call, so initialize must run
 * first.
 */
package com.evdeza.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.evdeza.activity.LoginActivity;
import com.evdeza.activity.RechargeWebViewActivity;
import com.evdeza.bean.InitInfor;
import com.evdeza.bean.NoticeBean;
import com.evdeza.bean.QuitBean;
import com.evdeza.bean.Result;
import com.evdeza.bean.UpdateBean;
import com.evdeza.dailog.AutoLoginDialog;
import com.evdeza.dailog.UpdateDialog;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.httpservice.DataManager;
import com.evdeza.httpservice.HttpHelper;
import com.evdeza.util.ActUtil;
import com.evdeza.util.AdvReport;
import com.evdeza.util.DeviceUtil;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * SDK 入口：初始化、登录、区服与等级、充值、退出。
 */
public class SDKManager {
    private static final String TAG = SDKManager.class.getSimpleName();
    /**
     * Volatile together with the double check in getInstance, so another thread never sees a
     * half-built instance.
     */
    private volatile static SDKManager instance;
    private Activity mActivity;
    private SDkInitListener mInitListener;
    private SDkExitListener mExitListener;
    private SDKPayListener mPayListener;
    /**
     * Kept only in memory and set by UpdateLevel.
     */
    private int userLevel;
    private String nickName = "";

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        if (instance == null) {
            synchronized (SDKManager.class) {
                if (instance == null) {
                    instance = new SDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化：成功后依次处理升级、公告、登录；失败时通知游戏退出。
     */
    public void initialize(Activity activity, SDkInitListener listener) {
        mActivity = activity;
        mInitListener = listener;
        String json = new Gson().toJson(HttpHelper.getInitData(activity));
        LogUtilSDcard.e(TAG, "initData input data=" + json);
        // The request runs on an io thread and its result comes back on the main thread, because
        // the handlers show dialogs and toasts.
        DataManager.getInstance().initData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<InitInfor>>() {
                    @Override
                    public void onNext(Result<InitInfor> result) {
                        // A code above 0 means success; 0 or a negative code fails with the
                        // server's message.
                        if (result.getCode() > 0) {
                            initSuccess(result.getObj());
                        } else {
                            initFail(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, whether transport or parsing, is treated as a failed init, so
                        // the game is asked to exit.
                        initFail("网络连接失败，请检查网络后重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initSuccess(final InitInfor initInfor) {
        ActUtil.saveInitDataInfor(mActivity, initInfor, DeviceUtil.installAppInfoMd5(mActivity));
        // The game hears of success before the update, notice and login dialogs; the login itself
        // arrives later through LoginSuccess.
        mInitListener.initSuccess();
        final UpdateBean update = initInfor.getUpdate();
        if (update == null) {
            showStartNotice(initInfor);
            return;
        }
        // Falls back to user type 0 when the reply carries no user.
        int userType = initInfor.getUserInfo() != null ? initInfor.getUserInfo().getUserType() : 0;
        UpdateDialog updateDialog = new UpdateDialog(mActivity, userType, update);
        updateDialog.setClicklistener(new UpdateDialog.ClickListenerInterface() {
            @Override
            public void cancel(int UserType) {
                updateDialog.dismiss();
                showStartNotice(initInfor);
            }

            @Override
            public void update(int UserType) {
                // This branch only starts the update service with the package url; it does not go
                // on to the notice or login.
                ActUtil.startUpdateService(mActivity, 3, update.getUrl());
            }
        });
        updateDialog.show();
    }

    private void showStartNotice(final InitInfor initInfor) {
        if (initInfor.getNotice() == null) {
            login(initInfor);
            return;
        }
        // Shown with delay 0, and login continues only after the notice is dismissed.
        ActUtil.showNoticeDialogByDelayed(mActivity, initInfor.getNotice(), 0, new NoticeListener() {
            @Override
            public void dismiss() {
                login(initInfor);
            }
        });
    }

    private void login(InitInfor initInfor) {
        // With no user in the reply the login screen opens directly; otherwise the auto-login
        // dialog's login button leads there.
        if (initInfor.getUserInfo() == null) {
            startLoginActivity();
            return;
        }
        showAutoLogin(initInfor.getUserInfo().getUserType(), initInfor.getUserInfo().isFirstRegist());
    }

    private void showAutoLogin(int userType, boolean isRegist) {
        AutoLoginDialog autoLoginDialog = new AutoLoginDialog(mActivity, userType, isRegist);
        autoLoginDialog.setClicklistener(new AutoLoginDialog.ClickListenerInterface() {
            @Override
            public void login() {
                startLoginActivity();
            }
        });
        autoLoginDialog.show();
    }

    private void startLoginActivity() {
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
    }

    private void initFail(String msg) {
        ToastUtils.showToast(mActivity, msg);
        mInitListener.ExitGame();
    }

    /**
     * 登录成功：把登录信息交给游戏，并开始心跳。
     */
    public void LoginBackGame(String playerId, String sign, String timestamp) {
        // 游戏页地址（getWyyxUrl）的 __UID__ 取自这里保存的玩家id
        SharedPrefsUtil.putValue(mActivity, "user_info", "PlayerId", playerId);
        // The id is stored before the game is told, so a getWyyxUrl call made from LoginSuccess
        // already sees it.
        mInitListener.LoginSuccess(playerId, sign, timestamp);
        ActUtil.startLongRunService(mActivity);
    }

    public String getWyyxUrl() {
        String url = SharedPrefsUtil.getValue(mActivity, "user_info", "wyyxurl", "");
        // Empty when no url is stored; otherwise ActUtil fills in its placeholders.
        return TextUtils.isEmpty(url) ? "" : ActUtil.ReplacParameterUrl(mActivity, url);
    }

    /**
     * 登录界面返回：有已保存的登录时自动登录，否则再次打开登录界面。
     */
    public void againLogin() {
        // No saved player opens the login screen; a player with no LoginName reruns init;
        // otherwise auto-login uses the saved UserType, defaulting to 0.
        String playerId = SharedPrefsUtil.getValue(mActivity, "user_info", "PlayerId", "");
        if (TextUtils.isEmpty(playerId)) {
            startLoginActivity();
        } else if (TextUtils.isEmpty(SharedPrefsUtil.getValue(mActivity, "user_info", "LoginName", ""))) {
            // 游客或已删除的账号：重新初始化，由服务器给出本机的登录
            againInitLogin();
        } else {
            showAutoLogin(SharedPrefsUtil.getValue(mActivity, "user_info", "UserType", 0), false);
        }
    }

    public void againInitLogin() {
        // Reuses the activity and listener from the last initialize, so the whole init chain,
        // including update and notice, runs again.
        initialize(mActivity, mInitListener);
    }

    public void ServerLogin(String serverId, String serverName) {
        ActUtil.saveServerInfo(mActivity, serverId, serverName);
    }

    public void UpdateLevel(String serverId, String nick, int level) {
        // Kept for getUserLevel and getNickName and passed on to AdvReport.
        userLevel = level;
        nickName = nick;
        ActUtil.saveServerInfo(mActivity, serverId, null);
        AdvReport.updateLevel(level);
        AdvReport.updateRoleNick(nick);
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public void Recharge(String serverId, int amount, String orderId, String custom) {
        Recharge(serverId, amount, orderId, custom, null);
    }

    public void Recharge(String serverId, int amount, String orderId, String custom, SDKPayListener payListener) {
        // Each call replaces the previous listener; the four-argument overload stores null, which
        // makes callSDKPayListener return without doing anything.
        mPayListener = payListener;
        Intent intent = new Intent(mActivity, RechargeWebViewActivity.class);
        intent.putExtra("otherUrl", 0);
        intent.putExtra("ServerId", serverId);
        // Sent as a double under Money, with otherUrl 0.
        intent.putExtra("Money", (double) amount);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("CustomInfo", custom);
        mActivity.startActivity(intent);
    }

    /**
     * 立即心跳一次，尽快得知支付结果。
     */
    public void checkRecharge() {
        // Does nothing unless the heartbeat service is marked as running.
        if (ActUtil.isLongRunService) {
            LongRunningService.HeatBeat();
        }
    }

    public void callSDKPayListener(int amount) {
        if (mPayListener == null) {
            return;
        }
        // A positive amount reports success with that amount; 0 or less reports exit. The listener
        // stays set afterwards.
        if (amount > 0) {
            mPayListener.success(amount);
        } else {
            mPayListener.exit();
        }
    }

    public void ExitGame(SDkExitListener exitListener) {
        mExitListener = exitListener;
        // An exit started by the game always asks for both the notice and the confirmation.
        QuitGameByServer(true, true);
    }

    /**
     * 向服务器请求退出：按需显示退出公告和确认框，然后退出。
     */
    public void QuitGameByServer(final boolean showConfirm, final boolean showNotice) {
        // Sends an empty session id when none has been saved.
        String sessionId = SharedPrefsUtil.getValue(mActivity, "user_info", "SessionId", "");
        DataManager.getInstance().quitGame(HttpHelper.getExitGame(sessionId, showConfirm, showNotice))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<QuitBean>() {
                    @Override
                    public void onNext(QuitBean quitBean) {
                        quitNotice(quitBean.getNotice(), showConfirm, showNotice);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request does not block the exit; it goes on with no notice.
                        quitNotice(null, showConfirm, showNotice);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void quitNotice(NoticeBean notice, final boolean showConfirm, boolean showNotice) {
        // The notice is shown only when it was asked for and the server sent one; it is passed
        // delay 3.
        if (!showNotice || notice == null) {
            quitConfirm(showConfirm);
            return;
        }
        ActUtil.showNoticeDialogByDelayed(mActivity, notice, 3, new NoticeListener() {
            @Override
            public void dismiss() {
                quitConfirm(showConfirm);
            }
        });
    }

    private void quitConfirm(boolean showConfirm) {
        if (!showConfirm) {
            exitGame();
            return;
        }
        // Cancel has no listener, so it only closes the dialog and the game keeps running.
        new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT).setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void exitGame() {
        // Reports, stops the heartbeat and update services and removes the float before the game
        // is told to exit.
        AdvReport.onExit();
        ActUtil.stopLongRunService(mActivity);
        ActUtil.stopUpdateService(mActivity);
        FloatMenuManage.getInstance().destory();
        // The listener passed to ExitGame takes precedence; without one, for example when
        // QuitGameByServer is called directly, the init listener exits the game.
        if (mExitListener != null) {
            mExitListener.ExitGame();
        } else if (mInitListener != null) {
            mInitListener.ExitGame();
        }
    }
}
