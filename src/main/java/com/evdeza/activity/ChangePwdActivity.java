/*
 * Lets the user set a new password after entering a phone number. It sends both, with the session
 * ID and the stored old password, through ChangePwdPresenter, and on success updates the stored
 * credentials. The old password is never typed in; initView reads it from the "user_info"
 * preferences along with the session ID. On success it does not call finish() itself. It
 * broadcasts "action_close_act", and BaseActivity's receiver turns that into finish() for this
 * screen and every other live screen built on it.
 */
package com.evdeza.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.httpservice.HttpHelper;
import com.evdeza.presenter.ChangePwdPresenter;
import com.evdeza.util.ActUtil;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.evdeza.view.ChangePwdView;

public class ChangePwdActivity extends BaseActivity implements ChangePwdView, View.OnClickListener {
    private static final String TAG = "ChangePwdActivity";
    private Context rp_context = this;
    private ChangePwdPresenter mChangePwdPresenter;
    private EditText etPhone, etNewPwd;
    private ImageView ivReturn, ivCodeStatus;
    private TextView tvChangePwd;
    /**
     * Holds the password field's visibility state; ActUtil.setPwdShow returns the toggled state,
     * and the click handler stores it back here.
     */
    private boolean show = true;
    private String phone, newPwd, sessionId, oldPwd;

    @Override
    protected int getLandView() {
        return RP.layout(rp_context, "act_change_pwd_land");
    }

    @Override
    protected int getPortView() {
        return RP.layout(rp_context, "act_change_pwd_port");
    }

    private void setViewById() {
        ivReturn = (ImageView) findViewById(RP.id(rp_context, "iv_return"));
        etPhone = (EditText) findViewById(RP.id(rp_context, "et_phone"));
        etNewPwd = (EditText) findViewById(RP.id(rp_context, "et_new_pwd"));
        tvChangePwd = (TextView) findViewById(RP.id(rp_context, "tv_change_pwd"));
        ivCodeStatus = (ImageView) findViewById(RP.id(rp_context, "iv_code_status"));

        ivCodeStatus.setOnClickListener(this);
        tvChangePwd.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        setViewById();

        // Only saved mode 1 sets the hints to size 13.
        if (screenMode == 1){
            ActUtil.setHintTextSize(etPhone, getResources().getString(RP.string(rp_context, "change_pwd_phone_tip")), 13);
            ActUtil.setHintTextSize(etNewPwd, getResources().getString(RP.string(rp_context, "change_pwd_new_pwd_tip")), 13);
        }

        LogUtilSDcard.e(TAG, "修改密码");
        sessionId = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "SessionId", "");
        oldPwd = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "UserPass", "");
        mChangePwdPresenter = new ChangePwdPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == RP.id(rp_context, "iv_return")){
            finish();
        }else if(id == RP.id(rp_context, "tv_change_pwd")){
            if(checkData()){
                // Builds the request from the phone and password that checkData has just read,
                // plus the old password loaded in initView.
                mChangePwdPresenter.changePwd(HttpHelper.getChangePwdInfor(sessionId, phone, oldPwd, newPwd));
            }
        }else if(id == RP.id(rp_context, "iv_code_status")){
            show = ActUtil.setPwdShow(rp_context, etNewPwd, ivCodeStatus, show);
        }
    }

    private boolean checkData() {
        // The password check runs even if the phone check fails, so both can reject at once; phone
        // and newPwd are assigned during the checks, so they hold fresh values either way.
        boolean isRight = ActUtil.checkPhone(this, phone = etPhone.getText().toString().trim());
        if(TextUtils.isEmpty(newPwd = etNewPwd.getText().toString().trim())){
            ToastUtils.showToast(this, getResources().getString(RP.string(rp_context, "toast_input_pwd")));
            isRight = false;
        }
        return isRight;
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
    }

    @Override
    public void changeSuccess() {
        // Keeps the password that was submitted, so the same value is written to each store below.
        String pwd = newPwd;
        showMsg(getResources().getString(RP.string(rp_context, "toast_change_pwd_success")));
        SharedPrefsUtil.putValue(getApplicationContext(), "user_info", "UserPass", pwd);
        // Falls back to the typed phone number when no LoginName has been stored.
        String loginName = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "LoginName", phone);
        LogUtilSDcard.e(0, "EDG", "loginName=" + loginName);
        ActUtil.SaveLoginUser(this, loginName, pwd);
        ActUtil.savePwd(this, pwd);
        // Closes this activity too, through the receiver registered in BaseActivity.
        sendBroadcast(new Intent("action_close_act"));
    }
}
