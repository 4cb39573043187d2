/*
 * Hosts a game that runs as a web page inside a WebView, behind a one-time privacy consent dialog
 * and an SDK login. On create, a stored consent flag decides whether to show the dialog or go
 * straight to SDK initialization. Agreeing stores the flag, and the SDK login callback supplies
 * the URL that LoginGameWebView loads. File-picker requests from the page go through a system
 * chooser whose result returns in onActivityResult. .apk downloads go to an update service, and
 * progress messages from the RxBus are forwarded to the page's JavaScript, while the back key
 * hands exit to the SDK.
 */
package com.garverex.game.ylyh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdeza.init.FloatMenuManage;
import com.evdeza.init.SDKManager;
import com.evdeza.init.SDkExitListener;
import com.evdeza.init.SDkInitListener;
import com.evdeza.rxbus2.Message;
import com.evdeza.rxbus2.RxBus;
import com.evdeza.rxbus2.Subscribe;
import com.evdeza.rxbus2.ThreadMode;
import com.evdeza.util.ActUtil;
import com.evdeza.util.InputMethodHelper;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.garverex.game.hhcwj.R;

import java.util.Locale;
import java.util.regex.Pattern;

public class MainActivity extends Activity {

    private RelativeLayout webLayout;
    private ImageView startImage;
    private TextView startText;
    /**
     * Stays null until the first successful login; LoginGameWebView creates it once and reuses it,
     * and onDestroy and the null check there depend on this.
     */
    private WebView gameView = null;

    /**
     * Request code that onActivityResult matches to tell chooser results apart from any other
     * activity result.
     */
    private final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending callback for the single-Uri openFileChooser overloads; it is answered once and then
     * cleared so a later result is not delivered twice.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for onShowFileChooser, which takes an array of Uris; when set,
     * onActivityResult answers it instead of uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lffsdkdemo_main_port);
        ActUtil.setFullScreen(this.getWindow());
        InputMethodHelper.assistActivity(this);

        webLayout = (RelativeLayout) findViewById(R.id.webLayout);
        startImage = (ImageView) findViewById(R.id.startImage);
        startText = (TextView) findViewById(R.id.startText);
        FloatMenuManage.getInstance().initFloatMenu(this);

        // 已同意隐私协议时直接初始化
        boolean privacyAgreed = SharedPrefsUtil.getValue(this, "lffgame_setting", "isshowxi", false);
        // Defaults to false, so the first launch shows the dialog; the agree button writes true
        // under the same prefs name and key, so later launches skip it.
        if (privacyAgreed) {
            initGameSdk();
        } else {
            tsPrivacyDoc(this);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the user must either agree, which stores
     * consent and starts the SDK, or quit the process.
     */
    private void tsPrivacyDoc(final Context context) {
        final String gameName = getAppName(context);
        TextView textView = new TextView(context);
        textView.setPadding(20, 10, 20, 10);
        String end = "用户隐私协议";
        String strMsg = "感谢您信任并使用《" + gameName + "》App。\n" +
                "必要敏感权限以及说明:\n" +
                "1、设备信息权限\n" + "收集设备信息,例如IMEI、Mac地址、Androidld等,用于识别账号异常状态，了解产品适配性，维护基础功能的正常运行，实现本游戏的问题排查。\n" +
                "2、存储权限\n" + "用于使应用在运行时对游戏资源进行必要的缓存和读取。\n" +
                "3、应用列表权限\n" + "用于检测各种外挂软件。\n" +
                "为了更好的保障您的个人权益，请认真阅读" + gameName + "《" + end + "》的全部内容，同意并接受全部条款后开始我们的产品和服务。\n" +
                "若选择不同意，将无法使用我们的产品和服务，并退出应用。";
        SpannableString spannableString = new SpannableString(strMsg);
        // The dialog title doubles as the regex, so each occurrence of it in the message becomes a
        // link; Linkify puts the URL prefix before the matched text, so the link target ends with
        // the title after t=.
        Pattern linkPattern = Pattern.compile(end);
        String url = "https://h5.gamestudio.example/public/privacydoc.html?n=" + gameName + "&t=";
        Linkify.addLinks(spannableString, linkPattern, url);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle(end)
                .setView(textView)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefsUtil.putValue(context, "lffgame_setting", "isshowxi", true);
                        initGameSdk();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process directly rather than finishing the activity
                        // first.
                        System.exit(0);
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Looks up this app's own package and returns its label, or an empty string if the lookup
     * throws NameNotFoundException.
     */
    private String getAppName(Context context) {
        String gameName = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getApplicationInfo().
             packageName, 0);
            gameName = (String) ((applicationInfo != null) ? pm.getApplicationLabel(applicationInfo) : "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return gameName;
    }

    /**
     * Only LoginSuccess and ExitGame act; initSuccess is empty, so the splash image and text stay
     * until the login callback arrives.
     */
    private void initGameSdk() {
        SDKManager.getInstance().initialize(this, new SDkInitListener() {
            @Override
            public void initSuccess() {
            }

            @Override
            public void LoginSuccess(String userName, String Token, String uid) {
                String url = SDKManager.getInstance().getWyyxUrl();
                // With an empty or null URL no WebView is created and the splash stays up showing
                // the error text.
                if (TextUtils.isEmpty(url)) {
                    startText.setText("参数错误，请联系客服…");
                } else {
                    Toast.makeText(MainActivity.this, "登录成功，欢迎回来！", Toast.LENGTH_SHORT).show();
                    startText.setText("穿越中……");
                    LoginGameWebView(url);
                }
            }

            @Override
            public void ExitGame() {
                ToastUtils.showToast(MainActivity.this, "初始化失败，退出游戏");
                MainActivity.this.finish();
            }
        });

    }

    /**
     * On the first call the WebView is inserted at child index 0, so the splash image and text
     * already in webLayout draw on top of it until hidden; on later calls the clients and download
     * listener are replaced on the same view.
     */
    private void LoginGameWebView(String webUrl) {
        if (gameView == null) {
            gameView = new WebView(this);
            RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            webLayout.addView(gameView, 0, vParams);

            WebSettings webSettings = gameView.getSettings();
            // Every load goes to the network instead of the HTTP cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptEnabled(true);//启用JS脚本
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            gameView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        gameView.setWebViewClient(new H5WebViewClient(this, webUrl) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Left empty without calling super, so the base client's page-finished handling does
            // not run.
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        gameView.setWebChromeClient(new WebChromeClient() {
            // Older form with no accept type, so the chooser is opened for any file.
            public void openFileChooser(ValueCallback<Uri> callback) {
                uploadMessage = callback;
                openFileChooserActivity("*/*");
            }

            public void openFileChooser(ValueCallback callback, String acceptType) {
                uploadMessage = callback;
                openFileChooserActivity(acceptType);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                uploadMessage = callback;
                openFileChooserActivity(acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = valueCallback;
                String acceptType;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();

                if (acceptTypes.length == 1 && !TextUtils.isEmpty(acceptTypes[0])) {
                    acceptType = acceptTypes[0];
                } else {
                    acceptType = "*/*";
                }
                openFileChooserActivity(acceptType);
                // Returning true tells the WebView the app has taken the callback and will answer
                // it later.
                return true;
            }
        });

        //游戏下载新包
        gameView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Lowercasing first makes the check case-insensitive, so a URL ending in
                // "Game.APK" goes to the update service; any other URL is opened by an external
                // viewer.
                if (url.toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                    ActUtil.startUpdateService(MainActivity.this, 4, url);
                    ToastUtils.showToast(MainActivity.this, "应用下载中……完成后将通知您安装");
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        LogUtilSDcard.i("LFF", "loadUrl=" + webUrl);
        gameView.loadUrl(webUrl);

        // The Handler posts to the main thread and hides the splash 3000 ms after loadUrl is
        // called, whether or not the page has finished loading; each call posts another hide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //停顿一会隐藏启动logo
                startImage.setVisibility(View.GONE);
                startText.setVisibility(View.GONE);
            }
        }, 3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed and handed to the SDK's exit flow; all other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SDKManager.getInstance().ExitGame(new SDkExitListener() {
                @Override
                public void ExitGame() {
                    // finish is followed by System.exit so the process ends instead of only
                    // closing the activity.
                    finish();
                    System.exit(0);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameView != null) {
            // The page is blanked and cache and history cleared before destroy; destroy comes last
            // because the view cannot be used after it.
            gameView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            gameView.clearCache(true);
            gameView.clearHistory();
            gameView.destroy();
        }
    }

    private void openFileChooserActivity(String acceptType) {
        Intent selectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        selectionIntent.setType(acceptType);
        startActivityForResult(Intent.createChooser(selectionIntent, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored, as are results when no callback is
        // waiting.
        if (requestCode != FILE_CHOOSER_RESULT_CODE)
            return;
        if (uploadMessage == null && uploadMessageAboveL == null)
            return;

        Uri uri = null;
        if (data != null && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
        }
        // The array callback takes precedence; the single-Uri callback receives null when the
        // chooser was cancelled or returned no data.
        if(uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    /**
     * Builds the Uri array for the page: a ClipData with 3 items gives 3 Uris, but a non-null data
     * string then replaces the array with that single Uri. On cancel null is passed, and the
     * callback is always cleared afterward.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means bus events reach this activity
        // only while it is started; the isRegistered checks prevent double registration or
        // unregistering twice.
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

    //下载监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(Message msg) {
        // Messages with code 4 carry an Integer progress; a negative value also triggers the error
        // toast, and every value, such as 57, is passed to the page as
        // javascript:DownLoadProgress(57).
        if (msg.getCode() == 4) {
            Integer progress = (Integer) msg.getObject();
            if (progress < 0) {
                errorDown(progress);
            }
            gameView.loadUrl("javascript:DownLoadProgress(" + progress + ")");
        }
    }

    //下载错误提示
    private void errorDown(Integer code) {
        // Removes the notification with id 1682, then shows the storage message for -5 and the
        // network message for any other code.
        ActUtil.clearNotification(this, 1682);
        //-5 存储不能写入
        if (code == -5) {
            ToastUtils.showToast(this, "存储不能写入，请检查手机或咨询客服！");
        } else {
            ToastUtils.showToast(this, "应用包下载错误，请检查网络或再次尝试！");
        }
    }

}
