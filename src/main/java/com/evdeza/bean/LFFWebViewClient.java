/*
 * Turns navigations inside a WebView into native actions for custom schemes and payment links.
 * shouldOverrideUrlLoading tests the URL against exact matches and prefixes in a fixed order.
 * Close and continue act on the host or the page, and the pay links open outside apps or reload
 * with a header. Copy, smsto, tel, start, open and share cut off their prefix and pass the rest to
 * the private helpers or to the util classes. Any other URL is loaded back into the same WebView,
 * so every branch returns true.
 */
package com.evdeza.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeza.util.ActUtil;
import com.evdeza.util.Constant;
import com.evdeza.util.LFFCommon;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LFFWebViewClient extends WebViewClient{
	
	private Context context = null;
	/**
	 * Page reloaded by the continue scheme, and reloaded with wait=1 appended after the weixin pay
	 * hand-off.
	 */
	private String defaultUrl = null;
	/**
	 * When null, the close scheme finishes the host Activity instead.
	 */
	private LFFWebViewListener lffWebViewListener = null;
	
	public LFFWebViewClient(Context context, String defaultUrl) {
		super();
		this.context = context;
		this.defaultUrl = defaultUrl;
		this.lffWebViewListener = null;
	}
	
	public LFFWebViewClient(Context context, String defaultUrl, LFFWebViewListener listener) {
		super();
		this.context = context;
		this.defaultUrl = defaultUrl;
		this.lffWebViewListener = listener;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(final WebView webview, final String url) {
		LogUtilSDcard.e("LFF", "重定向url;" + url);
		// 跟特定的网页交互
		if (url.equals("edg://close")) {
			// Without a listener only an Activity context can be finished; any other context
			// leaves the page open, yet the URL is still consumed.
			if(this.lffWebViewListener == null) {
				if(context instanceof Activity) {
					((Activity)context).finish();
				}
			} else {
				this.lffWebViewListener.close();
			}
			return true;
		} else if (url.equals("edg://continue")) {
			webview.loadUrl(defaultUrl);
			return true;
		} else if (url.startsWith("weixin://wap/pay?")) {
			// 调用微信
			try {
				// startActivity throws if no installed app handles the pay URL, which sends
				// control to the catch and its install prompt.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);

				// 清除webview
				webview.clearCache(true);
				webview.clearHistory();
				webview.loadUrl(defaultUrl+"&wait=1");
			} catch (Exception e) {
				webview.loadUrl(defaultUrl+"&wait=1");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("请安装微信APP才能使用微信支付！")
						.setNegativeButton("好吧",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if(webview.canGoBack())
									webview.goBack();
							}
						});
				builder.show();
			}
			return true;
		} else if (url.startsWith("https://wx.tenpay.com")) {
			// 微信H5支付需要带上Referer头，Android 4.4.3/4.4.4 上再额外添加一次
			Map<String, String> extraHeaders = new HashMap<String, String>();
			// The tenpay URL is reloaded with a Referer header set to Constant.BASE_URL; on
			// Android 4.4.3 and 4.4.4 a second key with a trailing space carries the same value.
			extraHeaders.put("Referer", Constant.BASE_URL);
			if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
				extraHeaders.put("Referer ", Constant.BASE_URL);
			}
			webview.loadUrl(url, extraHeaders);
			return true;
		} else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				// Reached when no app handles the alipay URL; the positive button only dismisses
				// the dialog, and the negative one opens a download page outside the WebView.
				new AlertDialog.Builder(context)
						.setMessage("未检测到支付宝客户端，请安装后重试。")
						.setPositiveButton("使用网页支付", null)
						.setNegativeButton("安装支付宝",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Uri alipayUrl = Uri
												.parse("https://d.alipay.com");
										Intent intent = new Intent(
												Intent.ACTION_VIEW, alipayUrl);
										context.startActivity(intent);
									}
								}).show();
			}
			
			return true;
		}
		// 复制到剪切板
		else if (url.startsWith("copy://")) {
			String copyText = url.substring(7);
			if(TextUtils.isEmpty(copyText))
				return true;
				
			String temp;
			try {
				temp = URLDecoder.decode(copyText, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return true;
			}
			LFFCommon.ClipboardText(context, temp);
			ToastUtils.showToast(context, "已复制到剪贴板");
			return true;

		} else if (url.startsWith("smsto://")) {
			// 发送短信，参数格式：手机号|内容
			String smsParams = url.substring(8);
			if(TextUtils.isEmpty(smsParams))
				return true;
			
			String temp;
			try {
				temp = URLDecoder.decode(smsParams, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return true;
			}
			int sep = temp.indexOf("|");
			String mobile = sep < 0 ? temp : temp.substring(0, sep);// 获取手机号
			String body = sep < 0 ? "" : temp.substring(sep + 1);
			ActUtil.shareToSmsFriend(context, mobile, body);
			return true;

		} else if (url.startsWith("tel://")) {
			// 拨打电话
			String telNum = url.substring(6);
			// Unlike copy and smsto, the number is passed on without URL decoding.
			ActUtil.callPhoneNumber(context, telNum);
			return true;
		} else if (url.startsWith("start://")) {
			// 跳转界面
			String activityName = url.substring(8);
			startWebActivity(activityName);
			return true;
		} else if (url.startsWith("open://")) {
			// 打开网页
			String pageUrl = url.substring(7);
			openUrlByBrowser(pageUrl);
			return true;
		} else if (url.startsWith("share://")) {
			// 分享
			String shareContent = url.substring(8);
			shareTextToFriend(shareContent);
			return true;
		}
		webview.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	/**
	 * 方法描述：用手机浏览器打开指定网页
	 * @param url 要打开的网址
	 */
	private void openUrlByBrowser(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
	
	/**
	 * Decodes the text and copies it to the clipboard, then offers two buttons that pass the same
	 * decoded text to the WeChat or QQ share helpers. An empty argument or a decoding failure
	 * returns before anything is copied.
	 */
	private void shareTextToFriend(String text) {
		if(TextUtils.isEmpty(text))
			return;
		
		String shareText;
		try {
			shareText = URLDecoder.decode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		
		LFFCommon.ClipboardText(context, shareText);
		AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		mDialogBuilder.setMessage("已经复制到剪贴板！\n您可以 粘贴文字内容 分享给朋友们！")
				.setPositiveButton("微信分享", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActUtil.shareToWxFriend(context, shareText);
					}
				})
				.setNegativeButton("QQ分享", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActUtil.shareToQQFriend(context, shareText);
					}
				});
		mDialogBuilder.show();
	}
	
	
	/**
	 * 方法描述：通过Activity的名称启动Activity
	 * @param activityName URL编码的Activity名称
	 */
	private void startWebActivity(String activityName) {
		
		if(TextUtils.isEmpty(activityName))
			return;
		
		// 直接表示要打开的Activity
		if(activityName.endsWith("CustomerServiceActivity")) {
			// The suffix checks run on the raw, still-encoded name, and these three pages open
			// through dedicated ActUtil starters. Any other name is URL-decoded first and then
			// passed to startActivityByText.
			ActUtil.startCustomerService(context);
			return;
		} else if(activityName.endsWith("GiftCenterActivity")) {
			ActUtil.startGiftCenter(context);
			return;
		} else if(activityName.endsWith("CouponActivity")) {
			ActUtil.startCouponCenter(context);
			return;
		}
		
		String temp;
		try {
			temp = URLDecoder.decode(activityName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		ActUtil.startActivityByText(context, temp);

	}
}
