/*
 * Android screen that shows the signed-in user's nickname, phone-binding state and app version,
 * and links to the password, phone-binding and coupon screens. It also offers an in-app package
 * update and a share of the download link. initView reads the "user_info" preferences once to
 * label the buttons and parse the stored package info. onResume re-reads the binding flag and name
 * each time the screen returns. The update button's text serves as download state: RxBus messages
 * with code 6 rewrite it, and beginApkUpdate reads it back to choose between installing and asking
 * for confirmation.
 */
package com.evdeza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.rxbus2.Message;
import com.evdeza.rxbus2.RxBus;
import com.evdeza.rxbus2.Subscribe;
import com.evdeza.rxbus2.ThreadMode;
import com.evdeza.util.ActUtil;
import com.evdeza.util.Constant;
import com.evdeza.util.DeviceUtil;
import com.evdeza.util.LFFCommon;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;

public class UserInforActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UserInforActivity.class.getSimpleName();

    private ImageView ivReturn,ivClose;
    private TextView tvNikeName,tvVersionName,tvPhone;
    private TextView tvChangePwd,tvBindPhone;
    private TextView tvCoupon;
    private String userName;
    private Button btnApkUpdate, btnApkCopy;
    private int sdkVersionCode, gameVersionCode;
    private String apkDownText, apkDownUrl;
    /**
     * Every layout, id, string and mipmap lookup below resolves a resource by name through RP with
     * this context.
     */
    private Context rp_context = this;

    @Override
    protected int getLandView() {
        return RP.layout(rp_context,"act_user_infor_land");
    }

    @Override
    protected int getPortView() {
        return RP.layout(rp_context,"act_user_infor_port");
    }

    @Override
    protected void initView() {
        LogUtilSDcard.e(TAG, "用户信息页面");

        // Views must be bound before any of them is touched, and the binding flag must be read
        // before the branch below, since the field starts false.
        setViewById();
        checkBindMobile();

        Drawable drawable = getResources().getDrawable(RP.mipmap(rp_context, "ic_change_pwd"));
        // setCompoundDrawables draws nothing useful without bounds, so each drawable gets bounds
        // equal to its intrinsic minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvChangePwd.setCompoundDrawablePadding(DeviceUtil.dp2px(this, 5));
        tvChangePwd.setCompoundDrawables(null, drawable, null, null);
        LogUtilSDcard.e("GARVEREX", "bindMobile=" + bindMobile);
        // A bound account gets "change password" and "rebind phone" labels; an unbound one gets
        // "set password" and "bind phone" with a different icon.
        if (bindMobile) {
            drawable = getResources().getDrawable(RP.mipmap(rp_context, "ic_change_bind_phone"));
            tvChangePwd.setText(RP.string(rp_context,"user_infor_change_pwd"));
            tvBindPhone.setText("换绑手机");
        } else {
            drawable = getResources().getDrawable(RP.mipmap(rp_context, "ic_bind_phone"));
            tvChangePwd.setText(RP.string(rp_context,"user_infor_set_pwd"));
            tvBindPhone.setText(RP.string(rp_context,"user_infor_bind_phone"));
        }
        // The drawable was reassigned in the branch, so it needs its own bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvBindPhone.setCompoundDrawablePadding(DeviceUtil.dp2px(this, 5));
        tvBindPhone.setCompoundDrawables(null, drawable, null, null);

        // The coupon entry stays only when the stored floating string contains the character 5,
        // for example "1,5"; a missing value defaults to "" and hides it.
        String floatingType = SharedPrefsUtil.getValue(this,"user_info","floating","");
        if(!floatingType.contains("5")){
            tvCoupon.setVisibility(View.GONE);
        }

        tvVersionName.setText(DeviceUtil.getVersionName(this));

        // Reset so a missing or partial package-info string leaves no stale values.
        sdkVersionCode = 0; gameVersionCode = 0; apkDownUrl = null;
        String gamecode = SharedPrefsUtil.getValue(this,"user_info","GameCode","");
        apkDownText = "分享我正在玩的游戏给您，安卓版下载地址：\n" + Constant.BASE_URL + "web/" + gamecode + "/\n复制到浏览器下载安装即可。";
        // The stored string is pipe-separated as sdkVersion|gameVersion|downloadUrl|shareText, and
        // any trailing fields may be absent.
        String apkinfo = SharedPrefsUtil.getValue(this,"user_info","gameapkinfo","");
        if (!TextUtils.isEmpty(apkinfo)){
            // split takes a regex, so the pipe is escaped; trailing empty fields are dropped, so
            // "30|12|u|" yields three fields.
            String[] apkInfoFields = apkinfo.split("\\|");
            if (apkInfoFields.length >= 1){
                // The 1 to 9 digit check keeps parseInt within int range; a non-numeric field
                // leaves the code at 0.
                if (LFFCommon.chkStr(apkInfoFields[0],"^\\d{1,9}$")) sdkVersionCode = Integer.parseInt(apkInfoFields[0]);
            }
            if (apkInfoFields.length >= 2){
                if (LFFCommon.chkStr(apkInfoFields[1],"^\\d{1,9}$")) gameVersionCode = Integer.parseInt(apkInfoFields[1]);
            }
            // Without a download URL neither the copy button nor the update button is shown.
            if (apkInfoFields.length >= 3 && !TextUtils.isEmpty(apkInfoFields[2])){
                apkDownUrl = apkInfoFields[2];
                btnApkCopy.setVisibility(View.VISIBLE);
                // With an installed version code of 10 and a stored game version of 12, the update
                // button appears; it also appears whenever the stored SDK code exceeds 24.
                if (DeviceUtil.getVersionCode(this) < gameVersionCode
                        || 24 < sdkVersionCode) {
                    btnApkUpdate.setVisibility(View.VISIBLE);
                }
                if (apkInfoFields.length >= 4 && !TextUtils.isEmpty(apkInfoFields[3])){
                    apkDownText = apkInfoFields[3];
                }
                // Custom share text may carry the _URL_ placeholder and literal backslash-n pairs.
                // This runs after apkInfoFields[3] is taken so that both the default and the custom text get
                // substituted. In the default text, the replace calls change nothing unless
                // GameCode itself contains those sequences.
                apkDownText = apkDownText.replace("_URL_",apkDownUrl);
                apkDownText = apkDownText.replace("\\n","\n");
            }
        }
    }

    /**
     * Keeps the first three characters and stars the rest, so "13812345678" becomes "138********";
     * strings of three characters or fewer come back unchanged.
     */
    private String maskPhone(String phone){
        String masked = phone;
        if (masked.length() > 3){
            masked = masked.substring(0,3);
            for (int i = 0; i < phone.length() - 3; i++){
                masked += "*";
            }
        }
        return masked;
    }

    private void setViewById(){
        ivReturn=(ImageView)findViewById(RP.id(rp_context,"iv_return"));
        ivClose = (ImageView) findViewById(RP.id(rp_context,"iv_close"));
        tvNikeName=(TextView)findViewById(RP.id(rp_context,"tv_nike_name"));
        tvPhone=(TextView)findViewById(RP.id(rp_context,"tv_phone"));
        tvVersionName=(TextView)findViewById(RP.id(rp_context,"tv_versionname"));
        tvChangePwd = (TextView)findViewById(RP.id(rp_context,"tv_change_pwd"));
        tvBindPhone = (TextView)findViewById(RP.id(rp_context,"tv_bind_phone"));
        tvCoupon = (TextView)findViewById(RP.id(rp_context,"tv_coupon"));
        btnApkUpdate = (Button) findViewById(RP.id(rp_context,"btn_apkupdate"));
        btnApkCopy = (Button) findViewById(RP.id(rp_context,"btn_apkcopy"));
        ivReturn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvNikeName.setOnClickListener(this);
        tvChangePwd.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        btnApkUpdate.setOnClickListener(this);
        btnApkCopy.setOnClickListener(this);

        // Only the close icon stays visible; both icons would finish the screen.
        ivReturn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids come from RP at runtime rather than compile-time constants, so the dispatch is an
        // if-else chain.
        if (id == RP.id(rp_context,"iv_return")) {
            finish();
        } else if (id == RP.id(rp_context,"iv_close")) {
            finish();
        } else if (id == RP.id(rp_context,"tv_change_pwd")) {
            // The flag is re-read because another screen may have changed it since this one
            // opened. Unbound users go to TouristRegisterActivity with EnterType 1 for the
            // password entry and 2 for the phone entry.
            checkBindMobile();
            if (bindMobile) {
                startActivity(new Intent(this, ChangePwdActivity.class));
            } else {
                startActByEnterType(TouristRegisterActivity.class, 1);
            }
        } else if (id == RP.id(rp_context,"tv_bind_phone")) {
            checkBindMobile();
            if (bindMobile) {
                startActivity(new Intent(this, BindPhoneActivity.class));
            } else {
                startActByEnterType(TouristRegisterActivity.class, 2);
            }
        } else if (id == RP.id(rp_context,"tv_coupon")) {
            ActUtil.startCouponCenter(this);
        } else if (id == RP.id(rp_context,"btn_apkupdate")){
            beginApkUpdate();
        } else if (id == RP.id(rp_context,"btn_apkcopy")){
            copyApkInfoShare();
        }
    }


    private void startActByEnterType(Class<?> clz, int enterType) {
        Intent intent = new Intent(this, clz);
        intent.putExtra("EnterType", enterType);
        startActivity(intent);
    }

    private boolean bindMobile;

    private void checkBindMobile() {
        // A missing flag reads as bound.
        bindMobile = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "bindMobile", true);
    }

    private void copyApkInfoShare(){
        // The share text goes to the clipboard first, then the dialog offers sending the same text
        // to WeChat or QQ.
        LFFCommon.ClipboardText(this, apkDownText);
        new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("游戏下载地址已经复制到剪贴板！\n您可以 粘贴下载地址 分享给朋友们！")
                .setPositiveButton("微信分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String weixintxt = apkDownText;
                        // Only the WeChat text gets the extra note, and only when the text
                        // contains ".apk".
                        if (apkDownText.contains(".apk"))
                            weixintxt += "（删除下载地址apk后面的“.1”，如果有的话）";
                        ActUtil.shareToWxFriend(UserInforActivity.this,weixintxt);
                    }
                }).setNegativeButton("QQ分享",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActUtil.shareToQQFriend(UserInforActivity.this,apkDownText);
            }
        }).show();
    }

    private void beginApkUpdate() {
        // After a finished download eventBus sets this exact text, so a click starts the service
        // without the confirmation dialog. Otherwise the user confirms, and the button is disabled
        // until progress messages rewrite it.
        if(btnApkUpdate.getText().equals("点击安装")){
            ActUtil.startUpdateService(this, 6, apkDownUrl);
        } else {
            new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setMessage("确认升级到最新版本？")
                    .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActUtil.startUpdateService(UserInforActivity.this, 6 ,apkDownUrl);
                            btnApkUpdate.setText("下载中…");
                            btnApkUpdate.setEnabled(false);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so changes made in the password or binding screens show at
        // once: green bound text, red unbound text.
        checkBindMobile();
        if (bindMobile) {
            tvPhone.setTextColor(Color.parseColor("#29ae00"));
            tvPhone.setText(getResources().getString(RP.string(rp_context,"user_infor_bind")));
        } else {
            tvPhone.setTextColor(Color.parseColor("#ff0000"));
            tvPhone.setText(getResources().getString(RP.string(rp_context,"user_infor_unbind")));
        }
        // Reads an empty name when none is stored.
        userName = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "UserName", "");
        tvNikeName.setText(userName);
    }

    /**
     * A progress of -5 reports unwritable storage; any other negative value reports a download or
     * network failure. The button is re-enabled as "重新下载", and a click on it goes through the
     * confirmation dialog again.
     */
    private void errorDown(Integer prog){
        ActUtil.clearNotification(UserInforActivity.this,1682);
        if (prog == -5){
            ToastUtils.showToast(UserInforActivity.this,"存储不能写入，请检查手机或咨询客服！");
        } else {
            ToastUtils.showToast(UserInforActivity.this,"应用包下载错误，请检查网络或再次尝试！");
        }
        btnApkUpdate.setText("重新下载");
        btnApkUpdate.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(Message message) {
        // Code 6 messages must carry an Integer progress: a negative value is an error, 100 or
        // more means finished, and anything else is shown as a percentage, so 42 reads "下载中…42%".
        if (message.getCode() == 6) {
            Integer prog = (Integer) message.getObject();
            if (prog < 0){  //下载错误
                errorDown(prog);
            } else if (prog >= 100){ // 下载 完成
                btnApkUpdate.setText("点击安装");
                btnApkUpdate.setEnabled(true);
            } else {
                btnApkUpdate.setText("下载中…"+prog+"%");
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard avoids unregistering when onStart never ran or registration already ended.
        if (RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from the first start until destroy, so progress events that come while the
        // screen is stopped still update the button.
        if (!RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
