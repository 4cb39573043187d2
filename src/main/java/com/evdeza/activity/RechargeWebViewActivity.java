/*
 * Hosts a WebView in one of two modes chosen by the otherUrl extra: 0 loads the payment page built
 * from the stored session and payUrl plus intent extras, and any positive value loads the
 * CustomInfo extra as a URL in a window sized by percentages from OrderId. File uploads requested
 * by the page are routed to the system content picker and answered in onActivityResult. Downloads
 * ending in .apk go to the update service, whose progress comes back over RxBus and is forwarded
 * to the page's DownLoadProgress script. On destroy, the payment mode asks SDKManager to check the
 * recharge, and modes 1 to 5 each reset their own open flag.
 */
package com.evdeza.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeza.bean.LFFWebViewClient;
import com.evdeza.dailog.LoadingDialog;
import com.evdeza.floatmenu.FloatMenuDialog;
import com.evdeza.init.SDKManager;
import com.evdeza.rxbus2.Message;
import com.evdeza.rxbus2.RxBus;
import com.evdeza.rxbus2.Subscribe;
import com.evdeza.rxbus2.ThreadMode;
import com.evdeza.util.ActUtil;
import com.evdeza.util.Constant;
import com.evdeza.util.DeviceUtil;
import com.evdeza.util.InputMethodHelper;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.evdeza.widget.CornersWebView;

import java.util.Locale;

public class RechargeWebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RechargeWebViewActivity.class.getSimpleName();

    private CornersWebView webView;
    private ImageView ivReturn, ivClose;
    private TextView webviewTitle;

    private String mUrl;//充值网址
    /**
     * 0 selects the payment page; in custom mode, the exact value from 1 to 5 decides which flag
     * onDestroy clears.
     */
    private int isOtherUrl = 0;//自定义网址
    /**
     * In custom mode this holds the initial window title instead of a server id.
     */
    private String areaId = "0";//分区id
    private double money = 0;

    /**
     * In custom mode orderId holds "WxH" screen percentages and customInfo holds the URL to load.
     */
    private String orderId = "";
    private String customInfo = "";

    private Context rp_context = this;
    /**
     * Created only at the end of initView, after loadUrl; the page callbacks wrap show and dismiss
     * in try/catch, so a dialog that does not exist yet is ignored.
     */
    private LoadingDialog loadDialog = null;

    private void setViewById() {
        ivReturn = (ImageView) findViewById(RP.id(rp_context, "iv_return"));
        ivClose = (ImageView) findViewById(RP.id(rp_context, "iv_close"));
        webView = (CornersWebView) findViewById(RP.id(rp_context, "web_view"));
        webviewTitle = (TextView) findViewById(RP.id(rp_context, "tv_recharge_title"));

        ivReturn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected int getLandView() {
        return RP.layout(rp_context, "act_recharge_webview_land");
    }

    @Override
    protected int getPortView() {
        return RP.layout(rp_context, "act_recharge_webview_port");
    }

    @Override
    protected void initView() {
        LogUtilSDcard.e(TAG, "充值中心");
        setViewById();
        // This fails only when there is no intent; the activity then stays open with nothing
        // loaded.
        if (!getRegchargeData()) {
            ToastUtils.showToast(this, "没有获取到相关的支付参数……");
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        InputMethodHelper.assistActivity(this);

        if (isOtherUrl > 0) {
            mUrl = customInfo;
            webView.setLayerType(View.LAYER_TYPE_NONE, null);

            // orderId 为 "宽x高" 的屏幕百分比
            String[] sizePercents = orderId.split("x");

            ViewGroup.LayoutParams layoutParams = ((LinearLayout) webView.getParent()).getLayoutParams();
            // Multiplying before dividing keeps integer precision, e.g. "80x60" on a 1080x1920
            // screen gives 1080*80/100 = 864 by 1920*60/100 = 1152; the WebView's parent must be a
            // LinearLayout for the cast.
            layoutParams.width = DeviceUtil.getScreenWidth(this) * Integer.parseInt(sizePercents[0]) / 100;
            layoutParams.height = DeviceUtil.getScreenHeight(this) * Integer.parseInt(sizePercents[1]) / 100;

            webviewTitle.setText(areaId);
        } else {
            String session = SharedPrefsUtil.getValue(RechargeWebViewActivity.this, "user_info", "SessionId", "");
            String payUrl = SharedPrefsUtil.getValue(RechargeWebViewActivity.this, "user_info", "payUrl", "");
            // The current time in gg makes every URL unique, matching the no-cache setting; money
            // is a double, so 10 is sent as "amount=10.0".
            mUrl = Constant.BASE_URL + payUrl;
            mUrl = mUrl + "?SessionId=" + session
                    + "&amount=" + money
                    + "&areaid=" + areaId
                    + "&orderid=" + Uri.encode(orderId)
                    + "&custominfo=" + Uri.encode(customInfo)
                    + "&gg=" + System.currentTimeMillis();
        }
        // The session value is masked before logging, e.g. "SessionId=abc&amount=10.0" is logged
        // as "SessionId=***&amount=10.0".
        LogUtilSDcard.e(0, TAG, "PayUrl=" + String.valueOf(mUrl).replaceAll("SessionId=[^&]*", "SessionId=***"));

        webView.setWebViewClient(new LFFWebViewClient(this, mUrl) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    loadDialog.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    loadDialog.dismiss();
                } catch (Exception e) {
                }

                // Only custom mode replaces the title, cutting anything over 14 characters to its
                // first 14 plus "…"; an empty page title leaves the previous text.
                if (isOtherUrl > 0) {
                    String title = view.getTitle();

                    if (!TextUtils.isEmpty(title)) {
                        //若果网页的标题大于14个字符,截断后面的字符
                        if (title.length() > 14) {
                            title = title.substring(0, 14) + "…";
                        }
                        webviewTitle.setText(title);
                    }
                }
            }
        });

        // The three openFileChooser overloads carry no @Override and store the single-Uri
        // callback; onShowFileChooser stores the array callback, and all of them open the same
        // picker.
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openFileChooserActivity("*/*");
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openFileChooserActivity(acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openFileChooserActivity(acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = valueCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                String type;
                if (acceptTypes.length == 1 && !TextUtils.isEmpty(acceptTypes[0])) {
                    type = acceptTypes[0];
                } else {
                    type = "*/*";
                }
                openFileChooserActivity(type);
                // Returning true obliges this activity to answer the callback later, which
                // onActivityResultAboveL does even when it has nothing.
                return true;
            }
        });


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Lower-casing first lets ".APK" match too; code 4 here matches the message code
                // that eventBus handles for progress, and other URLs go to whatever app handles
                // ACTION_VIEW.
                if (url.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                    ActUtil.startUpdateService(RechargeWebViewActivity.this, 4, url);
                    ToastUtils.showToast(RechargeWebViewActivity.this, "应用下载中……完成后将通知您安装");
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    RechargeWebViewActivity.this.startActivity(intent);
                }
            }
        });

        webView.loadUrl(mUrl);

        if (loadDialog == null) {
            loadDialog = new LoadingDialog(this);
            loadDialog.setMessage("请稍等片刻...");
        }
    }

    /**
     * Request code used to recognise the picker's result in onActivityResult.
     */
    private final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * At most one callback of each kind is pending, and each is cleared to null once it has been
     * answered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private void openFileChooserActivity(String acceptType) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    private boolean getRegchargeData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, the payment mode; Money defaults to 10, while missing
            // string extras come back as null.
            isOtherUrl = intent.getIntExtra("otherUrl", 0);

            areaId = intent.getStringExtra("ServerId");
            money = intent.getDoubleExtra("Money", 10);
            orderId = intent.getStringExtra("OrderId");
            customInfo = intent.getStringExtra("CustomInfo");

            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == RP.id(rp_context, "iv_return")) {
            // Back navigation through the page history happens only in custom mode; the payment
            // page always closes.
            if (webView.canGoBack() && isOtherUrl > 0) {
                webView.goBack();
            } else {
                finish();
            }
        }
        if (id == RP.id(rp_context, "iv_close")) {
            finish();
        }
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
        // Payment mode runs the recharge check and notifies the pay listener with 0 when the
        // window closes, whatever the page did.
        if (isOtherUrl == 0) {
            //检查充值状态
            SDKManager.getInstance().checkRecharge();
            SDKManager.getInstance().callSDKPayListener(0);
        }
        //检查活动界面关闭
        if (isOtherUrl == 1) {
            FloatMenuDialog.isHdOpen = false;
        }
        if (isOtherUrl == 2) {
            ActUtil.NoticeWebViewClose();
        }
        if (isOtherUrl == 3) {
            Constant.OnlineServiceOpen = false;
            ActUtil.isServiceOpen = false;
        }
        if (isOtherUrl == 4) {
            ActUtil.isGiftOpen = false;
        }
        if (isOtherUrl == 5) {
            ActUtil.isCouponOpen = false;
        }

        LogUtilSDcard.e("LFF", "urlRecharge=onDestroy");
        // The blank page, cache clear and history clear all run before destroy, because the
        // WebView cannot be used after it.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the return button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && isOtherUrl > 0) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Neither callback is pending, so the result has no one to receive it.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                // The array callback takes precedence when both are set.
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // Each picked item's URI fills the array for a multi-select, but a non-null
                    // data string below replaces it with a one-element array.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Null is delivered on cancel too, since WebView waits for an answer before it can open
        // another chooser.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**********************************************下载************************************************/
    @Override
    protected void onStart() {
        super.onStart();
        // Progress events are received only between onStart and onStop; the isRegistered check
        // prevents a second registration.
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

    private void errorDown(Integer code) {
        // Removes the download notification that uses this id before the error toast is shown.
        ActUtil.clearNotification(this, 1682);
        // -5 gets the storage message; any other negative code gets the network message.
        if (code == -5) {
            ToastUtils.showToast(this, "存储不能写入，请检查手机或咨询客服！");
        } else {
            ToastUtils.showToast(this, "应用包下载错误，请检查网络或再次尝试！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(Message msg) {
        /*
         * code:4：下载应用，object 为下载进度
         * 进度为负数时下载失败，-5:存储不能写入
         */

        if (msg.getCode() == 4) {
            // Code 4 is expected to carry an Integer; a negative value still reaches the page
            // script after the error toast.
            Integer count = (Integer) msg.getObject();
            if (count < 0) {
                errorDown(count);
                webView.loadUrl("javascript:DownLoadProgress(" + count + ")");
                return;
            }
            if (count >= 100) {
                // 100 or more counts as finished; otherwise, e.g. 42 shows "应用下载中...42%".
                webviewTitle.setText("应用下载完成");
            } else {
                webviewTitle.setText("应用下载中..." + count + "%");
            }
            webView.loadUrl("javascript:DownLoadProgress(" + count + ")");
        }
    }

}
