/*
 * Shows a configurable notice as a dialog in one of three modes chosen by the bean's message type:
 * scrolling text (0), an image carousel (1) or a web page (2). The constructor calls initView,
 * which binds views, sizes the window as a percentage of the display, applies the mode and
 * buttons, and sets the outside-touch, back-key and timed-close rules from the bean. While the
 * dialog is started, RxBus messages report download progress. The shared downStatus field makes
 * CloseDialog refuse to dismiss while a download is running. Button clicks dispatch on the bean's
 * action code, and dismiss stops the timer and notifies the optional listener.
 */
package com.evdeza.dailog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeza.bean.LFFWebViewClient;
import com.evdeza.bean.LFFWebViewListener;
import com.evdeza.bean.NoticeBean;
import com.evdeza.init.SDKManager;
import com.evdeza.rxbus2.Message;
import com.evdeza.rxbus2.RxBus;
import com.evdeza.rxbus2.Subscribe;
import com.evdeza.rxbus2.ThreadMode;
import com.evdeza.util.ActUtil;
import com.evdeza.util.LFFCommon;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.ToastUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "NoticeDialog";
    private Context mContext;
    private NoticeBean noticeBean;

    private ImageView ivXClose;      //X关闭的按钮
    private RelativeLayout rlAll;    //rlTitle+llBottom

    private RelativeLayout rlTitle;
    private TextView tvTitle;        //标题内容
    private WebView webView;
    private Button btnAction;           //文字/网页模式的操作按钮
    private Button btnClose;            //文字/网页模式的放弃操作按钮
    private ProgressBar progressBar;    //文字/网页模式的进度条
    private ProgressBar bannerProgressBar;
    private RelativeLayout btnLayout;   //操作按钮布局
    private ClickListenerInterface clickListenerInterface;

    private LinearLayout llBottom;       //banner时隐藏
    private TextView tvContent;          //内容 文字模式时显示，不显示banner
    private Banner banner;               //图片轮播，不显示llBottom
    private Button bannerBtnAction;      //banner模式的操作按钮
    private Button bannerBtnClose;
    private CountDownTimer mHideTimer;   //倒计时自动关闭公告
    private int downStatus = 0;          //下载状态 0未下载  1下载中  2下载完
    private View lnTitle;                //标题下方的横杠

    /**
     * Overwritten from the bean in setMsgTypeContent; eventBus reads it to choose which progress
     * bar to update.
     */
    private int msgType = 1;           //弹窗类型 0文字显示  1图片轮播  2网页
    /**
     * Dialog size in pixels computed by setWindowSize; also handed to PicassoImageLoader so banner
     * images fit the window.
     */
    private int mWidth;
    private int mHeight;
    //是否容许空白处关闭
    private boolean touchClose = false;
    /**
     * Static, so every instance shares it; each setBanner call replaces it with the image URLs of
     * the latest banner dialog.
     */
    public static List<String> images = new ArrayList<>();

    /**
     * The theme parameter is not used; the style is looked up by name through RP.
     */
    public NoticeDialog(Context context, NoticeBean notice, int theme) {
        super(context, RP.style(context, "sdkAutoLoginDialog"));
        mContext = context;
        noticeBean = notice;
        LogUtilSDcard.e(0, "LFF", "显示Dialog公告");
        // All setup, including window sizing and starting the close timer, runs here in the
        // constructor, so the bean must be fully filled before construction.
        initView(this.mContext);
    }

    /**
     * Optional; when set it is told about every dismiss.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Views are found by resource name through RP, so these names must match the notice_dialog
     * layout. All five buttons share onClick, which resolves ids by name the same way.
     */
    private void setViewById(View view, Context context) {
        bannerBtnAction = view.findViewById(RP.id(context, "banner_btn_action"));
        bannerBtnClose = view.findViewById(RP.id(context, "banner_btn_close"));
        bannerProgressBar = view.findViewById(RP.id(context,"banner_progressBar"));
        btnAction = view.findViewById(RP.id(context, "btn_action"));
        btnClose = view.findViewById(RP.id(context, "btn_close"));
        progressBar = view.findViewById(RP.id(context, "progressBar"));
        banner = view.findViewById(RP.id(context, "banner"));
        ivXClose = view.findViewById(RP.id(context, "iv_x_close"));

        rlAll = view.findViewById(RP.id(context, "rl_all"));
        rlTitle = view.findViewById(RP.id(context, "rl_title"));
        tvTitle = view.findViewById(RP.id(context, "tv_title"));
        lnTitle = view.findViewById(RP.id(context, "line"));

        webView = view.findViewById(RP.id(context, "web_view"));
        tvContent = view.findViewById(RP.id(context, "tv_content"));
        llBottom = view.findViewById(RP.id(context, "ll_bottom"));
        btnLayout = view.findViewById(RP.id(context, "rl_btn"));

        ivXClose.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        bannerBtnClose.setOnClickListener(this);
        bannerBtnAction.setOnClickListener(this);
    }

    /*
        广播返回下载状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(Message message) {
        //接收下载进度的消息
        if (message.getCode() == 1 || message.getCode() == 5) {
            // Codes 1 and 5 both carry an Integer progress. Code 5 is the one eventBus treats as a
            // download started from inside the web page; code 1 is treated as an app download.
            Integer progress = (Integer) message.getObject();
            if (message.getCode() == 5) {
                // Web downloads also pass every value to the page's DownLoadProgress JavaScript
                // function, negative error values included, before any other handling.
                webView.loadUrl("javascript:DownLoadProgress(" + progress + ")");
            }
            // Negative values are error codes; only code 1 switches the action buttons to a retry
            // state.
            if (progress < 0) {
                errorDown(progress, message.getCode() == 1);
                return;
            }
            // Banner mode has its own bar beside the banner buttons, so the mode decides which bar
            // moves.
            if (msgType == 1) {
                bannerProgressBar.setVisibility(View.VISIBLE);
                bannerProgressBar.setMax(100);
                bannerProgressBar.setProgress(progress);
            } else if (msgType == 0 || msgType == 2) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress(progress);
            }

            // Example: a code 5 message carrying 100 sets downStatus to 2 and keeps the dialog
            // open; a code 1 message carrying 100 also closes it.
            if (progress >= 100) {
                //网页内发起的下载
                boolean h5 = message.getCode() == 5;
                endDownLoad(h5);
            }
        }
    }

    /**
     * 下载失败
     * @param progress  错误码
     * @param isApp App下载
     */
    private void errorDown(Integer progress, boolean isApp) {
        ActUtil.clearNotification(mContext, 1682);
        // Error -5 gets the storage message; every other negative code gets the network message.
        if (progress == -5) {
            ToastUtils.showToast(mContext, "存储不能写入，请检查手机或咨询客服！");
        } else {
            ToastUtils.showToast(mContext, "应用包下载错误，请检查网络或再次尝试！");
        }
        // Back to 0, so the action button can start a new download and CloseDialog can close
        // again.
        downStatus = 0;
        // Web-page downloads leave the button labels as they are.
        if (!isApp) return;
        btnAction.setText("重新下载");
        btnAction.setBackgroundResource(RP.drawable(mContext, "btn_orange_selector"));
        bannerBtnAction.setText("重新下载");
        bannerBtnAction.setBackgroundResource(RP.drawable(mContext, "btn_orange_selector"));
    }

    /**
     * 下载完成
     * @param h5 是否网页内发起的下载
     */
    private void endDownLoad(boolean h5) {
        // 2 rather than 0 keeps onClick's action 2 from starting the same download again, because
        // that action only runs when downStatus is 0.
        downStatus = 2;
        if (h5) return;
        CloseDialog();
    }

    /**
     *  注册接收广播
     */
    @Override
    protected void onStart() {
        // Registration follows onStart and onStop, so progress messages only arrive while the
        // dialog is started; the isRegistered check prevents a second registration when it is
        // shown again.
        super.onStart();
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    /**
     * 取消注册
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    /*
        初始化UI
     */

    public void initView(Context context) {
        // Inflated with a null parent, so the root's own layout params are not applied; the window
        // size set below governs the dialog size.
        View view = LayoutInflater.from(context).inflate(RP.layout(context, "notice_dialog"), null);
        setContentView(view);
        setViewById(view, context);
        // 设置window属性
        setWindowSize(noticeBean.getMsgWidth(), noticeBean.getMsgHeight(), context);
        showXClose(noticeBean.getXClose());

        // setMsgTypeContent also stores msgType, which eventBus reads later.
        setMsgTypeContent(context, noticeBean.getMsgType(), noticeBean.getBackColor(), noticeBean.isFullScreen());
        setBtnText(noticeBean.getMsgType());

        // touchClose value 2 makes any touch try to close the dialog (see dispatchTouchEvent); 1
        // lets outside touches cancel it; 0 ignores outside touches; any other value keeps the
        // defaults.
        if (noticeBean.getTouchClose() == 2) {
            touchClose = true;
        } else if (noticeBean.getTouchClose() == 1) {
            touchClose = false;
            setCanceledOnTouchOutside(true);
        } else if (noticeBean.getTouchClose() == 0) {
            touchClose = false;
            setCanceledOnTouchOutside(false);
        }

        // autoClose 0 lets the dialog be cancelled; 1 forbids it; 3, 5, 10 or 20 also forbid it
        // and start a timer of that many seconds. Any other value leaves the cancel settings alone
        // and starts no timer.
        if (noticeBean.getAutoClose() == 0) {
            setCancelable(true);
        } else if (noticeBean.getAutoClose() == 1) {
            setCancelable(false);
        } else if (noticeBean.getAutoClose() == 3 || noticeBean.getAutoClose() == 5 || noticeBean.getAutoClose() == 10 || noticeBean.getAutoClose() == 20) {
            setCancelable(false);
            initTimer(noticeBean.getAutoClose());
        }
    }

    /*
        设置窗口大小
     */
    private void setWindowSize(int wPer, int hPer, Context context) {
        //设置窗口高度和宽度
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so from API 17 the percentages are of the full
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // A Service has no activity window, so the dialog needs an overlay window type:
        // TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE below that.
        if (mContext instanceof Service) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }

        // Example: a 1080-pixel-wide display with wPer 80 gives 1080*80/100 = 864. Multiplying
        // before dividing keeps integer division from truncating the percentage to zero.
        mWidth = dm.widthPixels * wPer / 100;
        mHeight = dm.heightPixels * hPer / 100;

        lp.width = mWidth;//设置宽度
        lp.height = mHeight;//设置高度

        window.setAttributes(lp);//设置生效
        window.setGravity(Gravity.CENTER);//设置位置
        window.setWindowAnimations(RP.style(context, "sdk_dialog_anim"));
        ActUtil.setFullScreen(window);
    }

    @Override
    public void show() {
        super.show();
        // Full-screen flags are applied again once the window is actually showing.
        ActUtil.setFullScreen(getWindow());
    }

    /*
       右上角的X关闭按钮
    */
    private void showXClose(int xClose) {
        // Values other than 0 and 1 keep the layout's default visibility.
        if (xClose == 1) {
            ivXClose.setVisibility(View.VISIBLE);
        } else if (xClose == 0) {
            ivXClose.setVisibility(View.GONE);
        }
    }

    private void setMsgTypeContent(Context context, int msgType, String backColor, boolean fullScreen) {
        this.msgType = msgType;
        if (msgType == 0) {   //显示文本
            banner.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);             //Title背景
            tvTitle.setText(noticeBean.getTitle());
            // In full-screen text mode the title and its line are hidden, and the title bar's
            // layout height is set to 22 pixels rather than being removed.
            tvTitle.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            if (fullScreen) {
                lnTitle.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
                layoutParams.height = 22;
            }
            llBottom.setVisibility(View.VISIBLE);            //主体内容
            webView.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            rlAll.setBackgroundResource(RP.drawable(context, "login_act_bg"));
            setTextMsg();
        } else if (msgType == 1) {  //显示图片
            banner.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(fullScreen ? View.GONE : View.VISIBLE);  //Title背景
            //去掉标题下面的横杠
            if (!fullScreen) {
                lnTitle.setVisibility(View.GONE);
            }
            tvTitle.setText(noticeBean.getTitle());
            // backColor is a hex colour without the leading #, for example 000000, and gets the #
            // prefixed before parsing. An invalid value makes Color.parseColor throw. On black the
            // title is switched to white.
            if (backColor.equals("000000")) {
                tvTitle.setTextColor(Color.WHITE);
            }
            llBottom.setVisibility(View.GONE);              //主体内容
            webView.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            rlAll.setBackgroundColor(Color.parseColor("#" + backColor));
            setBanner();
        } else if (msgType == 2) {  //显示网页
            LogUtilSDcard.e(0, "LFF", "显示Dialog公告=网页");
            banner.setVisibility(View.GONE);
            rlTitle.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
            tvTitle.setText(noticeBean.getTitle());
            llBottom.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            // Web mode uses the custom background colour only in full screen; otherwise it uses
            // the same drawable as text mode.
            if (fullScreen){
                rlAll.setBackgroundColor(Color.parseColor("#"+backColor));
            }else {
                rlAll.setBackgroundResource(RP.drawable(context, "login_act_bg"));
            }
            setWebView();
        }

    }

    /*
        设置Content持滚动文字
     */
    private void setTextMsg() {
        tvContent.setText(noticeBean.getContent());
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /*
        设置图片轮播
     */

    private void setBanner() {
        // Content holds comma-separated image URLs. For example "a.png,b.png" gives two slides,
        // and an empty content gives one empty entry.
        List<String> imgUrl = Arrays.asList(noticeBean.getContent().split(","));
        images = new ArrayList<>(imgUrl);
        banner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.setIndicatorGravity(5);//指示器位置
        // Needs mWidth and mHeight, which setWindowSize sets earlier in initView.
        banner.setImages(images).setImageLoader(new PicassoImageLoader(mWidth, mHeight)).start();
    }


    /*
       设置WebView
    */
    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // JavaScript must be on for the DownLoadProgress calls that eventBus makes into the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The page's close request goes through CloseDialog, so a running download still blocks
        // closing.
        webView.setWebViewClient(new LFFWebViewClient(mContext, noticeBean.getContent(), new LFFWebViewListener() {
            @Override
            public void close() {
                CloseDialog();
            }
        }));
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Links ending in .apk go to the update service with code 5, the same number
                // eventBus treats as a web download. Other downloads open in an external viewer.
                if (url.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                    downStatus = 1;
                    ActUtil.startUpdateService(mContext, 5, url);
                    ToastUtils.showToast(mContext, "应用下载中……完成后将通知您安装");
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
                    if (mContext instanceof Service) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
        // In web mode the notice content is the page URL.
        webView.loadUrl(noticeBean.getContent());
    }

    /*
        设置按钮显隐
     */
    private void setBtnText(int msgType) {

        // A button whose title is empty keeps the layout's own visibility.
        if (msgType == 1) {
            if (!TextUtils.isEmpty(noticeBean.getBtnTitle())) {
                bannerBtnAction.setVisibility(View.VISIBLE);
                bannerBtnAction.setText(noticeBean.getBtnTitle());
            }
            //Btn_Cancel放弃按钮
            if (!TextUtils.isEmpty(noticeBean.getBtnCancel())) {
                bannerBtnClose.setVisibility(View.VISIBLE);
                bannerBtnClose.setText(noticeBean.getBtnCancel());
            } else {
                //如果放弃按钮不显示，确认按钮居中
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerBtnAction.getLayoutParams();
                layoutParams.leftMargin = 0;
            }
            return;
        }

        if (msgType == 0 || msgType == 2) {
            //Btn_Action确认按钮
            if (!TextUtils.isEmpty(noticeBean.getBtnTitle())) {
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(noticeBean.getBtnTitle());
            }

            //Btn_Cancel放弃按钮
            if (!TextUtils.isEmpty(noticeBean.getBtnCancel())) {
                btnClose.setVisibility(View.VISIBLE);
                btnClose.setText(noticeBean.getBtnCancel());
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnAction.getLayoutParams();
                layoutParams.leftMargin = 0;
            }
            // With neither title set, the whole button row is removed so it takes no space; banner
            // mode has no such step.
            if (TextUtils.isEmpty(noticeBean.getBtnTitle()) && TextUtils.isEmpty(noticeBean.getBtnCancel())) {
                btnLayout.setVisibility(View.GONE);
            }
            return;
        }


    }

    /*
    空白关闭
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While touchClose is set, every touch inside or outside the content tries to close the
        // dialog and is consumed, so no child view receives touches. If a download blocks closing,
        // the touch is still swallowed.
        if (touchClose) {
            CloseDialog();
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void dismiss() {
        // Runs for every dismissal, not only those from CloseDialog, so the timer is stopped and
        // the listener notified each time.
        super.dismiss();
        if (mHideTimer != null) mHideTimer.cancel();
        if (null != clickListenerInterface) {
            clickListenerInterface.dismiss();
        }
        if (mContext instanceof Activity) {
            ActUtil.setFullScreen(((Activity) mContext).getWindow());
        }
    }


    private void initTimer(int time) {
        // Example: time 10 gives a 10000 ms countdown that ticks every second; the ticks do
        // nothing.
        mHideTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // If a download is running when time runs out, CloseDialog refuses and the timer
                // is not restarted, so the dialog stays until it is closed another way.
                CloseDialog();
                mHideTimer.cancel();
            }
        };
        mHideTimer.start();
    }

    //Dialog关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press, not to repeats while the key is
        // held. Returning false for other keys, or when autoClose is not 0, leaves the event
        // unhandled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //只有可取消的公告才响应返回键
            if (noticeBean.getAutoClose() == 0) {
                CloseDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Used by the buttons, timer, touch, back key and web page. While downStatus is 1 it only
     * shows a toast and returns false, and action 1 relies on that result to skip quitting the
     * game.
     */
    private boolean CloseDialog(){
        if (downStatus == 1) {
            ToastUtils.showToast(mContext, "文件下载中，暂时不能退出...");
            return false;
        }
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click, matching how setViewById found the views.
        int id = v.getId();
        if (id == RP.id(mContext, "iv_x_close") || id == RP.id(mContext, "btn_close") || id == RP.id(mContext, "banner_btn_close")) {
            //关闭弹窗公告
            CloseDialog();
        } else if (id == RP.id(mContext, "btn_action") || id == RP.id(mContext, "banner_btn_action")) {
            //操作类型 0关闭弹窗  1游戏退出界面  2下载游戏app  3webView显示网页 4手机webView显示网页 5启动app或wx  6复制文本 7分享
            //如果是退出类型，退出游戏
            if (noticeBean.getBtnAction() == 0) {
                CloseDialog();
            } else if (noticeBean.getBtnAction() == 1) {
                if (CloseDialog()) SDKManager.getInstance().QuitGameByServer(false, false);
            } else if (noticeBean.getBtnAction() == 2) {
                // Ignores taps while a download runs or after one has finished; only an error
                // resets downStatus to 0 so the user can retry.
                if (downStatus != 0) return;
                downStatus = 1;
                // Code 1 is the same number eventBus handles as an app download, which switches
                // the buttons to retry on failure.
                ActUtil.startUpdateService(mContext, 1, noticeBean.getBtnUrl());
                btnAction.setText("下载中……");
                btnAction.setBackgroundResource(RP.drawable(mContext, "btn_grey_bg"));
                bannerBtnAction.setText("下载中……");
                bannerBtnAction.setBackgroundResource(RP.drawable(mContext, "btn_grey_bg"));
            } else if (noticeBean.getBtnAction() == 3) {
                // Reuses the dialog's own WebView and makes it visible, even in text or banner
                // mode.
                openWebView();
            } else if (noticeBean.getBtnAction() == 4) {
                openPhoneWebView();
            } else if (noticeBean.getBtnAction() == 5) {
                // For actions 5, 6 and 7, btnUrl carries text to use rather than only a web
                // address.
                ActUtil.startActivityByText(mContext, noticeBean.getBtnUrl());
            } else if (noticeBean.getBtnAction() == 6) {
                LFFCommon.ClipboardText(mContext, noticeBean.getBtnUrl());
                ToastUtils.showToast(mContext, "已经复制到剪贴板");
            } else if (noticeBean.getBtnAction() == 7) {
                openShareDialog();
            }
        }
    }

    /**
     * 分享dialog
     */
    private void openShareDialog() {
        if (TextUtils.isEmpty(noticeBean.getBtnUrl())) {
            return;
        }
        // Literal backslash-n sequences in the configured text become real line breaks before
        // copying and sharing.
        final String msg = noticeBean.getBtnUrl().replace("\\n", "\n");
        LFFCommon.ClipboardText(mContext, msg);
        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("分享内容已经复制到剪贴板！\n您也可以 粘贴文字内容 分享给朋友们！")
                .setPositiveButton("微信分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActUtil.shareToWxFriend(mContext, msg);
                    }
                })
                .setNegativeButton("QQ分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActUtil.shareToQQFriend(mContext, msg);
                    }
                })
                .show();
    }

    /**
     * 弹窗网页
     */
    private void openWebView() {
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(noticeBean.getBtnUrl());
    }

    /**
     * 手机网页
     */
    private void openPhoneWebView() {
        Uri uri = Uri.parse(noticeBean.getBtnUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // From a Service the dialog is closed first and the new-task flag is added. From an
        // Activity the dialog stays open behind the viewer.
        if (mContext instanceof Service) {
            CloseDialog();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    //点击Dialog隐藏时回调函数
    public interface ClickListenerInterface {
        /**
         * Called from dismiss after the dialog has been dismissed.
         */
        void dismiss();
    }

}
