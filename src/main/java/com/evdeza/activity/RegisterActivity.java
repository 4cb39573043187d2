/*
 * Shows a phone-number registration screen and passes its two actions, requesting an SMS code and
 * submitting the registration, to a RegisterPresenter, which answers through getCodeSuccess and
 * regSuccess. initView binds the views, creates the presenter and reads the stored session id that
 * both requests carry. A successful code request locks the code button behind a countdown. A
 * successful registration cancels that countdown, reports the player to the game through
 * SDKManager, stores the credentials and broadcasts a close action. The values read by checkData
 * are kept in fields, so regSuccess saves exactly what was submitted.
 */
package com.evdeza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.bean.UserInfor;
import com.evdeza.httpservice.HttpHelper;
import com.evdeza.init.SDKManager;
import com.evdeza.presenter.RegisterPresenter;
import com.evdeza.util.ActUtil;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.evdeza.view.RegisterView;

public class RegisterActivity extends BaseActivity implements RegisterView, View.OnClickListener {
	private static final String TAG = RegisterActivity.class.getSimpleName();
	/**
	 * Same object as this; every resource lookup here goes through RP by name with this context.
	 */
	private Context rp_context = this;
	private EditText etUserName;
	private EditText etPassword;
	private EditText etCode;
	private EditText etPhone;
	private TextView tvGetCode;
	private Button btnRegister;
	private ImageView ivReturn;
	private ImageView ivCodeStatus;
	/**
	 * Filled from the input fields by onClick and checkData and read again in regSuccess, so they
	 * hold the last submitted values, not the current text of the fields.
	 */
	private String phone;
	private String sessionId;
	private String iDCode;
	private String userName,userPass;
	/**
	 * Password visibility flag passed to ActUtil.setPwdShow; its return value replaces the flag on
	 * each tap of the icon.
	 */
	private boolean show = true;
	/**
	 * Null until the first successful code request; onDestroy and regSuccess check for null before
	 * cancelling.
	 */
	private CountDownTimer mHideTimer = null;
	private RegisterPresenter mRegisterPresenter;

	/**
	 * Must run before anything touches the views; all four clickable views share this activity as
	 * listener and onClick tells them apart by id.
	 */
	private void setViewById(){
		ivCodeStatus = (ImageView) findViewById(RP.id(rp_context, "iv_code_status"));
		ivReturn = (ImageView) findViewById(RP.id(rp_context, "iv_return"));
		etUserName = (EditText) findViewById(RP.id(rp_context,"et_name"));
		etPassword = (EditText) findViewById(RP.id(rp_context, "et_password"));
		etPhone = (EditText) findViewById(RP.id(rp_context, "et_phone"));
		etCode = (EditText) findViewById(RP.id(rp_context, "et_code"));
		tvGetCode = (TextView) findViewById(RP.id(rp_context, "tv_get_code"));
		btnRegister = (Button) findViewById(RP.id(rp_context, "btn_register"));
		
		tvGetCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		ivReturn.setOnClickListener(this);
		ivCodeStatus.setOnClickListener(this);
	}
	
	@Override
	protected int getLandView() {
		return RP.layout(rp_context, "act_register_land");
	}

	@Override
	protected int getPortView() {
		return RP.layout(rp_context, "act_register_port");
	}

	@Override
	protected void initView() {
		LogUtilSDcard.e(7, TAG, "显示注册页面");
		setViewById();
		// Only when screenMode is 1 are the hints replaced, at size 14 through ActUtil; otherwise
		// the layout's hints stay.
		if(screenMode==1){
			// 设置提示文本大小
			ActUtil.setHintTextSize(etUserName,getResources().getString(RP.string(rp_context, "register_name_tip")),14);
			ActUtil.setHintTextSize(etPhone,getResources().getString(RP.string(rp_context, "register_phone_tip")),14);
			ActUtil.setHintTextSize(etCode,getResources().getString(RP.string(rp_context, "register_code_tip")),14);
			ActUtil.setHintTextSize(etPassword,getResources().getString(RP.string(rp_context, "register_pwd_tip")),14);
		}
		mRegisterPresenter=new RegisterPresenter(this, this);
		// Read once here; when nothing is stored the empty default is used, and both requests send
		// whatever was read.
		sessionId = SharedPrefsUtil.getValue(getApplicationContext(),"user_info", "SessionId", "");//获取sessionId
	}
	
	/**
	 * 获取验证码成功之后初始化并开启倒计时
	 */
	private void initTimer(int seconds){
		// Clamps the server's duration to 5..300 seconds, so 2 becomes 5 and 600 becomes 300.
		if(seconds<5){
			seconds=5;
		}
		if(seconds>300){
			seconds=300;
		}
		// With 60 seconds this runs 60000 ms, ticking every 1000 ms; a tick with 59980 ms left
		// shows (60S) because the value is rounded, not truncated.
		mHideTimer = new CountDownTimer(1000 * seconds, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvGetCode.setText("(" + Math.round(millisUntilFinished / 1000d) + "S)");
			}

			@Override
			public void onFinish() {
				mHideTimer.cancel();
				// Restores the button to its clickable state with the get-code label and blue
				// background.
				tvGetCode.setText(getResources().getString(RP.string(rp_context, "register_get_code")));
				tvGetCode.setBackgroundResource(RP.drawable(rp_context, "blue_bg"));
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
			LogUtilSDcard.e(7, TAG, "获取手机验证码");
			phone = etPhone.getText().toString().trim();// 获取手机号码
			// A code is requested only for a number that ActUtil.checkPhone accepts.
			if(ActUtil.checkPhone(RegisterActivity.this, phone)) {
				mRegisterPresenter.getPhoneCode(HttpHelper.getPhoneCode("0", "", phone, sessionId));// 获取手机验证码
			}
		}else if(vID==RP.id(rp_context, "btn_register")) {
			// checkData also refreshes phone, userName, userPass and iDCode, which this request
			// and later regSuccess depend on.
			if (checkData()) {
				// The two *** slots stand where sessionId and the password go in the request, so
				// neither is written to the log.
				LogUtilSDcard.e(8, TAG, "开始注册："+iDCode+"|"+"***"+"|"+phone+"|"+"***"+"|"+userName);
				// 开始准备注册游戏账号
				mRegisterPresenter.register(HttpHelper.getRegisterInfor(iDCode, sessionId, phone, userPass, userName, false));
			}
		}else if(vID==RP.id(rp_context, "iv_code_status")) {
			show = ActUtil.setPwdShow(rp_context, etPassword, ivCodeStatus, show);
		}
	}
	
	/**
	 * 检查数据
	 * @return
	 */
	private boolean checkData(){
		// 获取账号信息
		phone = etPhone.getText().toString().trim();
		// Phone is validated first; if it fails, the other fields are not read and keep their
		// previous values.
		if(!ActUtil.checkPhone(this, phone)){
			return false;
		}
		userName = etUserName.getText().toString().trim();
		userPass = etPassword.getText().toString().trim();
		iDCode = etCode.getText().toString().trim();

		// Checks run code, then name, then password, and stop at the first empty one, so each
		// attempt shows at most one toast.
		if(TextUtils.isEmpty(iDCode)){
			ToastUtils.showToast(RegisterActivity.this, getResources().getString(RP.string(rp_context, "toast_input_code")));
			return false;
		}
	    // 账号不能为空
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showToast(RegisterActivity.this, getResources().getString(RP.string(rp_context, "toast_input_name")));
			return false;
		}
		// 密码不能为空
		if (TextUtils.isEmpty(userPass)) {
			ToastUtils.showToast(RegisterActivity.this, getResources().getString(RP.string(rp_context, "toast_input_pwd")));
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

	/**
	 * 注册时获取验证码成功之后的回调
	 */
	@Override
	public void getCodeSuccess(int seconds) {
		// The button is disabled before the timer starts, so no second request can be sent during
		// the countdown; onFinish re-enables it.
		tvGetCode.setBackgroundResource(RP.drawable(rp_context, "grey_bg"));
		tvGetCode.setEnabled(false);//不可点击
		initTimer(seconds);
		mHideTimer.start();
	}

	/**
	 * 注册账号成功之后的回调
	 */
	@Override
	public void regSuccess(UserInfor userInfor) {
		// The timer exists only if a code was requested in this instance.
		if(mHideTimer != null) {
			mHideTimer.cancel();
		}
		// 成功，进入游戏。
		showMsg(getResources().getString(RP.string(rp_context, "toast_register_success")));
		// 通知游戏应用登录游戏
		SDKManager.getInstance().LoginBackGame(userInfor.getPlayerId(), userInfor.getSign(), userInfor.getTimestamp());
		// 保存账号密码和用户id
		ActUtil.SaveLoginUser(RegisterActivity.this, userName, userPass);
		// Uses the values captured by checkData at submit time, not the current text of the
		// fields.
		ActUtil.saveUserInfor(RegisterActivity.this, userInfor, userName, phone, userPass);
		// Sent last, after the login callback and the saved user data.
		this.sendBroadcast(new Intent("action_close_act"));//发送关闭界面的广播
	}

}
