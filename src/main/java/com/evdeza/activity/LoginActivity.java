/*
 * Shows the account login screen, prefilled with stored credentials on creation and on every
 * resume. Stored values decide which third-party buttons appear and whether the user-agreement
 * link is shown. The login button validates the inputs and sends them through LoginPresenter.
 * loginSuccess hands the result to the game SDK, saves the credentials and broadcasts a close
 * action. A dropdown of saved accounts is built once, on first open, and lets the user fill the
 * fields or delete an account by long press.
 */
package com.evdeza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeza.bean.LoginUser;
import com.evdeza.bean.UserInfor;
import com.evdeza.httpservice.HttpHelper;
import com.evdeza.init.SDKManager;
import com.evdeza.presenter.LoginPresenter;
import com.evdeza.util.ActUtil;
import com.evdeza.util.Constant;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.evdeza.view.LoginView;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener {
    private final static String TAG = "LoginActivity";
    private EditText etPassword;
    private EditText etUsername;
    private ImageView tvWeixin;
    private ImageView tvQq;
    private TextView tvUserRegister;
    private TextView tvUserAgreement;
    private TextView tvForgetPwd;
    private Button btnLogin;
    private ImageView ivUserSelect;
    private RelativeLayout llTencent;
    private ListView lvUserSelect;
    private LoginPresenter mLoginPresenter;
    /**
     * Set at the end of initUserList so the adapter and listeners are built only once per activity
     * instance.
     */
    private boolean isInitUserList = false;
    private String sessionId;
    private String loginName;
    private String pwd;
    private String thirdApp;
    private String wxAppid;
    /**
     * Context handed to RP for every resource lookup by name.
     */
    private Context rp_context = this;
    /**
     * Agreement URL; it stays null until RefreshText loads it, and an empty value hides the
     * agreement link.
     */
    private String xywz_url = null;

    @Override
    protected void onResume() {
        super.onResume();
        LogUtilSDcard.e(0, TAG, "LoginActivity=onResume()");
        RefreshText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and asks the SDK to start login again. Every other key returns
        // false without being passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            SDKManager.getInstance().againLogin();
            return true;
        }
        return false;
    }

    private void setViewById() {
        llTencent = (RelativeLayout) findViewById(RP.id(rp_context, "ll_tencent"));
        etPassword = (EditText) findViewById(RP.id(rp_context, "et_password"));
        etUsername = (EditText) findViewById(RP.id(rp_context, "et_username"));
        tvWeixin = (ImageView) findViewById(RP.id(rp_context, "tv_weixin"));
        tvQq = (ImageView) findViewById(RP.id(rp_context, "tv_qq"));
        tvUserRegister = (TextView) findViewById(RP.id(rp_context, "tv_user_register"));
        tvUserAgreement = (TextView) findViewById(RP.id(rp_context, "tv_user_agreement"));
        tvForgetPwd = (TextView) findViewById(RP.id(rp_context, "tv_forget_pwd"));
        btnLogin = (Button) findViewById(RP.id(rp_context, "btn_login"));
        ivUserSelect = (ImageView) findViewById(RP.id(rp_context, "iv_user_select"));
        lvUserSelect = (ListView) findViewById(RP.id(rp_context, "lv_user_select"));
        tvQq.setOnClickListener(this);
        tvWeixin.setOnClickListener(this);
        tvUserRegister.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivUserSelect.setOnClickListener(this);
        RefreshText();
    }

    /**
     * Called from setViewById and onResume, so the fields are refilled each time the screen comes
     * back. Element 0 is the name and element 1 the password.
     */
    private void RefreshText() {
        String[] nameAndPass = HttpHelper.getLoginNameOrPass(this);
        etUsername.setText(nameAndPass[0]);
        etPassword.setText(nameAndPass[1]);
        xywz_url = SharedPrefsUtil.getValue(this, "user_info", "xywzurl", "");
        tvUserAgreement.setVisibility(TextUtils.isEmpty(xywz_url)?View.GONE:View.VISIBLE);
    }

    /**
     * Used once every saved account has been deleted: it blanks the fields, closes this screen and
     * has the SDK restart the login flow from initialisation.
     */
    private void clearEditText() {
        etUsername.setText("");
        etPassword.setText("");
        finish();
        SDKManager.getInstance().againInitLogin();
    }

    @Override
    protected int getLandView() {
        return RP.layout(rp_context, "act_login_land");
    }

    @Override
    protected int getPortView() {
        return RP.layout(rp_context, "act_login_port");
    }

    @Override
    protected void initView() {
        LogUtilSDcard.e(5, TAG, "显示登录页面，设置是否第三方登陆");
        setViewById();
        // Read with empty defaults. sessionId is sent with every login request, and thirdApp
        // drives setThirdLogin.
        sessionId = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "SessionId", "");
        //检查是支持哪些平台并显示按钮（微信，QQ）
        thirdApp = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "thirdApp", "");
        wxAppid = SharedPrefsUtil.getValue(this,"user_info","wxAppid","");
        mLoginPresenter = new LoginPresenter(this, this);
        setThirdLogin();
    }

    //设置显示第三方登录按钮
    private void setThirdLogin() {
        // Each check is a plain substring test. For example, "1,2" shows both buttons, "2" hides
        // only WeChat, and "" hides both buttons and their container.
        if (!thirdApp.contains("1")) {//微信登陆按钮显示
            tvWeixin.setVisibility(View.GONE);
        } else {
            LogUtilSDcard.e(5, TAG, "微信登陆API注册成功");
        }
        if (!thirdApp.contains("2")) {
            tvQq.setVisibility(View.GONE);
        }
        if (!thirdApp.contains("1") && !thirdApp.contains("2")) {
            llTencent.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == RP.id(rp_context, "tv_user_register")) {//注册用户
            LogUtilSDcard.e(6, TAG, "注册用户");
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (id == RP.id(rp_context, "tv_user_agreement")) {//用户协议
            LogUtilSDcard.e(6, TAG, "用户协议");
            // The size string depends only on the BASE_ORIENTATION_LANDSCAPE constant and is
            // passed to the web view unchanged, together with type 2 and the stored URL.
            String size = Constant.BASE_ORIENTATION_LANDSCAPE ?"80x90" : "90x70";
            ActUtil.startWebViewActivity(this, 2, "用户协议", xywz_url,size);
        } else if (id == RP.id(rp_context, "tv_forget_pwd")) {//忘记密码
            LogUtilSDcard.e(6, TAG, "忘记密码");
            startActivity(new Intent(this, ForgetPwdActivity.class));
        } else if (id == RP.id(rp_context, "btn_login")) {//登陆
            // The request is built only after checkData has set loginName and pwd; those same
            // fields are saved later in loginSuccess.
            if (checkData()) {
                LogUtilSDcard.e(6, TAG, "输入账号密码和登陆");
                mLoginPresenter.userLogin(HttpHelper.getLoginInfor(sessionId, loginName, pwd));
            }
        } else if (id == RP.id(rp_context, "tv_weixin")) {//微信第三方登陆
            LogUtilSDcard.e("state", "state=sendWXReqForCode()");
        } else if (id == RP.id(rp_context, "iv_user_select")) {//选择账号登陆
            showUserList();
        } else if (id == RP.id(rp_context, "tv_qq")) {
        }
    }

    /**
     * 展示用户列表
     */
    private void showUserList() {
        // The list is built on first use, then each call flips between visible and hidden, with
        // the arrow icon changing to match.
        initUserList();
        LogUtilSDcard.e(0, TAG, "显示ListView队例");
        if (lvUserSelect.getVisibility() == View.GONE) {
            ivUserSelect.setImageResource(RP.mipmap(rp_context, "ic_user_select2"));
            lvUserSelect.setVisibility(View.VISIBLE);
        } else {
            closeUserList();
        }
    }

    private void closeUserList() {
        ivUserSelect.setImageResource(RP.mipmap(rp_context, "ic_user_select"));
        lvUserSelect.setVisibility(View.GONE);
    }

    /**
     * 初始化登录的账号列表
     */
    private void initUserList() {//设置为列表的Item
        if (isInitUserList) {
            return;
        }
        // Each label is the user name followed directly by the login time, with no separator.
        // Labels keep loginList's order, so a list position indexes both lists.
        final List<LoginUser> loginList = ActUtil.getLoginListUser(this);
        final List<String> strDatas = new ArrayList<String>();
        if (loginList != null) {
            for (int i = 0; i < loginList.size(); i++) {
                strDatas.add(loginList.get(i).getUserName() + loginList.get(i).getLoginTime());
            }
        } else {
            // With no saved list, a single placeholder row is shown that has no account behind it.
            strDatas.add("没有历史账号");
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, RP.layout(rp_context, "user_list_select"), strDatas);
        lvUserSelect.setAdapter(adapter);
        lvUserSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fields are filled only when real accounts exist. The soft keyboard is then
                // hidden, and the list closes in every case.
                if (loginList != null && loginList.size() >= 1) {
                    etUsername.setText(loginList.get(position).getUserName());
                    etPassword.setText(loginList.get(position).getUserPass());
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                closeUserList();
            }
        });
        final Context context = this;
        lvUserSelect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { // 长按删除队列
                                                    @Override
                                                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                                        // A long press on a real account asks for
                                                        // confirmation; the press is always consumed by
                                                        // returning true.
                                                        LogUtilSDcard.e("LFF", "onLongClick=" + position + "/" + id);
                                                        // placeholder entries have no saved account behind them
                                                        if (loginList == null || position >= loginList.size()) {
                                                            return true;
                                                        }
                                                        // The positive button is the cancel choice and does
                                                        // nothing. Deletion runs only from the negative
                                                        // button, which is the confirm choice.
                                                        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                                                                .setMessage("删除账号" + loginList.get(position).getUserName() + "？")
                                                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Removes the label first so the adapter stays
                                                                // aligned with loginList. The stored fields are
                                                                // refreshed only when removeLoginUser reports
                                                                // success.
                                                                strDatas.remove(position);
                                                                if (ActUtil.removeLoginUser(context, loginList, position)) {
                                                                    RefreshText();
                                                                    LogUtilSDcard.e("LFF", "onLongClick=RefreshText");
                                                                }
                                                                // Once no accounts remain, a placeholder row is
                                                                // added and clearEditText closes the screen and
                                                                // restarts login.
                                                                if(loginList.size() <= 0){
                                                                    strDatas.add("账号已清空");
                                                                    clearEditText();
                                                                }
                                                                // Redraws the list after the label changes above.
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }).show();

                                                        return true;
                                                    } });

        isInitUserList = true;
    }


    private boolean checkData() {
        // loginName is updated even when validation fails, but pwd changes only after both fields
        // pass. For example, an empty password box keeps the previous pwd and shows a toast.
        loginName = etUsername.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtils.showToast(this, getResources().getString(RP.string(rp_context, "toast_input_phone_or_name")));
            return false;
        }
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, getResources().getString(RP.string(rp_context, "toast_input_pwd")));
            return false;
        }
        pwd = password;
        return true;
    }

    @Override
    public void loginSuccess(UserInfor userInfor) {
        // Order: the game is told first, then the credentials are saved, then the close broadcast
        // is sent. null is passed where ForgetPwdActivity passes a phone number.
        SDKManager.getInstance().LoginBackGame(userInfor.getPlayerId(), userInfor.getSign(), userInfor.getTimestamp());
        ActUtil.SaveLoginUser(this, loginName, pwd);
        ActUtil.saveUserInfor(this, userInfor, loginName, null, pwd);
        sendBroadcast(new Intent("action_close_act"));
    }
}
