/*
 * Runs an app-update prompt through three states held in updateAction: idle, downloading and
 * downloaded. The caller supplies a ClickListenerInterface; starting an update hands the download
 * to its update method, and progress comes back as RxBus messages with code 3, received only
 * between onStart and onStop. A value of 100 or more switches to the install state, a negative
 * value resets to idle with an error toast, and each transition reshapes the two buttons.
 * Installing uses lffgame.apk in the APK folder, which is also reused on open when its length
 * matches the expected size.
 */
package com.evdeza.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeza.bean.UpdateBean;
import com.evdeza.rxbus2.Message;
import com.evdeza.rxbus2.RxBus;
import com.evdeza.rxbus2.Subscribe;
import com.evdeza.rxbus2.ThreadMode;
import com.evdeza.update.InstallUtil;
import com.evdeza.util.ActUtil;
import com.evdeza.util.DeviceUtil;
import com.evdeza.util.RP;
import com.evdeza.util.SDCardUtil;
import com.evdeza.util.ToastUtils;

import java.io.File;

/**
 * 说明:
 * 更新对话框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "UpdateDialog";
    /**
     * onClick ignores clicks while this is null, but the back-key path reaches cancelDown, which
     * calls it directly, so it has to be set before the dialog is shown.
     */
    private ClickListenerInterface clickListenerInterface;
    private Context mContext;
    /**
     * Passed through unchanged to both listener callbacks.
     */
    private int UserType;
    //0：未升级 ；1:正在升级；2：下载完毕，可以安装；
    private int updateAction = 0;//升级状态Action
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnUpdate;
    private UpdateBean updateInfo;// 更新信息
    private ProgressBar progressBar;
    /**
     * The starting 60 is replaced in the constructor by 30 dp converted with DeviceUtil; it is the
     * side margin given to reshaped buttons.
     */
    private int intMargin = 60;

    public UpdateDialog(Context context, int UserType, UpdateBean updateInfo) {
        super(context, RP.style(context, "sdkAutoLoginDialog"));
        this.mContext = context;
        this.UserType = UserType;
        this.updateInfo = updateInfo;
        intMargin = DeviceUtil.dp2px(context, 30.0f);
    }

    private void setViewById(View v, Context context) {
        tvTitle = v.findViewById(RP.id(context, "tv_update_title"));
        tvContent = v.findViewById(RP.id(context, "tv_update_text"));
        btnCancel = v.findViewById(RP.id(context, "btn_update_cancel"));
        btnUpdate = v.findViewById(RP.id(context, "btn_update_ok"));
        progressBar = v.findViewById(RP.id(context, "pb_update_progress"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first, since it inflates the layout and binds the views the following
        // lines use; because onCreate runs on first show, the views exist before onStart registers
        // for progress events.
        init();
        btnCancel.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        tvTitle.setText(updateInfo.getTitle());
        tvContent.setText(updateInfo.getText());
        // A complete cached APK skips straight to the downloaded state, so the next click installs
        // without downloading.
        if (isCacheApkFileExists()) {
            endDownLoad();
            btnUpdate.setText("应用包已存在，点击安装");
        }
    }

    private boolean isCacheApkFileExists() {
        File file = new File(SDCardUtil.getApkFolder(mContext),"lffgame.apk");
        if (file.exists()) {
            // Length equality is the only completeness check, e.g. an expected size of 50,000,000
            // against a 30,000,000-byte file gives false and the download is offered again.
            if (updateInfo.getSize() == file.length()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered guard keeps a second onStart from registering twice; onStop undoes it,
        // so progress sent while stopped is not received here.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(Message message) {
        // Every message delivered here is treated as carrying an Integer, since the cast runs
        // before the code is checked.
        Integer pg = (Integer) message.getObject();
        // 3：安装包下载进度
        if (message.getCode() == 3) {
            if (pg < 0) {
                errorDown(pg);
            } else {
                progressBar.setProgress(pg);
                // E.g. a progress of 57 shows "升级中... 57% ...请稍候"; values of 100 or more also call
                // endDownLoad, which ignores repeats.
                btnCancel.setText("升级中... " + pg + "% ...请稍候");
                if (pg >= 100) {
                    endDownLoad();
                }
            }
        }
    }

    public void init() {
        Context context = mContext;
        View view = LayoutInflater.from(context).inflate(RP.layout(context, "update_dialog"), null);
        setContentView(view);
        setViewById(view, context);
        Window dialogWindow = getWindow();
        // The attributes are read and written back unchanged; only the centered gravity is
        // applied.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(RP.style(context, "sdk_dialog_anim"));
        ActUtil.setFullScreen(dialogWindow);
        this.setCancelable(false);
        // Returning false leaves the key to default handling, but setCancelable(false) stops back
        // from closing the dialog, so closing is left to the listener's cancel.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    cancelDown();
                }
                return false;
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void onClick(View v) {
        if (null == clickListenerInterface) {
            return;
        }
        int id = v.getId();
        if (id == RP.id(mContext, "btn_update_cancel")) {
            cancelDown();
        } else if (id == RP.id(mContext, "btn_update_ok")) {
            beginDownLoad();
        }
    }

    /**
     * 下载出现异常
     */
    private void errorDown(Integer pg) {
        // Clears the notification with this fixed id before showing the error.
        ActUtil.clearNotification(mContext, 1682);
        // -5：存储不能写入
        if (pg == -5) {
            ToastUtils.showToast(mContext, "存储不能写入，请检查手机或咨询客服！");
        } else {
            ToastUtils.showToast(mContext, "应用包下载错误，请检查网络或再次尝试！");
        }
        // Back to idle, so the "再次尝试" button starts a new download through beginDownLoad and
        // cancelling is allowed again; both buttons become 100 dp wide, side by side at the two
        // edges.
        updateAction = 0;
        btnCancel.setText("下次再说");
        RelativeLayout.LayoutParams btnCancelLp = (RelativeLayout.LayoutParams) btnCancel.getLayoutParams();
        btnCancelLp.width = DeviceUtil.dp2px(mContext, 100.0f);
        btnCancelLp.leftMargin = intMargin;
        btnCancel.setLayoutParams(btnCancelLp);

        btnUpdate.setVisibility(View.VISIBLE);
        btnUpdate.setText("再次尝试");
        RelativeLayout.LayoutParams btnUpdateLp = (RelativeLayout.LayoutParams) btnUpdate.getLayoutParams();
        btnUpdateLp.width = DeviceUtil.dp2px(mContext, 100.0f);
        btnUpdateLp.rightMargin = intMargin;
        btnUpdateLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnUpdate.setLayoutParams(btnUpdateLp);
    }

    /**
     * 取消下载
     */
    private void cancelDown() {
        // While a download runs, cancelling does nothing, including from the back key; a forced
        // update only shows a toast, and otherwise closing the dialog is up to the listener.
        if (updateAction == 1) {
            return;
        }
        if (updateInfo.isForce()) {
            ToastUtils.showToast(mContext, "非常抱歉，本次升级不能跳过……");
            return;
        }
        clickListenerInterface.cancel(UserType);
    }

    /**
     * 下载完毕
     */
    private void endDownLoad() {
        // Guards against repeats, since several progress values of 100 or more can arrive and
        // onCreate may already have called it.
        if (updateAction == 2) {
            return;
        }
        updateAction = 2;
        // Cancel is hidden, leaving one full-width install button with equal side margins.
        btnCancel.setVisibility(View.GONE);

        btnUpdate.setVisibility(View.VISIBLE);
        btnUpdate.setText("下载完成，点击安装");
        RelativeLayout.LayoutParams btnUpdateLp = (RelativeLayout.LayoutParams) btnUpdate.getLayoutParams();
        btnUpdateLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        btnUpdateLp.leftMargin = intMargin;
        btnUpdateLp.rightMargin = intMargin;
        btnUpdate.setLayoutParams(btnUpdateLp);
    }

    /**
     * 开始下载
     */
    private void beginDownLoad() {
        // Only idle starts a download; the state set here is 1, so the check for 2 below cannot
        // also run on the same click.
        if (updateAction == 0) {
            updateAction = 1;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);

            btnUpdate.setVisibility(View.GONE);

            btnCancel.setText("升级中...请稍候");
            RelativeLayout.LayoutParams btnCancelLp = (RelativeLayout.LayoutParams) btnCancel.getLayoutParams();
            btnCancelLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btnCancelLp.leftMargin = intMargin;
            btnCancelLp.rightMargin = intMargin;
            btnCancel.setLayoutParams(btnCancelLp);
            // The listener performs the download itself; progress returns through eventBus.
            clickListenerInterface.update(UserType);
        }
        if (updateAction == 2) {
            // Same path as isCacheApkFileExists; if the file is missing the click does nothing.
            File apk = new File(SDCardUtil.getApkFolder(mContext),"lffgame.apk");
            if (!apk.exists()) {
                return;
            }
            new InstallUtil(mContext, apk).install();
        }
    }

    /**
     * 自定义事件监听
     */
    public interface ClickListenerInterface {
        /**
         * 点击取消
         */
        void cancel(int UserType);

        /**
         * 点击升级
         */
        void update(int UserType);
    }
}
