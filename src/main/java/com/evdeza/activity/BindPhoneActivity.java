/*
 * Lets a logged-in user move the account's phone binding from an old number to a new one in two
 * steps: request a verification code for the pair, then submit that code. Clicks read and check
 * the input fields and pass requests built by HttpHelper to BindPhonePresenter, which answers
 * through getCodeSuccss and bindSuccess. initView loads the session ID and the current mobile
 * number from the "user_info" preferences. The phone fields are shared with the callbacks, so
 * bindSuccess stores whatever new number the last click read. A countdown timer locks the get-code
 * button from a successful code request until the countdown ends.
 */
package com.evdeza.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.httpservice.HttpHelper;
import com.evdeza.presenter.BindPhonePresenter;
import com.evdeza.util.ActUtil;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.evdeza.view.BindPhoneView;

public class BindPhoneActivity extends BaseActivity implements BindPhoneView, View.OnClickListener{
    private static final String TAG = "BindPhoneActivity";
    /**
     * Set when the instance is created and used as the context for every resource lookup in this
     * class.
     */
    private Context rp_context = this;
    private EditText etOldPhone, etNewPhone, etCode;
    private TextView tvGetCode, tvBindPhone;
    private ImageView ivReturn;
    private CountDownTimer mHideTimer = null;
    private BindPhonePresenter mBindPhonePresenter;
    /**
     * oldPhone starts as the stored mobile number, but each get-code or bind click overwrites it
     * with the old-phone field's text.
     */
    private String newPhone, oldPhone, sessionId, iDCode;

    @Override
    protected int getLandView() {
        return RP.layout(rp_context, "act_bind_phone_land");
    }

    @Override
    protected int getPortView() {
        return RP.layout(rp_context, "act_bind_phone_port");
    }

    private void setViewById() {
        ivReturn = (ImageView) findViewById(RP.id(rp_context, "iv_return"));
        etOldPhone = (EditText) findViewById(RP.id(rp_context, "et_old_phone"));
        etNewPhone = (EditText) findViewById(RP.id(rp_context, "et_new_phone"));
        etCode = (EditText) findViewById(RP.id(rp_context, "et_code"));
        tvGetCode = (TextView) findViewById(RP.id(rp_context, "tv_get_code"));
        tvBindPhone = (TextView) findViewById(RP.id(rp_context, "tv_bind_phone"));

        tvGetCode.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        setViewById();

        // Only saved mode 1 shrinks the hints to size 14; mode 0 that falls back to portrait keeps
        // the layout's own hint size.
        if (screenMode == 1){
            ActUtil.setHintTextSize(etOldPhone, getResources().getString(RP.string(rp_context, "bind_phone_old_phone_tip")), 14);
            ActUtil.setHintTextSize(etNewPhone, getResources().getString(RP.string(rp_context, "bind_phone_new_phone_tip")), 14);
            ActUtil.setHintTextSize(etCode, getResources().getString(RP.string(rp_context, "bind_phone_code_tip")), 14);
        }

        LogUtilSDcard.e(TAG, "绑定手机");
        mBindPhonePresenter = new BindPhonePresenter(this, this);
        sessionId = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "SessionId", "");
        oldPhone = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "Mobile", "");
    }

    //初始化定时器
    private void initTimer(int second) {
        // Clamps the server's duration to 5–300 seconds, so 2 becomes 5 and 600 becomes 300, then
        // converts it to milliseconds for CountDownTimer.
        if(second < 5){
            second = 5;
        }
        if(second > 300){
            second = 300;
        }
        int time = second * 1000;
        mHideTimer = new CountDownTimer(time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time to whole seconds, so 59600 ms shows "(60S)".
                tvGetCode.setText("(" + Math.round((double)millisUntilFinished / 1000) + "S)");
            }

            @Override
            public void onFinish() {
                // Restores the label, orange background and clickability that getCodeSuccss took
                // away.
                mHideTimer.cancel();
                tvGetCode.setText(getResources().getString(RP.string(rp_context, "bind_phone_send_code")));
                tvGetCode.setBackgroundResource(RP.drawable(rp_context, "code_orange_bg"));
                tvGetCode.setEnabled(true);
            }
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == RP.id(rp_context, "iv_return")){
            finish();
        } else if (id == RP.id(rp_context, "tv_get_code")){
            newPhone = etNewPhone.getText().toString().trim();
            oldPhone = etOldPhone.getText().toString().trim();
            // Only the new number is checked before a code is requested; the old number is sent as
            // typed, together with the fixed type "3".
            if(checkPhoneByTip(newPhone, getResources().getString(RP.string(rp_context, "toast_input_new_correct_phone")))){
                mBindPhonePresenter.getPhoneCode(HttpHelper.getPhoneCode("3", oldPhone, newPhone, sessionId));
            }
        } else if (id == RP.id(rp_context, "tv_bind_phone")){
            if(checkData()){
                // Sends the phone numbers and code that checkData has just refreshed from the
                // fields.
                mBindPhonePresenter.bindPhone(HttpHelper.getBindPhoneInfor(sessionId, oldPhone, newPhone, iDCode));
            }
        }
    }

    private boolean checkPhoneByTip(String phone, String tip) {
        if(!ActUtil.isMobile(phone)){
            ToastUtils.showToast(this, tip);
            return false;
        }
        return true;
    }

    private boolean checkData() {
        newPhone = etNewPhone.getText().toString().trim();
        iDCode = etCode.getText().toString().trim();
        // Checks run in order (new number, old number, code) and stop at the first failure, so
        // only one toast appears; the old-number check also refreshes oldPhone.
        if(!checkPhoneByTip(newPhone, getResources().getString(RP.string(rp_context, "toast_input_new_correct_phone")))) return false;
        if(!checkPhoneByTip((oldPhone = etOldPhone.getText().toString().trim()), getResources().getString(RP.string(rp_context, "toast_input_old_correct_phone")))) return false;
        if(TextUtils.isEmpty(iDCode)){
            ToastUtils.showToast(this, getResources().getString(RP.string(rp_context, "toast_input_code")));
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
        LogUtilSDcard.e("DEVLOG", TAG + ":onDestroy()");
        // Cancels the countdown so that its ticks stop changing the button after the activity is
        // destroyed.
        if(mHideTimer != null) mHideTimer.cancel();
    }

    @Override
    public void getCodeSuccss(int codeCountTime) {
        // The button stays grey and disabled until the timer's onFinish enables it again.
        tvGetCode.setBackgroundResource(RP.drawable(rp_context, "code_grey_bg"));
        tvGetCode.setEnabled(false);
        // initView never creates the timer; initTimer builds a new one here on each success, so it
        // must run before start().
        initTimer(codeCountTime);
        mHideTimer.start();
    }

    @Override
    public void bindSuccess(String msg) {
        showMsg(msg);
        // Stores the new number as both Mobile and LoginName; the saved login pairs it with the
        // password already kept under UserPass.
        SharedPrefsUtil.putValue(getApplicationContext(), "user_info", "bindMobile", true);
        SharedPrefsUtil.putValue(getApplicationContext(), "user_info", "Mobile", newPhone);
        SharedPrefsUtil.putValue(getApplicationContext(), "user_info", "LoginName", newPhone);
        if(mHideTimer != null) mHideTimer.cancel();
        ActUtil.SaveLoginUser(this, newPhone, SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "UserPass", ""));
        finish();
    }
}
