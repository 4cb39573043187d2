/*
 * Shows a centered wait dialog with a text message. Both constructors hand off to
 * initProgressDialog, which inflates dialog_loading, keeps its tv_message view for setMessage, and
 * sizes the window to wrap its content. The back key cancels it only when the flag is true, the
 * default; a touch outside never does.
 */
package com.evdeza.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdeza.util.ActUtil;
import com.evdeza.util.RP;

public class LoadingDialog extends Dialog {

    /**
     * Assigned in initProgressDialog; setMessage depends on it being set.
     */
    private TextView mTvMessage = null;
    /**
     * Stays true for the one-argument constructor.
     */
    private boolean cancelabe = true;//是否可取消

    public LoadingDialog(Context context) {
        super(context, RP.style(context, "sdkAutoLoginDialog"));
        initProgressDialog(context, true);
    }

    public LoadingDialog(Context context, boolean cancelabe) {
        super(context, RP.style(context, "sdkAutoLoginDialog"));
        this.cancelabe = cancelabe;
        initProgressDialog(context, cancelabe);
    }

    //初始化对话框
    private void initProgressDialog(Context context, boolean cancelabe) {
        this.setCancelable(cancelabe);
        // A touch outside never cancels, whatever the cancelable flag says.
        this.setCanceledOnTouchOutside(false);
        View view = View.inflate(context, RP.layout(context, "dialog_loading"), null);
        setContentView(view);

        mTvMessage = (TextView) view.findViewById(RP.id(context, "tv_message"));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //设置Gravity
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        // Wraps the content on both axes so the dialog takes only the size of its layout.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Keeps the dialog window full screen like the screen that shows it.
        ActUtil.setFullScreen(dialogWindow);
    }

    /**
     * 设置对话框显示提示信息
     */
    public void setMessage(String message) {
        mTvMessage.setText(message);
    }
}
