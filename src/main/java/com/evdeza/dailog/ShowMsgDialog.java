/*
 * Shows a short message banner near the top of the screen that closes itself about three seconds
 * after it is built. The constructor inflates the layout, binds the views, sets the window type,
 * position and animation, then starts the countdown. Tapping the close icon stops the countdown
 * and dismisses the banner; tapping anywhere else on the banner opens customer service through
 * ActUtil and dismisses it.
 */
package com.evdeza.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeza.util.ActUtil;
import com.evdeza.util.RP;

public class ShowMsgDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ShowMsgDialog";
    private Context mContext;
    private String msg;
    private TextView tvShowMsg;
    private ImageView ivClose;
    private RelativeLayout rlAll;

    /**
     * Resolves view ids by resource name at runtime through RP rather than generated R constants;
     * it has to run after the layout is inflated because initView uses these fields straight away.
     */
    private void setViewById(View v, Context context) {
        tvShowMsg = v.findViewById(RP.id(context, "tv_show_msg"));
        ivClose = v.findViewById(RP.id(context, "iv_close"));
        rlAll = v.findViewById(RP.id(context, "rl_all"));
    }

    private CountDownTimer mHideTimer;

    private void initTimer() {
        // Runs 3000 ms with 1000 ms ticks; onTick is empty, so only onFinish matters, and the
        // three seconds count from construction, not from show().
        mHideTimer = new CountDownTimer(3000, 1000) {
            // 每隔1000毫秒执行一次 onTick() 方法,剩余毫秒数millisUntilFinished
            @Override
            public void onTick(long millisUntilFinished) {
            }

            // 倒计时结束后自动关闭
            @Override
            public void onFinish() {
                dismiss();
                mHideTimer.cancel();
            }
        };
        mHideTimer.start();
    }

    public ShowMsgDialog(Context context, String msg) {
        super(context, RP.style(context, "sdkAutoLoginDialog"));
        this.mContext = context;
        this.msg = msg;
        initView(context);
        initTimer();
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(RP.layout(context, "show_msg_dialog"), null);
        setContentView(view);
        setViewById(view, context);

        ivClose.setOnClickListener(this);
        rlAll.setOnClickListener(this);

        tvShowMsg.setText(msg);

        Window dialogWindow = getWindow();

        // From Android O the overlay type is TYPE_APPLICATION_OVERLAY, which on the platform needs
        // the overlay permission; every older branch sets TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_PHONE);
        }


        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars in the height, while the older getMetrics may
        // not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //新方法(4.2)
            dialogWindow.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            //旧方法
            dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // With TOP gravity, y is the distance from the top edge, e.g. a 1920-pixel-high display
        // puts the banner 240 px down.
        lp.y = dm.heightPixels / 8;

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(RP.style(context, "sdk_show_msg_anim"));
        ActUtil.setFullScreen(dialogWindow);

        // Back and outside touches do not close it, so only the timer or a click can.
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close path cancels the timer so that onFinish does not call dismiss a second time
        // later.
        if (id == RP.id(mContext, "iv_close")) {
            mHideTimer.cancel();
            this.dismiss();
        } else if (id == RP.id(mContext, "rl_all")) {
            ActUtil.startCustomerService(mContext);
            this.dismiss();
        }
    }
}
