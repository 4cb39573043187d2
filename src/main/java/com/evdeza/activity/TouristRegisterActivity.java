/*
 * Shows the in-game screen where a guest account sets a password or binds a phone number, chosen
 * by the EnterType extra (1 or 2). Both the SMS-code request and the final submission go through a
 * RegisterPresenter, which answers via getCodeSuccess and regSuccess. initView binds the views and
 * reads the mode, then sets that mode's title, phone hint and confirm label, so getEnterType has
 * to run before setViewTip. The submit path mirrors the ordinary registration screen but passes
 * true as the last register argument. On success it shows a mode-specific message, schedules an ad
 * report, marks the phone as bound, logs the player in, saves the credentials and broadcasts a
 * close action.
 */
package com.evdeza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.bean.UserInfor;
import com.evdeza.httpservice.HttpHelper;
import com.evdeza.init.SDKManager;
import com.evdeza.presenter.RegisterPresenter;
import com.evdeza.util.ActUtil;
import com.evdeza.util.AdvReport;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.evdeza.view.RegisterView;

/**
 * 游客游戏内注册界面
 */
public class TouristRegisterActivity extends BaseActivity implements RegisterView, View.OnClickListener {
    private static final String TAG = TouristRegisterActivity.class.getSimpleName();
    /**
     * Stays 1 when there is no intent or no extra; values other than 1 or 2 leave the title, phone
     * hint, confirm label and success message untouched.
     */
    private int enterType=1;// 1设置密码 2绑定手机号
    
    private TextView tvConfirm;
    private ImageView ivReturn;
    private TextView tvTitle;
    private EditText etName;
    private EditText etPhone;
    private EditText etCode;
    private EditText etNewPwd;
    private TextView tvGetCode;
    private ImageView ivCodeStatus;

    /**
     * Captured by checkData and reused unchanged by the register request and by regSuccess when
     * the account is saved.
     */
    private String name;
    private String phone;
    private String sessionId;
    private String code;
    private String newPwd;

    /**
     * Passed to ActUtil.setPwdShow for etNewPwd and replaced by its return value on each tap.
     */
    private boolean show = true;

    private Context rp_context = this;
    private CountDownTimer mHideTimer = null;
    private RegisterPresenter mRegisterPresenter;

    /**
     * Runs before any view access; the four clickable views all route to onClick, which compares
     * ids resolved by name.
     */
    private void setViewById() {
        ivReturn = (ImageView) findViewById(RP.id(rp_context, "iv_return"));
        tvTitle = (TextView) findViewById(RP.id(rp_context, "tv_title"));
        etName = (EditText) findViewById(RP.id(rp_context, "et_name"));
        etPhone = (EditText) findViewById(RP.id(rp_context, "et_phone"));
        etCode = (EditText) findViewById(RP.id(rp_context, "et_code"));
        tvGetCode = (TextView) findViewById(RP.id(rp_context, "tv_get_code"));
        ivCodeStatus = (ImageView) findViewById(RP.id(rp_context, "iv_code_status"));
        etNewPwd = (EditText) findViewById(RP.id(rp_context, "et_new_pwd"));
        tvConfirm = (TextView) findViewById(RP.id(rp_context, "tv_confirm"));

        ivReturn.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivCodeStatus.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected int getLandView() {
        return RP.layout(rp_context, "act_tourist_register_land");
    }

    @Override
    protected int getPortView() {
        return RP.layout(rp_context, "act_tourist_register_port");
    }

    @Override
    protected void initView() {
        LogUtilSDcard.e(TAG, "游客游戏内注册页面");
        setViewById();
        // In screenMode 1 the hints are set at size 13 through ActUtil; etPhone is left to
        // setViewTip because its hint depends on enterType.
        if (screenMode == 1) {
            // 设置提示文本大小
            ActUtil.setHintTextSize(etName,getResources().getString(RP.string(rp_context, "tourist_register_name_tip")), 13);
            ActUtil.setHintTextSize(etCode,getResources().getString(RP.string(rp_context, "tourist_register_code_tip")), 13);
            ActUtil.setHintTextSize(etNewPwd,getResources().getString(RP.string(rp_context, "tourist_register_set_pwd_tip")), 13);
        }

        // 获取类型
        getEnterType();
        // 设置不同界面显示文字
        setViewTip();

        mRegisterPresenter = new RegisterPresenter(this, this);
        // Read once; the empty default is used when nothing is stored, and both requests send the
        // value as read.
        sessionId = SharedPrefsUtil.getValue(getApplicationContext(),"user_info", "SessionId", "");// 获取sessionId
    }


    /**
     * 获取方式
     */
    private void getEnterType() {
        Intent intent = getIntent();
        if (intent != null) {
            enterType = intent.getIntExtra("EnterType", 1);
        }
    }

    /**
     * 设置不同界面显示文字
     */
    private void setViewTip() {
        if (enterType == 1) {// 设置密码进入
            tvTitle.setText(getResources().getString(RP.string(rp_context, "tourist_register_title_set_pwd")));
            // screenMode 0 sets the hint directly and 1 sets it sized through ActUtil; any other
            // value keeps the layout's hint.
            if (screenMode == 0) {
                etPhone.setHint(getResources().getString(RP.string(rp_context, "tourist_register_your_phone_tip")));
            } else if (screenMode == 1) {
                ActUtil.setHintTextSize(etPhone,getResources().getString(RP.string(rp_context, "tourist_register_your_phone_tip")), 13);
            }
            tvConfirm.setText(getResources().getString(RP.string(rp_context, "tourist_register_confirm")));
        } else if (enterType == 2) {// 绑定手机进入
            tvTitle.setText(getResources().getString(RP.string(rp_context, "tourist_register_title_bind_phone")));
            if (screenMode == 0) {
                etPhone.setHint(getResources().getString(RP.string(rp_context, "tourist_register_bind_phone_tip")));
            } else if (screenMode == 1) {
                ActUtil.setHintTextSize(etPhone,getResources().getString(RP.string(rp_context, "tourist_register_bind_phone_tip")), 13);
            }
            tvConfirm.setText(getResources().getString(RP.string(rp_context, "tourist_register_confirm_bind")));
        }
    }


    /**
     * 获取验证码成功之后初始化并开启倒计时
     */
    private void initTimer(int seconds){
        // Clamped to 5..300 seconds, so 3 becomes 5 and 400 becomes 300.
        if(seconds<5){
            seconds=5;
        }
        if(seconds>300){
            seconds=300;
        }
        // For 30 seconds this runs 30000 ms with 1000 ms ticks; 29990 ms left rounds to (30S).
        mHideTimer = new CountDownTimer(1000 * seconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText("(" + Math.round(millisUntilFinished / 1000d) + "S)");
            }

            @Override
            public void onFinish() {
                mHideTimer.cancel();
                // Back to the send-code label and orange background, undoing the grey background
                // and disabled state set by getCodeSuccess.
                tvGetCode.setText(getResources().getString(RP.string(rp_context, "tourist_register_send_code")));
                tvGetCode.setBackgroundResource(RP.drawable(rp_context, "code_orange_bg"));
                tvGetCode.setEnabled(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int vID=v.getId();
        if(vID==RP.id(rp_context, "iv_return")) {
            finish();
        }else if(vID==RP.id(rp_context, "tv_get_code")){
            phone = etPhone.getText().toString().trim();
            // Requests a code only for a number that checkPhone accepts.
            if (ActUtil.checkPhone(TouristRegisterActivity.this, phone)) {
                // 获取手机验证码
                mRegisterPresenter.getPhoneCode(HttpHelper.getPhoneCode("0", "", phone, sessionId));
            }
        }else if(vID==RP.id(rp_context, "tv_confirm")) {
            if (checkData()) {
                // Same request builder as ordinary registration, with the new password, the name
                // and the final flag true for this guest flow.
                mRegisterPresenter.register(HttpHelper.getRegisterInfor(code, sessionId, phone, newPwd, name, true));
            }
        }else if(vID==RP.id(rp_context, "iv_code_status")) {
            show = ActUtil.setPwdShow(rp_context, etNewPwd, ivCodeStatus, show);
        }
    }


    /**
     * 检查数据
     * @return
     */
    private boolean checkData() {
        // 获取账号信息
        phone = etPhone.getText().toString().trim();
        // Phone is checked first; on failure the remaining fields are not read and the values from
        // a previous attempt stay.
        if (!ActUtil.checkPhone(this, phone))
            return false;
        newPwd = etNewPwd.getText().toString().trim();
        code = etCode.getText().toString().trim();

        name=etName.getText().toString().trim();

        // Checks run name, code, then password, unlike the ordinary registration screen; the first
        // empty one shows its toast and stops.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(TouristRegisterActivity.this, getResources().getString(RP.string(rp_context, "toast_input_name")));
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(TouristRegisterActivity.this, getResources().getString(RP.string(rp_context, "toast_input_code")));
            return false;
        }

        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(TouristRegisterActivity.this, getResources().getString(RP.string(rp_context, "toast_input_pwd")));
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
        LogUtilSDcard.e("GAMESDK",TAG+":onDestroy()");
        if (mHideTimer != null)
            mHideTimer.cancel();
    }

    @Override
    public void getCodeSuccess(int seconds) {
        // Disabling first blocks repeat requests until onFinish restores the button.
        tvGetCode.setBackgroundResource(RP.drawable(rp_context, "grey_bg"));
        tvGetCode.setEnabled(false);
        initTimer(seconds);
        mHideTimer.start();
    }

    /**
     * 游客游戏里面注册账号。绑定账号成功之后的回调
     */
    @Override
    public void regSuccess(UserInfor userInfor) {
        // Any enterType other than 1 or 2 shows no message, but the remaining success steps still
        // run.
        if (enterType == 1) {
            showMsg(getResources().getString(RP.string(rp_context, "tourist_register_set_pwd_success")));
        } else if (enterType == 2) {
            showMsg(getResources().getString(RP.string(rp_context, "tourist_register_bind_phone_success")));
        }
        // 注册用户成功后的广告跟踪
        AdvReport.registUserDelay(getApplicationContext(), userInfor.isFirstRegist(), "m", 2200L, userInfor.getPlayerId());

        // Stops the countdown if one was started, so onFinish does not run later.
        if(mHideTimer != null) {
            mHideTimer.cancel();
        }
        // Marks the account as phone-bound in the user_info store in both modes, including
        // set-password entry.
        SharedPrefsUtil.putValue(getApplicationContext(), "user_info", "bindMobile", true);
        // 通知游戏应用登录游戏
        SDKManager.getInstance().LoginBackGame(userInfor.getPlayerId(), userInfor.getSign(), userInfor.getTimestamp());
        // 保存账号密码和用户id
        ActUtil.SaveLoginUser(TouristRegisterActivity.this, name, newPwd);
        // name, phone and newPwd are the values checkData captured at submit time.
        ActUtil.saveUserInfor(TouristRegisterActivity.this, userInfor, name, phone, newPwd);
        // Broadcast last, after the login callback and the saved data.
        this.sendBroadcast(new Intent("action_close_act"));//发送关闭界面的广播
    }

}
