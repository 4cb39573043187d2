/*
 * Resets a forgotten password through an SMS code and can then log the player straight into the
 * game. A tap on the get-code button sends the phone number through ForgetPwdPresenter. When the
 * presenter calls back getCodeSuccss, the button is disabled and a countdown runs on it. The reset
 * tap checks the inputs and sends sessionId, phone, code and new password. resetPwdSuccess then
 * saves the credentials on result code 2 and offers a dialog to enter the game or go back. The
 * phone, code and newPwd fields filled by checkData are what resetPwdSuccess saves.
 */
package com.evdeza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.bean.UserInfor;
import com.evdeza.httpservice.HttpHelper;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.init.SDKManager;
import com.evdeza.presenter.ForgetPwdPresenter;
import com.evdeza.util.ActUtil;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.evdeza.view.ForgetPwdView;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdView,View.OnClickListener{
    private final static String TAG = "ForgetPwdActivity";
    private ImageView ivReturn;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private ForgetPwdPresenter mForgetPwdPresenter;
    private ImageView ivCodeStatus;
    private EditText etNewPwd;
    private TextView tvFindPwd;
    private String sessionId;
    private String phone;
    private String code;
    private String newPwd;
    /**
     * Password-visibility toggle state; ActUtil.setPwdShow receives it and returns the next value,
     * which is stored back here.
     */
    private boolean show = true;
    /**
     * Stays null until the first successful code request. Each getCodeSuccss call replaces it, and
     * it is cancelled on a reset result and in onDestroy.
     */
    private CountDownTimer mHideTimer = null;
    /**
     * Context handed to RP for every id, layout, string and drawable lookup.
     */
    private Context rp_context = this;

    /**
     * Resolves views by resource name through RP and routes four clicks to onClick. initView calls
     * it first, because every other method assumes these fields are set.
     */
    private void setViewById() {
        ivReturn = (ImageView) findViewById(RP.id(rp_context,"iv_return"));
        etPhone = (EditText) findViewById(RP.id(rp_context,"et_phone"));
        etCode = (EditText) findViewById(RP.id(rp_context,"et_code"));
        tvGetCode = (TextView) findViewById(RP.id(rp_context,"tv_get_code"));
        ivCodeStatus = (ImageView) findViewById(RP.id(rp_context,"iv_code_status"));
        etNewPwd = (EditText) findViewById(RP.id(rp_context,"et_new_pwd"));
        tvFindPwd = (TextView) findViewById(RP.id(rp_context,"tv_find_pwd"));

        ivReturn.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivCodeStatus.setOnClickListener(this);
        tvFindPwd.setOnClickListener(this);
    }

    @Override
    protected int getLandView() {
        return RP.layout(rp_context,"act_forget_pwd_land");
    }

    @Override
    protected int getPortView() {
        return RP.layout(rp_context,"act_forget_pwd_port");
    }

    @Override
    protected void initView() {
        setViewById();
        // The 13-size hints are applied only when screenMode is 1; other modes keep the layout's
        // hint size.
        if(screenMode == 1){
            ActUtil.setHintTextSize(etPhone,getResources().getString(RP.string(rp_context,"forget_pwd_phone_tip")),13);
            ActUtil.setHintTextSize(etCode,getResources().getString(RP.string(rp_context,"forget_pwd_code_tip")),13);
            ActUtil.setHintTextSize(etNewPwd,getResources().getString(RP.string(rp_context,"forget_pwd_new_pwd_tip")),13);
        }
        LogUtilSDcard.e(6,TAG,"校验手机号码重置密码");
        mForgetPwdPresenter = new ForgetPwdPresenter(this, this);
        // Read once with an empty default; both requests built in onClick send this value.
        sessionId = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "SessionId", "");
    }

    //验证码倒计时
    private void initTimer(int seconds) {
        // Keeps the countdown within 5 to 300 seconds. For example, 2 becomes 5, 600 becomes 300,
        // and 60 stays 60, giving a 60000 ms timer ticking every 1000 ms.
        final int clampedSeconds = seconds < 5 ? 5:seconds > 300 ? 300:seconds;
        mHideTimer = new CountDownTimer(clampedSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds to whole seconds. For example, 59980 ms gives
                // round(59.98) = 60, shown as "(60S)".
                tvGetCode.setText("(" + Math.round((double) millisUntilFinished / 1000) + "S)");
            }

            @Override
            public void onFinish() {
                mHideTimer.cancel();
                // Puts the button back into its enabled orange state so the user can ask for
                // another code.
                tvGetCode.setText(getResources().getString(RP.string(rp_context,"forget_pwd_send_code")));
                tvGetCode.setBackgroundResource(RP.drawable(rp_context,"code_orange_bg"));
                tvGetCode.setEnabled(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == RP.id(rp_context,"iv_return")) {
            finish();
        } else if (id == RP.id(rp_context,"tv_get_code")) {
            // Stored here for the request only; checkData reads the field again, so the reset uses
            // whatever the phone box holds at that point.
            phone = etPhone.getText().toString().trim();
            LogUtilSDcard.e(6, TAG, "发短信获取验证码");
            if (ActUtil.checkPhone(this, phone)) {
                mForgetPwdPresenter.getPhoneCode(HttpHelper.getPhoneCode("1", "", phone, sessionId));
            }

        } else if (id == RP.id(rp_context,"tv_find_pwd")) {
            if (checkData()) {
                mForgetPwdPresenter.resetPwdCode(HttpHelper.getForgetPwdInfor(sessionId,
                        phone, code, newPwd));
            }
        } else if (id == RP.id(rp_context,"iv_code_status")) {
            // Keeps the returned state so the next tap flips it back.
            show = ActUtil.setPwdShow(rp_context,etNewPwd, ivCodeStatus, show);
        }
    }

    //检查手机号和空值
    private boolean checkData() {
        // Checks run in order: phone, then code, then new password. The first failure shows a
        // toast and returns false, while fields read before it keep their new values.
        phone = etPhone.getText().toString().trim();
        if (!ActUtil.checkPhone(this, phone)) {
            return false;
        }
        newPwd = etNewPwd.getText().toString().trim();
        code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, getResources().getString(RP.string(rp_context,"toast_input_code")));
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(this, getResources().getString(RP.string(rp_context,"toast_input_pwd")));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtilSDcard.e("TRACE", TAG + ":onDestroy()");
        // Stops pending ticks so nothing writes to tvGetCode after the activity is gone.
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
    }

    @Override
    public void getCodeSuccss(int seconds) {
        // Called by the presenter once the code has been sent. The button stays grey and disabled
        // until onFinish, and the server-given seconds are clamped in initTimer.
        tvGetCode.setBackgroundResource(RP.drawable(rp_context,"code_grey_bg"));
        tvGetCode.setEnabled(false);
        initTimer(seconds);
        mHideTimer.start();
    }

    @Override
    public void resetPwdSuccess(int resultCode, final UserInfor userInfor) {
        // Only result code 2 saves credentials and shows the dialog; any other code just closes
        // the screen below.
        if (resultCode == 2) {
            // With no user name returned, the phone number serves as both the saved login name and
            // the name passed to saveUserInfor.
            if (TextUtils.isEmpty(userInfor.getUserName())) {
                ActUtil.SaveLoginUser(this, phone, newPwd);
                ActUtil.saveUserInfor(this, userInfor, phone, phone, newPwd);
            } else {
                LogUtilSDcard.e(0, "resetPwdCode", "getUserName=" + userInfor.getUserName());
                ActUtil.SaveLoginUser(this, userInfor.getUserName(), newPwd);
                ActUtil.saveUserInfor(this, userInfor, userInfor.getUserName(), phone, newPwd);
            }
        }
        // The countdown is cancelled whatever the result, since the screen is about to close or be
        // covered.
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
        if (resultCode == 2) {
            // The dialog is not cancelable, so the user must choose between logging in now and
            // returning to the login screen.
            new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage("重置成功，请妥善保管新密码！")
                    .setCancelable(false)
                    .setPositiveButton("立即登录游戏", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            LogUtilSDcard.e(7, "resetPwdCode", "登陆信息2=" + userInfor.getPlayerId());
                            // The game receives the player id, sign and timestamp first, then the
                            // float menu is shown, then the close broadcast is sent.
                            SDKManager.getInstance().LoginBackGame(userInfor.getPlayerId(), userInfor.getSign(), userInfor.getTimestamp());
                            showFloatMenu(userInfor);
                            sendBroadcast(new Intent("action_close_act"));
                        }
                    })
                    .setNegativeButton("回登陆界面", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    //显示浮标
    private void showFloatMenu(UserInfor userInfor) {
        // VIP users get the float menu torn down and rebuilt for this activity before it is shown;
        // others just show the existing one.
        if (userInfor.isVip()) {
            FloatMenuManage.getInstance().destory();
            FloatMenuManage.getInstance().initFloatMenu(this);
        }
        FloatMenuManage.getInstance().show();
    }
}
