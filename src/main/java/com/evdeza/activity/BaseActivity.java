/*
 * Gives the screens a shared base: it picks a portrait or landscape layout from a saved screen
 * mode, keeps the window full screen, and supplies the progress dialog, toast and bind-phone
 * navigation that BaseView asks for. Subclasses give two layout IDs and an initView hook, which
 * onCreate calls only after the layout is set, so view lookups in it succeed. Each instance
 * listens for the "action_close_act" broadcast and finishes on it, so one broadcast closes every
 * such screen still alive. The receiver is registered at the end of onCreate and unregistered in
 * onDestroy.
 */
package com.evdeza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.evdeza.dailog.LoadingDialog;
import com.evdeza.util.ActUtil;
import com.evdeza.util.Constant;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.evdeza.view.BaseView;
import com.trello.rxlifecycle2.components.RxActivity;

public abstract class BaseActivity extends RxActivity implements BaseView {
    private LoadingDialog mLoadingDialog;
    private int landView;
    private int portView;
    /**
     * Set in onCreate before initView runs, so subclasses can read it there to change styling for
     * saved mode 1.
     */
    public int screenMode;

    protected abstract int getLandView();
    protected abstract int getPortView();
    protected abstract void initView();

    /**
     * Finishes this activity when "action_close_act" arrives, for example when ChangePwdActivity
     * broadcasts it after a successful change.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_close_act".equals(intent.getAction())){
                finish();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action_close_act");
        registerReceiver(mReceiver, mFilter);
    }

    private void unRegisterReceiver() {
        // Nulling the field after unregistering makes a second call skip unregisterReceiver, which
        // throws for a receiver that is no longer registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both IDs are fetched up front so that any branch below can set either one.
        landView = getLandView();
        portView = getPortView();
        // 0: default orientation, 1: portrait, otherwise landscape
        screenMode = SharedPrefsUtil.getValue(getApplicationContext(), "user_info", "screenMode", 0);
        // Mode 0 follows Constant.BASE_ORIENTATION_LANDSCAPE, so mode 0 with the flag false gives
        // the same portrait result as mode 1; any other value, such as 2, gives landscape.
        if(screenMode == 0){
            // A failed orientation request is swallowed so the layout below is still set.
            try {
                if(Constant.BASE_ORIENTATION_LANDSCAPE)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {}

            if (Constant.BASE_ORIENTATION_LANDSCAPE) setContentView(landView);
            else setContentView(portView);

        }else if(screenMode == 1){
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {}
            setContentView(portView);

        }else{
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } catch (Exception e) {}
            setContentView(landView);
        }

        // These steps need the content view in place; the receiver is registered last, after the
        // subclass has initialised.
        setConfig();
        initView();
        registerReceiver();
    }

    private void setConfig(){
        setFinishOnTouchOutside(false);
        ActUtil.setFullScreen(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies full-screen mode whenever the window regains focus, for example after the
        // loading dialog or another window goes away.
        if (hasFocus) {
            ActUtil.setFullScreen(getWindow());
        }
    }

    @Override
    public void showProgress() {
        // The dialog is created on first use and then reused; only its message is refreshed on
        // each call.
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(getResources().getString(RP.string(this, "loading_dialog_tip")));
        mLoadingDialog.show();
        ActUtil.setFullScreen(getWindow());
    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that exists and is showing, and only while
        // ActUtil.isValidContext accepts this activity.
        if(mLoadingDialog != null && mLoadingDialog.isShowing() && ActUtil.isValidContext(this)){
            mLoadingDialog.dismiss();
            ActUtil.setFullScreen(getWindow());
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showBindMobile() {
        Intent mIntent = new Intent(this, TouristRegisterActivity.class);
        // EnterType 2 is passed unchanged to TouristRegisterActivity.
        mIntent.putExtra("EnterType", 2);
        startActivity(mIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the broadcast keeps closing the screen until teardown.
        unRegisterReceiver();
    }
}
