/*
 * Builds a non-cancelable countdown dialog for a saved account. The constructor first calls init
 * to inflate and wire the views, then picks the tip and action texts from the user type and
 * registration flag, loads the start icon, and starts a timer and a progress animation that run
 * for the same time. If the timer finishes first, the dialog closes, restores full screen on the
 * host Activity, and hands the stored PlayerId, Sign and TimeStamp to SDKManager. A tap on the
 * action text cancels the timer and calls the registered listener instead.
 */
package com.evdeza.dailog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdeza.bean.LoginUser;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_Register;
import com.evdeza.bean.UserInfor;
import com.evdeza.httpservice.DataManager;
import com.evdeza.httpservice.HttpHelper;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.init.SDKManager;
import com.evdeza.util.ActUtil;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Countdown dialog shown when a saved account signs in by itself. Unless the user taps the action
 * text first, after countdownMillis milliseconds it closes and reports the stored login to the
 * game.
 */
public class AutoLoginDialog extends Dialog {
    /**
     * Used for resources and preferences, and in CloseDialog and hideProgress as the host Activity
     * whose window is set full screen again.
     */
    private Context mContext;
    private static final String TAG = "AutoLoginDialog";
    private ImageView ivStartIcon;
    private TextView tvTip, tvAction;
    private ProgressBar progressBar;
    /**
     * Length of both the countdown timer and the progress animation, and also the progress bar
     * maximum, so the bar reaches full (3000 of 3000) as the timer ends.
     */
    final int countdownMillis = 3000;

    private CountDownTimer mHideTimer;
    private ClickListenerInterface clickListenerInterface;
    /**
     * 0 selects the visitor texts in the constructor; any other value selects the greeting with
     * the stored user name.
     */
    private int UserType;
    /**
     * Created lazily by showProgress and reused on later calls.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Called when the user taps the action text, in place of the automatic login.
     */
    public interface ClickListenerInterface {
        public void login();
    }

    private Context rp_context;

    /**
     * @param userType 0是游客，其他是平台用户
     */
    public AutoLoginDialog(Context context, int userType, boolean isRegist) {
        super(context, RP.style(context, "sdkAutoLoginDialog"));
        this.mContext = context;
        rp_context = context;
        UserType = userType;
        // init must run before the lines below, because it assigns tvTip, tvAction, progressBar
        // and ivStartIcon, which they dereference.
        init();
        progressBar.setMax(countdownMillis);
        // Default action text; only the visitor registration case replaces it.
        String strAction = mContext.getResources().getString(RP.string(rp_context, "auto_login_dialog_close"));
        if (UserType == 0) {
            tvTip.setTextColor(Color.parseColor("#666666"));
            if (isRegist) {
                tvTip.setText(mContext.getResources().getString(RP.string(rp_context, "auto_login_dialog_tourist_regist")));
                strAction = mContext.getResources().getString(RP.string(rp_context, "auto_login_dialog_cance"));
            } else
                tvTip.setText(mContext.getResources().getString(RP.string(rp_context, "auto_login_dialog_tourist_login")));
        } else {
            // The stored UserName sits between a prefix and a suffix string, and is empty if none
            // was saved; ActUtil.setTextColor then sets the text on tvTip.
            String userNames = SharedPrefsUtil.getValue(context.getApplicationContext(), "user_info", "UserName", "");
            String strTip = mContext.getResources().getString(RP.string(rp_context, "auto_login_dialog_user"))
                    + userNames
                    + mContext.getResources().getString(RP.string(rp_context, "auto_login_dialog_welcome"));
            ActUtil.setTextColor(tvTip, strTip);
        }
        tvAction.setText(strAction);
        try {
            // An empty or missing startIcon URL shows the bundled icon; otherwise Picasso loads
            // the URL and uses the same icon as placeholder and on error.
            String startIcon = SharedPrefsUtil.getValue(context, "user_info", "startIcon", "");
            if (TextUtils.isEmpty(startIcon)) {
                ivStartIcon.setImageResource(RP.mipmap(rp_context, "iv_start_icon"));
            } else {
                Picasso.with(context).load(startIcon)
                        .placeholder(RP.mipmap(rp_context, "iv_start_icon"))
                        .error(RP.mipmap(rp_context, "iv_start_icon"))
                        .into(ivStartIcon);
            }
        } catch (Exception e) {
        }
        LogUtilSDcard.e(5, TAG, "自动登陆倒数2秒initTimer()");
        // The countdown starts as soon as the dialog is constructed, not when show is called.
        initTimer();
    }


    /**
     * Views are found by resource name through RP, so the inflated layout must define all four
     * ids.
     */
    private void setViewById(View view) {
        ivStartIcon = (ImageView) view.findViewById(RP.id(rp_context, "iv_start_icon"));
        tvTip = (TextView) view.findViewById(RP.id(rp_context, "tv_tip"));
        tvAction = (TextView) view.findViewById(RP.id(rp_context, "tv_action"));
        progressBar = (ProgressBar) view.findViewById(RP.id(rp_context, "progressBar"));
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(RP.layout(rp_context, "auto_login_dialog"), null);
        setContentView(view);
        setViewById(view);
        // The click listener is attached to tvAction only.
        tvAction.setOnClickListener(new ClickListener());//单击

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(RP.style(rp_context, "sdk_dialog_anim"));
        // Keeps the dialog window in full-screen mode, matching the host window.
        ActUtil.setFullScreen(dialogWindow);

        // The back key cannot dismiss the dialog, so only the timer or the action text closes it.
        setCancelable(false);
    }

    private void initTimer() {
        // Ticks every 1000 ms but onTick does nothing; only onFinish acts.
        mHideTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The dialog is dismissed and the timer cancelled before the login is reported to
                // the game.
                CloseDialog();
                mHideTimer.cancel();
                LogUtilSDcard.e(5, TAG, "自动登陆成功" + countdownMillis);
                LoginSuccess();
            }
        };
        mHideTimer.start();
        // The animation runs alongside the timer for the same countdownMillis, so the bar fills as
        // onFinish fires.
        animation();
    }

    /**
     * 进度条动画
     * 持续时间3000毫秒
     */
    public void animation() {
        // 指定一个从0到3000变化的动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, countdownMillis);
        // 设置动画执行的时间
        valueAnimator.setDuration(countdownMillis);
        //动画执行的过程中，该方法会回调
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取每一次动画执行的值
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                //设置给进度条
                progressBar.setProgress(animatedValue);
            }

        });
        // 开始动画
        valueAnimator.start();
    }

    /**
     * Reads PlayerId, Sign and TimeStamp from the "user_info" preferences; missing values are
     * passed on as empty strings. The log line leaves out the sign.
     */
    private void LoginSuccess() {
        String playerId = SharedPrefsUtil.getValue(mContext, "user_info", "PlayerId", "");
        String sign = SharedPrefsUtil.getValue(mContext, "user_info", "Sign", "");
        String timestamp = SharedPrefsUtil.getValue(mContext, "user_info", "TimeStamp", "");
        LogUtilSDcard.e(6, TAG, "登陆信息LoginSuccess=" + playerId + "|" + timestamp);
        LogUtilSDcard.e(6, TAG, "显示浮标FloatMenuManage=show()");
        SDKManager.getInstance().LoginBackGame(playerId, sign, timestamp);
        FloatMenuManage.getInstance().show();
        updateLoginTime();
    }

    /**
     * Saves the stored login user again through ActUtil.SaveLoginUser; does nothing when
     * getLoginUser returns null.
     */
    private void updateLoginTime() {
        LoginUser loginUser = SharedPrefsUtil.getLoginUser(mContext);
        if (loginUser != null) {
            ActUtil.SaveLoginUser(mContext, loginUser.getUserName(), loginUser.getUserPass());
        }
    }


    private SDK_Register getLoginInfor() {
        String sessionId = SharedPrefsUtil.getValue(mContext, "user_info", "SessionId", "");
        String loginName = SharedPrefsUtil.getValue(mContext, "user_info", "LoginName", "");
        String userPass = SharedPrefsUtil.getValue(mContext, "user_info", "UserPass", "");
        return HttpHelper.getLoginInfor(sessionId, loginName, userPass);
    }

    private void userLogin(SDK_Register UserRegister) {
        final Gson gson = new Gson();
        String registerJson = gson.toJson(UserRegister);
        LogUtilSDcard.e("userLogin", "userLogin input");
        showProgress();
        DataManager.getInstance().userLogin(registerJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<UserInfor>>() {
                    @Override
                    public void onNext(Result<UserInfor> result) {
                        LogUtilSDcard.e("userLogin", "userLogin output code=" + result.getCode());
                        if (result.getCode() > 0) {
                            regSuccess(result.getObj());
                        } else {
                            LoginSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    public void regSuccess(UserInfor userInfo) {
        //注册成功
        ActUtil.saveUserInfor(mContext, userInfo, null, null, null);//保存用户信息
        SDKManager.getInstance().LoginBackGame(userInfo.getPlayerId(), userInfo.getSign(), userInfo.getTimestamp());//返回登录信息给游戏方

    }

    /**
     * Cancelling the timer stops onFinish, so LoginSuccess does not run after a tap; the login is
     * left to the listener, and nothing more happens if none was set.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (v.getId() == RP.id(rp_context, "tv_action")) {
                CloseDialog();
                mHideTimer.cancel();
                if (clickListenerInterface != null) {
                    clickListenerInterface.login();
                }
            }
        }
    }

    /**
     * Reuses a single LoadingDialog and sets its message again on each call before showing it.
     */
    public void showProgress() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.setMessage(mContext.getResources().getString(RP.string(rp_context, "loading_dialog_tip")));
        mLoadingDialog.show();
    }

    //隐藏加载Dialog
    public void hideProgress() {
        // Dismisses only when the loading dialog is showing and the context is still valid, then
        // sets the Activity window back to full screen.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing() && ActUtil.isValidContext(mContext)) {
                mLoadingDialog.dismiss();

                Window window = ((Activity) mContext).getWindow();
                ActUtil.setFullScreen(window);
            }
        }
    }

    /**
     * Must be set before the tap to have any effect; without it a tap only closes the dialog.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Dismisses, then restores full screen on the host window only when the context is an
     * Activity.
     */
    private void CloseDialog() {
        dismiss();
        if (mContext instanceof Activity) {
            ActUtil.setFullScreen(((Activity) mContext).getWindow());
        }
    }
}
