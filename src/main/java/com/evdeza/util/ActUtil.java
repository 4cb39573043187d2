/*
 * Static helpers for an Android game SDK, grouped around one SharedPreferences file named
 * "user_info": the save methods write init, server, account and event data there, and later calls
 * such as ReplacParameterUrl, getKflbSize and the saved-login list read it back. Notice display is
 * a small state machine over shared static fields. showNoticeDialogByDelayed may delay, then
 * showNoticeDialog applies the duplicate and count checks and either opens a NoticeDialog or hands
 * pure web notices to DelayedOpenWebView, whose single slot NoticeWebViewClose releases. Boolean
 * flags keep the heartbeat service and the customer, gift and coupon web pages from being started
 * twice. The remaining methods format text spans, parse dates and JSON, and build intents for
 * sharing, dialing or launching by text.
 */
package com.evdeza.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.activity.RechargeWebViewActivity;
import com.evdeza.bean.InitInfor;
import com.evdeza.bean.LoginUser;
import com.evdeza.bean.NoticeBean;
import com.evdeza.bean.UserInfor;
import com.evdeza.dailog.NoticeDialog;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.init.NoticeListener;
import com.evdeza.update.UpdateService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具
 */

public class ActUtil
{
	/**
	 * Id of the web notice holding the single web-view notice slot; 0 means the slot is free.
	 * DelayedOpenWebView claims it, even during its delay, and NoticeWebViewClose releases it.
	 */
	public static long NoticeWebViewOpenId = 0;

	//设置全屏
	public static void setFullScreen(Window window)
	{
		// For devices above Android 3.0 (API level 11) but below Android 4.4 (API level 19)
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			//设置View全屏默认方式
			window.getDecorView().setSystemUiVisibility(View.GONE);
		}
		// For devices running KitKat (API level 19) or above
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// With IMMERSIVE_STICKY the user can swipe the status and navigation bars in for a
			// moment, and they hide again on their own instead of clearing the fullscreen flags.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * The context must really be an Activity; any other Context makes the cast throw
	 * ClassCastException. It returns false once the activity is finishing or, where the API
	 * exists, destroyed.
	 */
	public static boolean isValidContext(Context c)
	{

		Activity a = (Activity) c;

		// Activity.isDestroyed only exists from API 17, so older devices rely on the isFinishing
		// check alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			if (a.isDestroyed())
			{
				return false;
			}
		}

		return !a.isFinishing();
	}

	/**
	 * Accepts any non-empty string; no digit, length or prefix check is made here, so checkPhone
	 * rejects only null or "".
	 */
	public static boolean isMobile(String mobiles)
	{
		return !TextUtils.isEmpty(mobiles);
	}

	/**
	 * Null or "" yields 0. Any other non-numeric text such as "12a" lets Integer.parseInt throw
	 * NumberFormatException to the caller.
	 */
	public static int StringToInt(String value)
	{
		if (!TextUtils.isEmpty(value))
		{
			return Integer.parseInt(value);
		}
		return 0;
	}

	/**
	 * Looks up the toast text by resource name through RP, so the string
	 * "toast_input_correct_phone" must exist in the host's resources. The toast shows only when
	 * false is returned.
	 */
	public static boolean checkPhone(Context act, String phone)
	{
		boolean is_phone = true;
		if (!isMobile(phone))
		{
			is_phone = false;
			ToastUtils.showToast(act, act.getResources().getString(RP.string(act, "toast_input_correct_phone")));
		}
		return is_phone;
	}

    /**
     * Guards startLongRunService against starting the service twice; set there and cleared by
     * stopLongRunService.
     */
    public static boolean isLongRunService;
    /**
     * isServiceOpen, isGiftOpen and isCouponOpen are set true when their web page is launched.
     * Nothing in this class sets them back to false, so the code that closes those pages must
     * reset them, or the next open call returns without doing anything.
     */
    public static boolean isServiceOpen;
    public static boolean isGiftOpen;
    public static boolean isCouponOpen;

    /**
     * All fields go through one editor and one commit at the end. If any getter throws first, the
     * exception is logged and none of these edits is saved. SessionId is always written.
     * installInfo holds the given userinfo string only when the server allows it, and the literal
     * "false" otherwise.
     */
    public static void saveInitDataInfor(Context con, InitInfor initBean, String userinfo)
	{
		LogUtilSDcard.e("saveInitDataInfor", "开始保存初始化接口返回用户信息");
		try
		{
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("SessionId", initBean.getSessionId());
			if (initBean.isWriteInfo()){
				edit.putString("installInfo", userinfo);
			}else {
				edit.putString("installInfo", "false");
			}
			if (initBean.getServerInfo() != null)
			{
				// Only reached when server info is present; otherwise every server-side key keeps
				// its earlier value. GameCode and kflbsize stored here are read later by
				// ReplacParameterUrl and getKflbSize.
				edit.putInt("screenMode", initBean.getServerInfo().getScreenMode());
				edit.putInt("HeartRate", initBean.getServerInfo().getHeartRate());
				edit.putString("thirdApp", initBean.getServerInfo().getThirdApp());
				edit.putString("QRCode", initBean.getServerInfo().getQRCode());
				edit.putString("startIcon", initBean.getServerInfo().getStartIcon());
				edit.putString("CustomerQQ", initBean.getServerInfo().getCustomerQQ());           //客服信息
				edit.putString("QQGroup", initBean.getServerInfo().getQQGroup());
				edit.putString("CustomerTel", initBean.getServerInfo().getCustomerTel());
				edit.putString("WeiXin", initBean.getServerInfo().getWeiXin());
				edit.putString("GameCode", initBean.getServerInfo().getGameCode());                //游戏代码
				edit.putString("GoldName", initBean.getServerInfo().getGoldName());                //虚拟币名称
				edit.putString("AppName", initBean.getServerInfo().getAppName());            //游戏名称
				edit.putInt("Debug", initBean.getServerInfo().getDebug());                            //调试模式
				edit.putString("wxAppid", initBean.getServerInfo().getWxAppid());            //微信appid
				edit.putString("payUrl", initBean.getServerInfo().getPayUrl());              //支付地址
				edit.putString("serviceTime", initBean.getServerInfo().getServiceTime());          //客服在线时间
				edit.putInt("realName", initBean.getServerInfo().getRealName());            //实名认证
				edit.putString("floating", initBean.getServerInfo().getFloating());              //浮标设置
				edit.putString("gameapkinfo", initBean.getServerInfo().getAppDownInfo());        //游戏更新地址
				edit.putString("wyyxurl", initBean.getServerInfo().getWyyx());
				edit.putString("kflbsize", initBean.getServerInfo().getKflb());        //客服图标和礼包图标
				edit.putString("xywzurl", initBean.getServerInfo().getXywz());

				LogUtilSDcard.e("saveInitDataInfor", "getEventInfo1");
				// compareEventInfo reads the value already in the file, because this editor has
				// not committed yet. When the event text is unchanged, neither eventinfo nor
				// eventunread is rewritten, so a read marker set by saveEventRead survives a new
				// init.
				if (compareEventInfo(con, initBean.getServerInfo().getEventInfo()))
				{
					LogUtilSDcard.e("saveInitDataInfor", "getEventInfo2=" + initBean.getServerInfo().getEventInfo());
					edit.putString("eventinfo", initBean.getServerInfo().getEventInfo());           //活动有新消息提示
					edit.putBoolean("eventunread", (!TextUtils.isEmpty(initBean.getServerInfo().getEventInfo())));
				}
			}

			// A missing user block leaves the stored account keys as they were instead of clearing
			// them.
			if (initBean.getUserInfo() != null)
			{
				edit.putString("PlayerId", initBean.getUserInfo().getPlayerId());
				edit.putString("TimeStamp", initBean.getUserInfo().getTimestamp());
				edit.putString("Sign", initBean.getUserInfo().getSign());
				edit.putInt("UserType", initBean.getUserInfo().getUserType());
				edit.putString("UserName", initBean.getUserInfo().getUserName());
				edit.putBoolean("isVip", initBean.getUserInfo().isVip());
				edit.putInt("scoreLevel", initBean.getUserInfo().getScoreLevel());
				edit.putBoolean("bindMobile", initBean.getUserInfo().isBindMobile());
			}
			// commit writes synchronously, so the values are readable as soon as this method
			// returns.
			edit.commit();
			LogUtilSDcard.e("saveInitDataInfor", "成功保存初始化接口返回用户信息");
		} catch (Exception e)
		{
			LogUtilSDcard.e("saveInitDataInfor", "保存初始化接口返回用户信息异常：" + e.getMessage());
		}
	}

	//活动有更新
	private static boolean compareEventInfo(Context con, String eventNew)
	{
		// Returns true only when the stored and new event text differ. It returns false when both
		// are null or "", so stored "" and new null count as unchanged. Stored "a" and new null
		// give true.
		String eventinfo = SharedPrefsUtil.getValue(con, "user_info", "eventinfo", "");
		if (TextUtils.isEmpty(eventinfo) && TextUtils.isEmpty(eventNew))
		{
			return false;
		}
		// A null stored value is treated as "", so stored null and new "x" compares "" with "x"
		// and returns true.
		return !(eventinfo != null ? eventinfo : "").equals(eventNew);
	}

	/**
	 * When sname is null only AreaId is written, and any AreaName saved before stays in the file.
	 * AreaId is later substituted for "__AID__" by ReplacParameterUrl.
	 */
	public static void saveServerInfo(Context con, String sid, String sname)
	{
		LogUtilSDcard.e("saveServerInfo", "开始保存游戏服务区");
		try
		{
			if (sname == null)
			{
				SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putString("AreaId", sid);
				edit.commit();
			} else
			{
				SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putString("AreaId", sid);
				edit.putString("AreaName", sname);
				edit.commit();
			}
			LogUtilSDcard.e("saveServerInfo", "成功保存游戏服务区");
		} catch (Exception e)
		{
			LogUtilSDcard.e("saveServerInfo", "保存游戏服务区异常：" + e.getMessage());
		}
	}

	/**
	 * Write failures are swallowed without a log, as in the other small save helpers below.
	 */
	public static void saveUserRegistNew(Context con, boolean registnew)
	{
		try
		{
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putBoolean("registnew", registnew);
			edit.commit();
		} catch (Exception e)
		{
		}
	}

	public static void saveScoreLevel(Context con, int level)
	{
		try
		{
			// Overwrites the same "scoreLevel" key that saveInitDataInfor and saveUserInfor also
			// write, so the last writer wins.
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putInt("scoreLevel", level);
			edit.commit();
		} catch (Exception e)
		{
		}
	}

	public static void saveEventInfo(Context con, String eventNew)
	{
		String eventold = SharedPrefsUtil.getValue(con, "user_info", "eventinfo", "");
		// The same change test as compareEventInfo. An unchanged or still-empty value returns
		// early, so the float menu icon is refreshed only on a real change.
		if (TextUtils.isEmpty(eventold) && TextUtils.isEmpty(eventNew))
		{
			return;
		} else if ((eventold != null ? eventold : "").equals(eventNew))
		{
			return;
		}
		// eventunread becomes true only for non-empty new text. The icon refresh after this block
		// runs even if the write fails, because it sits outside the try.
		try
		{
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("eventinfo", eventNew);
			edit.putBoolean("eventunread", (!TextUtils.isEmpty(eventNew)));
			edit.commit();
		} catch (Exception e)
		{
		}
		// 更新活动和礼包图标信息
		FloatMenuManage.getInstance().changeEventIcon(true);
	}

	/**
	 * Clears only the unread flag and keeps the event text, so compareEventInfo still treats that
	 * text as known and does not raise the flag again.
	 */
	public static void saveEventRead(Context con)
	{
		try
		{
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putBoolean("eventunread", false);
			edit.commit();
		} catch (Exception e)
		{
		}
	}

	/**
	 * Empty name, phone or pass leave the previously stored LoginName, Mobile or UserPass
	 * untouched. The account fields are always overwritten from userinfo.
	 */
	public static void saveUserInfor(Context con, UserInfor userinfo, String name, String phone, String pass)
	{
		LogUtilSDcard.e("saveUserInfor", "开始保存用户信息");
		try
		{
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("PlayerId", userinfo.getPlayerId());
			edit.putString("TimeStamp", userinfo.getTimestamp());
			edit.putString("Sign", userinfo.getSign());
			edit.putInt("UserType", userinfo.getUserType());
			edit.putBoolean("isVip", userinfo.isVip());
			edit.putInt("scoreLevel", userinfo.getScoreLevel());
			edit.putBoolean("bindMobile", userinfo.isBindMobile());
			edit.putString("UserName", userinfo.getUserName());
			if (!TextUtils.isEmpty(name))
			{
				edit.putString("LoginName", name);
			}
			if (!TextUtils.isEmpty(phone))
			{
				edit.putString("Mobile", phone);
			}
			if (!TextUtils.isEmpty(pass))
			{
				edit.putString("UserPass", pass);
			}
			edit.commit();
			LogUtilSDcard.e("saveUserInfor", "成功保存用户信息");
			// VIP账号处理
			if (userinfo.isVip()){
				// For VIP accounts the float menu is torn down and rebuilt, which needs an
				// Activity. With another Context type the cast throws after the commit has already
				// happened; the catch only logs it, and show() is skipped.
				Activity a = (Activity) con;
				FloatMenuManage.getInstance().destory();
				FloatMenuManage.getInstance().initFloatMenu(a);
			}
			// Runs for every successful save, VIP or not, after any rebuild above.
			FloatMenuManage.getInstance().show();	//登录成功显示浮标
		} catch (Exception e)
		{
			LogUtilSDcard.e("saveUserInfor", "保存回用户信息异常：" + e.getMessage());
		}
	}

	public static void savePwd(Context con, String pwd)
	{
		LogUtilSDcard.e("savePwd", "开始保存用密码");
		try
		{
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("UserPass", pwd);
			edit.commit();
			LogUtilSDcard.e("savePwd", "成功保存用密码");
		} catch (Exception e)
		{
			LogUtilSDcard.e("savePwd", "保存用密码异常：" + e.getMessage());
		}
	}

	/**
	 * The phone number is written as both Mobile and LoginName, so later comparisons on LoginName,
	 * as in removeLoginUser, see the phone as the login.
	 */
	public static void savePhone(Context con, String mobile)
	{
		LogUtilSDcard.e("savePwd", "开始保存手机号码");
		try
		{
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("Mobile", mobile);
			edit.putString("LoginName", mobile);
			edit.commit();
			LogUtilSDcard.e("savePwd", "成功保存手机号码");
		} catch (Exception e)
		{
			LogUtilSDcard.e("savePwd", "保存手机号码异常：" + e.getMessage());
		}
	}

	public static void saveHeartRate(Context con, int rate)
	{
		// Per the log text the rate is in seconds; it overwrites the HeartRate value that
		// saveInitDataInfor stores from the server.
		LogUtilSDcard.e("saveHeartRate", "开始保存心跳间隔值=" + rate + "秒");
		try
		{
			SharedPreferences sp = con.getSharedPreferences("user_info", con.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putInt("HeartRate", rate);
			edit.commit();
			LogUtilSDcard.e("saveHeartRate", "成功保存心跳间隔值");
		} catch (Exception e)
		{
			LogUtilSDcard.e("saveHeartRate", "保存心跳间隔值异常：" + e.getMessage());
		}
	}

	/**
	 * Returns the new state for the caller's flag, so the usual use is flag = setPwdShow(...,
	 * flag). Passing true shows the plain text with the "ic_code_show" icon and returns false;
	 * passing false masks it and returns true.
	 */
	public static boolean setPwdShow(Context act, EditText password, ImageView iv_pass, boolean isInvisible)
	{
		if (isInvisible)
		{
			//显示密码
			password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			//设置光标
			password.setSelection(password.getText().toString().length());
			iv_pass.setImageResource(RP.mipmap(act, "ic_code_show"));
			return false;
		} else
		{
			//隐藏密码
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			//设置光标
			password.setSelection(password.getText().toString().length());
			iv_pass.setImageResource(RP.mipmap(act, "ic_code_hide"));
			return true;
		}
	}

	/**
	 * The flag is set before startService and only stopLongRunService clears it. A second call in
	 * the same process is ignored even if the service has since stopped by other means.
	 */
	public static void startLongRunService(Context context)
	{
		if (isLongRunService) return;
		LogUtilSDcard.e("Service", "startLongRunService");
		Intent serviceIntent = new Intent(context, LongRunningService.class);
		isLongRunService = true;
		context.startService(serviceIntent);
	}

	public static void stopLongRunService(Context context)
	{
		LogUtilSDcard.e("Service", "stopLongRunService");
		Intent serviceIntent = new Intent(context, LongRunningService.class);
		isLongRunService = false;
		context.stopService(serviceIntent);
	}

	//通知栏下载提示
	public static void startUpdateService(Context context,int msgid,String downurl)
	{
		LogUtilSDcard.e("Service", "startUpdateService");
		// The notification id and the download URL travel to UpdateService as the extras
		// "DownApkMsgId" and "DownApkUrl".
		Intent serviceIntent = new Intent(context, UpdateService.class);
		serviceIntent.putExtra("DownApkMsgId", msgid);
		serviceIntent.putExtra("DownApkUrl",downurl);
		context.startService(serviceIntent);
	}

	public static void stopUpdateService(Context context)
	{
		LogUtilSDcard.e("Service", "stopUpdateService");
		Intent serviceIntent = new Intent(context, UpdateService.class);
		context.stopService(serviceIntent);
	}

	/**
	 * A positive id cancels just that notification. Zero or a negative id cancels every
	 * notification this app has posted.
	 */
	public static void clearNotification(Context con, int msgId)
	{
		NotificationManager notificationManager = (NotificationManager) con.getSystemService(con.NOTIFICATION_SERVICE);
		if (msgId>0){
			notificationManager.cancel(msgId);
		}else {
			notificationManager.cancelAll();
		}
	}

	/**
	 * 设置提醒文字
	 * @param et
	 * @param hint	提示文字
	 * @param fontSize	设置字体大小
	 */
	public static void setHintTextSize(EditText et,String hint,int fontSize){
		// The second AbsoluteSizeSpan argument true makes fontSize a dp value. The span covers the
		// whole hint, and SpannedString freezes it before it is set.
		SpannableString ss = new SpannableString(hint);//定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize,true);
		ss.setSpan(ass,0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		et.setHint(new SpannedString(ss));
	}

	//按对象中指定getter返回的int值从小到大排序，reverseFlag为true时从大到小
	public static <E> void SortByMethod(List<E> listitem, final String getMethod, final boolean reverseFlag)
	{
		// Each comparison looks up the getter by reflection on both objects, so it must be public,
		// take no arguments and return an Integer. A missing or failing getter is printed and the
		// pair counts as equal. A non-Integer return throws ClassCastException out of the sort.
		Collections.sort(listitem, new Comparator<Object>()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				try
				{
					Method m1 = o1.getClass().getMethod(getMethod);
					Method m2 = o2.getClass().getMethod(getMethod);
					int ret = (Integer) m1.invoke(o1) - (Integer) m2.invoke(o2);
					// ret is reduced to -1, 0 or 1 so negating it for reverse order is exact. With
					// getter values 3 and 7, ret is -4 and r is -1; reverseFlag turns that into 1,
					// so 7 sorts before 3.
					int r = ret > 0 ? 1 : (ret < 0 ? -1 : 0);
					return reverseFlag ? -r : r;
				} catch (NoSuchMethodException e)
				{
					e.printStackTrace();
				} catch (IllegalAccessException e)
				{
					e.printStackTrace();
				} catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
				return 0;
			}
		});
	}

	public static void ShowAction(View v){
		// Fades alpha from 0 to 1 over 500 ms. setFillAfter keeps the final alpha once the
		// animation ends.
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1.0f);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setFillAfter(true);
		v.startAnimation(fadeInAnimation);
		v.setVisibility(View.VISIBLE);
	}

	public static void HiddenAction(View v){
		// The reverse fade from 1 to 0 over 500 ms. Visibility is set to GONE right after the
		// animation starts, not when it ends.
		AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0f);
		mHiddenAction.setDuration(500);
		mHiddenAction.setFillAfter(true);
		v.startAnimation(mHiddenAction);
		v.setVisibility(View.GONE);
	}

	/**
	 * The cap applies only to notice types 2, 4 and 5; other types are counted but never refused
	 * by it.
	 */
	public final static int maxNoticeCount = 8;	//同时显示8条
	/**
	 * Raised for each notice that passes the checks. It is lowered on dialog dismiss, on
	 * NoticeWebViewClose, and when DelayedOpenWebView refuses a second web notice.
	 */
	public static int showNoticeCount = 0;	//当前显示公告数量
	/**
	 * Maps notice id to a status: 2 while a notice with button action 2 is open, 1 while any other
	 * is open, and 0 after it was closed. Closed ids stay in the map so types 2, 4 and 5 are not
	 * shown twice in this process. Created lazily on first use.
	 */
	private static Map<Long,Integer> showNoticeList;	//当前显示公告列表

	/**
	 * 公告延时显示操作
	 * @param context	对应的Activity实例
	 * @param noticeBean	公告实例
	 * @param type	公告弹出时机
	 */
	public static void showNoticeDialogByDelayed(final Context context, final NoticeBean noticeBean, final int type , final NoticeListener listener){
		// A null context does nothing. For a positive delay, the caller's listener is released at
		// once and the later dialog is shown without it.
		if(context == null) return;
		// Type 3 is never delayed here. With getDelayeds() 5, the notice is posted 5 × 1000 = 5000
		// ms later on a Handler bound to the calling thread's Looper, so this must run on a thread
		// that has one.
		if(noticeBean.getDelayeds() > 0 && type != 3){
			if(listener != null){
				listener.dismiss();
			}
			LogUtilSDcard.i("LFF","延时A"+noticeBean.getDelayeds()+"秒后显示公告");
			Handler noticeHandler = new Handler();
			noticeHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtilSDcard.i("LFF","延时A显示公告");
					ActUtil.showNoticeDialog(context,noticeBean,type,null);
				}
			}, noticeBean.getDelayeds() * 1000);
		}else{
			ActUtil.showNoticeDialog(context,noticeBean,type,listener);
		}
	}

	/**
	 * 公告弹出控制器
	 * @param context	对应的Activity实例
	 * @param noticeBean	公告实例
	 * @param type	公告弹出时机
	 */
	private static void showNoticeDialog(final Context context, final NoticeBean noticeBean, final int type , final NoticeListener listener){
		// The checks below apply only once the map exists, so the first notice of the process
		// skips them.
		if(noticeBean == null) return;

		//同一时间周期，相同的公告不重复显示
		if(showNoticeList != null ){
			// For types 2, 4 and 5 any recorded id is refused, including one already closed with
			// status 0.
			if((type == 2 || type == 4 || type == 5) && showNoticeList.containsKey(noticeBean.getId())){
				LogUtilSDcard.e(0,"LFF","重复公告"+noticeBean.getId()+"不再显示");
				return;
			}

			// While a notice with button action 2 is open, every new notice of any type is refused
			// until it is closed.
			if(showNoticeList.containsValue(2)){
				LogUtilSDcard.e(0,"LFF","下载公告"+noticeBean.getId()+"还没关闭");
				return;
			}
		}

		//2、4、5类公告超过8个以后不再显示
		if(!(type == 2 || type == 4 || type == 5) || showNoticeCount < maxNoticeCount){
			// Other types bypass the cap but still raise the count. With 8 notices open a type 2
			// notice is refused, while a type 0 notice is shown and the count becomes 9.
			showNoticeCount ++;

			if(null==showNoticeList){
				showNoticeList = new HashMap<Long, Integer>();
			}
			// The notice is recorded before display so the duplicate and blocking checks above see
			// it right away.
			showNoticeList.put(noticeBean.getId(),noticeBean.getBtnAction()== 2 ? 2 : 1);

			LogUtilSDcard.e(0,"LFF","显示公告："+showNoticeCount+"/"+maxNoticeCount);
			//纯网页公告WebView窗口显示
			if(noticeBean.getMsgType() == 2 && TextUtils.isEmpty(noticeBean.getBtnTitle()) && TextUtils.isEmpty(noticeBean.getBtnCancel()) && noticeBean.getBtnAction() == 4) {
				//启动后的公告延时20秒显示
				boolean needDelayed = listener != null || (type == 0 && noticeBean.getDelayeds() >= 1  && noticeBean.getDelayeds() < 20);
				// Web-only notices (message type 2, no button titles, action 4) open in an
				// activity instead of a dialog. A fixed 20 s wait applies when a listener is
				// present, or for type 0 with a delay of 1–19 s. A type 0 notice with delay 5
				// already waited 5 s in showNoticeDialogByDelayed with the listener dropped, so it
				// waits 20 s more, 25 s in all.
				DelayedOpenWebView(context, noticeBean.getId(), noticeBean.getContent(), noticeBean.getMsgWidth(), noticeBean.getMsgHeight(), needDelayed);
				// The web activity gives no dismiss callback here, so the caller's listener is
				// released now. The count and map entry are released later through
				// NoticeWebViewClose.
				if(listener != null) listener.dismiss();
				return;
			}
			// The dismiss callback undoes the bookkeeping: it lowers the count, marks the id 0 so
			// it stays a known duplicate, and passes the dismissal on to the listener.
			final NoticeDialog dialog = new NoticeDialog(context, noticeBean, type);
			dialog.show();
			dialog.setClicklistener(new NoticeDialog.ClickListenerInterface() {
				@Override
				public void dismiss() {
					showNoticeCount--;
					showNoticeList.put(noticeBean.getId(),0);
					if(listener != null) listener.dismiss();
					LogUtilSDcard.e(0,"LFF","公告被关掉："+showNoticeCount+"/"+maxNoticeCount);
				}
			});
		}else{
			LogUtilSDcard.e(0,"LFF","超过最多公告数量限制："+showNoticeCount+"/"+maxNoticeCount);
		}
	}

	//webview公告单独使用Activity显示
	//登录等公告后显示
	public static void NoticeWebViewClose(){
		// Only acts while a web notice holds the slot, and resets the id to 0, so calling it twice
		// lowers the count only once. The map is non-null here because the slot is only claimed
		// after showNoticeDialog created it.
		if(NoticeWebViewOpenId > 0){
			showNoticeCount--;
			if(showNoticeList.containsKey(NoticeWebViewOpenId)){
				showNoticeList.put(NoticeWebViewOpenId,0);
			}
		}
		NoticeWebViewOpenId = 0;
	}

	/**
	 * Only one web notice may be open or waiting at a time. A second one is refused, and its count
	 * and map entry are undone. Removing the entry instead of setting it to 0 lets the same id be
	 * shown again later.
	 */
	private static void DelayedOpenWebView(final Context context, final long noticeId, final String content, final int msgWidth, final int msgHeight,boolean delayed ){
		LogUtilSDcard.i("LFF", "显示Webview公告==="+NoticeWebViewOpenId);
		if(NoticeWebViewOpenId > 0){	//不能同时show多个Notice
			showNoticeCount--;
			showNoticeList.remove(noticeId);
			return;
		}
		// The slot is claimed before the optional delay, so a web notice arriving during the 20 s
		// wait is refused too.
		NoticeWebViewOpenId = noticeId;	//延时期间也占用，不能同时show多个Notice
		if(!delayed){
			Intent intent = new Intent(context, RechargeWebViewActivity.class);
			intent.putExtra("otherUrl",  2);
			intent.putExtra("ServerId", "游戏公告");
			// The activity receives the notice size as "widthxheight", so width 80 and height 60
			// become "80x60". The URL goes in CustomInfo after placeholder substitution.
			intent.putExtra("OrderId", msgWidth+"x"+msgHeight);
			intent.putExtra("CustomInfo", ReplacParameterUrl(context,content));
			// NEW_TASK lets the start succeed when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		LogUtilSDcard.i("LFF","延时B20秒后显示公告");
		Handler noticeHandler = new Handler();
		noticeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtilSDcard.i("LFF","延时B显示公告");
				// Same intent as the immediate branch. The URL placeholders are filled only when
				// the delay ends, so values saved during the wait are used.
				Intent intent = new Intent(context, RechargeWebViewActivity.class);
				intent.putExtra("otherUrl",  2);
				intent.putExtra("ServerId", "游戏公告");
				intent.putExtra("OrderId", msgWidth+"x"+msgHeight);
				intent.putExtra("CustomInfo", ReplacParameterUrl(context,content));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}, 20 * 1000);
	}

	public static String ReplacParameterUrl(Context con,String url){
		String tempurl = url;
		if(!LFFCommon.chkStr(url, "^\\w{1,10}\\:.+$")){
			tempurl = Constant.BASE_URL + url;
		}

		tempurl = tempurl.replace("&amp;","&");
		if(tempurl.contains("__GAME__")){
			// "__GAME__" and "__UID__" fall back to "" when unset, "__AID__" to "0", and "__CC__"
			// takes the stored SessionId.
			tempurl = tempurl.replace("__GAME__", SharedPrefsUtil.getValue(con, "user_info", "GameCode", ""));
		}
		if(tempurl.contains("__AID__")){
			tempurl = tempurl.replace("__AID__", SharedPrefsUtil.getValue(con, "user_info", "AreaId", "0"));
		}
		if(tempurl.contains("__UID__")){
			tempurl = tempurl.replace("__UID__", SharedPrefsUtil.getValue(con,"user_info", "PlayerId",""));
		}
		if(tempurl.contains("__CC__")){
			tempurl = tempurl.replace("__CC__", SharedPrefsUtil.getValue(con,"user_info", "SessionId",""));
		}
		if(tempurl.contains("__GG__")){
			// "__GG__" becomes the current time in milliseconds, so each call produces a different
			// URL.
			tempurl = tempurl.replace("__GG__", ""+System.currentTimeMillis());
		}
		return tempurl;
	}

	/**
	 * 客客服，礼包，优惠图标和弹出窗口大小设置
	 * @param FuncType	0-客服，1-礼包，2-优惠
	 * @return
	 */
	public static String getKflbSize(Context con,int FuncType) {
		// kflbsize must hold only digits and 'x', 5–25 characters, and is read as pairs of icon
		// and window sizes: values 0–1 for FuncType 0, 2–3 for 1, and 4–5 for 2. Any other
		// FuncType uses the first pair. With "60x80x50x70x40x90" and FuncType 1, findbegin is 4,
		// giving 50 and 70, so the result is "50x70".
		final String sizereg = "^[\\dx]{5,25}$";
		String kflbsize = SharedPrefsUtil.getValue(con, "user_info", "kflbsize", "");
		if(TextUtils.isEmpty(kflbsize)) {
			return null;
		}
		if(!LFFCommon.chkStr(kflbsize,sizereg)){
			return null;
		}
		int findbegin = 2;
		if(FuncType==1 || FuncType==2){
			findbegin = FuncType==1?4:6;
		}
		String[] tempsize = kflbsize.split("x");
		// Too few parts, or either value outside 10–100, gives null, and callers then use their
		// own default. An empty part such as in "60xx80x50" makes parseInt throw
		// NumberFormatException to the caller.
		if(tempsize.length>=findbegin) {
			int imagesize = Integer.parseInt(tempsize[findbegin-2]);
			int webviewsize = Integer.parseInt(tempsize[findbegin-1]);
			if(imagesize>=10 && imagesize<=100 && webviewsize>=10 && webviewsize<=100){
				return imagesize +"x"+ webviewsize;
			}
		}
		return null;
	}

	/**
	 * Uses the same extra keys as the notice activity: otherUrl picks the page kind, ServerId
	 * carries the title, OrderId the size string, and CustomInfo the URL.
	 */
	public static void startWebViewActivity(Context context, int otherUrlId, String IdName, String Url, String SizeString)
	{

		Intent intent = new Intent(context, RechargeWebViewActivity.class);
		intent.putExtra("otherUrl",  otherUrlId);
		intent.putExtra("ServerId", IdName);
		intent.putExtra("OrderId", SizeString);
		intent.putExtra("CustomInfo", Url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void startAct(Context con, Class<?> act){
		// NEW_TASK lets any Context, not only an Activity, start the activity.
		Intent intent = new Intent(con, act);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(intent);
	}

	/**
	 * The flag is set before launching and is not cleared in this class. Once the window opens,
	 * customer messages are allowed, the float menu's new-message badge is hidden, and a pending
	 * system notification for them is cancelled.
	 */
	public static void startCustomerService(Context context) {
		if (isServiceOpen) return;
		isServiceOpen = true;
		context.startActivity(getCustomerServiceIntent(context));
		// 客服窗口打开，允许客服消息Activity
		Constant.OnlineServiceOpen = true;
		// 浮标不显示新消息提醒
		FloatMenuManage.getInstance().setMsgShow(false);
		// 清除系统通知栏客服消息
		if (Constant.isHaveCSMsgNotfication) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1681);
			// The cancel only happens when the flag says such a notification was posted, and the
			// flag is then cleared so it is not cancelled again.
			Constant.isHaveCSMsgNotfication = false;
		}
	}

	public static Intent getCustomerServiceIntent(Context context) {
		// Uses the customer pair from kflbsize, or "85x85" when it is absent or invalid. otherUrl
		// 3 marks the customer page.
		String kflbsize = getKflbSize(context, 0);
		if (kflbsize==null){
			kflbsize = "85x85";
		}
		Intent intent = new Intent(context, RechargeWebViewActivity.class);
		intent.putExtra("otherUrl",  3);
		intent.putExtra("ServerId", "在线客服");
		intent.putExtra("OrderId", kflbsize);
		intent.putExtra("CustomInfo", ActUtil.ReplacParameterUrl(context, Constant.ONLINE_SERVICE_URL));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void startGiftCenter(Context context) {
		// The size is worked out before the open check. When kflbsize gives nothing, "80x80" is
		// used; otherUrl 4 marks the gift page.
		String kflbsize = getKflbSize(context,1);
		if (kflbsize==null){
			kflbsize = "80x80";
		}
		if(isGiftOpen) return;
		isGiftOpen = true;
		startWebViewActivity(context, 4, "领取礼包", ActUtil.ReplacParameterUrl(context, Constant.GIFT_CENTER_URL),kflbsize);
	}

	public static void startCouponCenter(Context context) {
		// Same pattern as startGiftCenter, using the third kflbsize pair and otherUrl 5 for the
		// coupon page.
		String kflbsize = getKflbSize(context,2);
		if (kflbsize==null){
			kflbsize = "80x80";
		}
		if (isCouponOpen) return;
		isCouponOpen = true;
		startWebViewActivity(context, 5, "优惠码", ActUtil.ReplacParameterUrl(context, Constant.COUPON_CODE_URL),kflbsize);
	}

	public static void setCompatibleSDKFileUri() {
		// 设置空的VmPolicy，不检测file Uri暴露
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		// Installing a VM policy built with no detections turns off the StrictMode VM checks for
		// the process, including the file Uri exposure check.
		StrictMode.setVmPolicy(builder.build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			builder.detectFileUriExposure();
		}
	}

	/**
	 * 设置TextView的部分文字颜色
	 * @param view	要设置颜色的TextView控件
	 * @param text	要设置的内容
	 */
	public static void setTextColor(TextView view, String text) {
		// The text needs at least 6 characters, or the middle span's end falls before its start
		// and setSpan throws. For a 10-character text, indices 0–1 and 6–9 get #666666 and 2–5 get
		// #ff7200.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);

		//前2个字符的颜色
		ForegroundColorSpan headColor =
				new ForegroundColorSpan(Color.parseColor("#666666"));
		builder.setSpan(headColor, 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//中间部分的颜色
		ForegroundColorSpan middleColor =
				new ForegroundColorSpan(Color.parseColor("#ff7200"));
		builder.setSpan(middleColor,2, (text.length()) - 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//最后4个字符的颜色
		ForegroundColorSpan tailColor =
				new ForegroundColorSpan(Color.parseColor("#666666"));
		builder.setSpan(tailColor, (text.length()) - 4, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//显示内容
		view.setText(builder);
	}

	/**
	 * 设置textView 部分文字的大小（前一个字小，后面的字大）
	 * @param view	要改变字体大小的TextView或EditText
	 * @param text	修改的内容
	 */
	public static void setTextSize(TextView view, String text){
		// The first character is drawn at 0.8 times and the rest at 1.2 times the view's text
		// size. Empty text throws, because the first span ends at index 1.
		Spannable span = new SpannableString(text);
		//申请一个文字大小变化的对象RelativeSizeSpan，
		span.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new RelativeSizeSpan(1.2f),1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(span);
	}

	/**
	 * 是否是数字
	 */
	public static boolean isNumeric(String str){
		// "[0-9]*" also matches the empty string, so "" returns true. Signs, decimal points and
		// spaces return false, and null throws from matcher.
		Pattern pattern =  Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if(!isNum.matches()){
			return false;
		}
		return true;
	}

	/**
	 * 日期格式修改成标准格式数值 yyyymmdd or yyyy_mm_dd
	 * @param dateString 以短杠-分隔的日期
	 * @param splitString
	 * @return
	 */
	public static String getStandardTime(String dateString,String splitString) {
		// Splits on '-', pads one-character parts with a leading zero, and appends splitString
		// after each part. "2-3" with "_" builds "02_03_", and the final substring trims it to
		// "02_03"; with "" it gives "0203". Only one trailing character is removed, so this holds
		// only for single-character separators.
		String[] token = dateString.split("-");
		String timeString = "";
		for (int i = 0; i < token.length; i++) {
			if (token[i].length() == 1) {
				timeString += 0 + token[i]+splitString;
			} else {
				timeString += token[i]+splitString;
			}
		}
		if(!TextUtils.isEmpty(splitString)){
			timeString = timeString.substring(0,timeString.length()-1);
		}
		return timeString;
	}

	/**
	 * 检查当前时间是否处于开始日期和结束日期当天结束之间：0-未开始，1-进行中，2-已结束
	 * @param startdateString
	 * @param enddatestring
	 * @return
	 */
	public static int CheckTimeStatus(String startdateString,String enddatestring){
		// Both dates are normalised to yyyyMMdd and parsed in the default time zone. The end
		// moment is the end date's midnight plus one day minus one second, the last second of that
		// day. The start is inclusive. A date that fails to parse returns 0, the same as not
		// started yet.
		startdateString = getStandardTime(startdateString,"");
		enddatestring = getStandardTime(enddatestring,"");
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());//设置日期格式
		try {
			Date startDate = df.parse(startdateString);
			Date endDate = df.parse(enddatestring);
			long currentTime = System.currentTimeMillis();
			long endTime = endDate.getTime() + (24*60*60*1000) - 1000L;
			if((currentTime-startDate.getTime()>=0) && (currentTime-endTime<=0)){
				return  1;
			}else if(currentTime-startDate.getTime()<0){
				return  0;
			}else if(currentTime-endTime>0){
				return  2;
			}
		}catch (ParseException e){
			return  0;
		}
		return  0;
	}

	/**
	 * 获得一个JSONObject中的一个指定Key返回的int
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static int getValueBykey(String jsonString, String key)
	{
		// Returns -1 for invalid JSON, a missing key or a value that org.json cannot convert to
		// int, so a real value of -1 cannot be told apart from a failure. A numeric string such as
		// "5" is converted by getInt.
		int result = -1;
		try
		{
			JSONObject jsonObj = new JSONObject(jsonString);
			result = jsonObj.getInt(key);
		} catch (JSONException e)
		{
			LogUtilSDcard.e("getValueBykey", "error=" + e.getMessage());
		}
		return result;
	}

	//登陆账号验证    （名称|密码|时间戳（毫秒））
	public static final String LoginUserExcode = "^[^\\|\\,\\n\\r]+\\|[^\\|\\,\\n\\r]+\\|\\d+(?:\\,[^\\|\\,\\n\\r]+\\|[^\\|\\,\\n\\r]+\\|\\d+){0,100}$";
	/**
	 * The stored value is 1 to 101 comma-joined entries of name|password|millis. Names and
	 * passwords may not contain '|', ',' or line breaks. Anything not matching, including "",
	 * returns null. "a|p|12,b|q|34" yields two LoginUser objects in stored order, newest first
	 * since SaveLoginUser prepends.
	 */
	public static List<LoginUser> getLoginListUser(Context con){
		String LoginUserInfo = SharedPrefsUtil.getValue(con,"user_info","LoginUser","");
		if(LFFCommon.chkStr(LoginUserInfo,LoginUserExcode)) {
			List<LoginUser> LoginUsers = new ArrayList<LoginUser>();
			String[] entries = LoginUserInfo.split("\\,");
			for(int i=0;i<entries.length;i++){
				String[] tempInfo = entries[i].split("\\|");
				LoginUsers.add(new LoginUser(tempInfo[0], tempInfo[1], Long.parseLong(tempInfo[2])));
			}
			return LoginUsers;
		}
		return null;
	}

	/**
	 * 删除账号信息
	 * @param con
	 * @param LoginUserList
	 * @param select
	 * @return	如果当前使用的用户被删除，返回值为true
	 */
	public static boolean removeLoginUser(Context con, List<LoginUser> LoginUserList , int select){
		boolean isReset = false;
		// The account removed is compared with LoginName. If it is the current one, UserType,
		// LoginName and UserPass are cleared and true is returned so the caller can reset its
		// screen.
		String CurrLoginUser = SharedPrefsUtil.getValue(con.getApplicationContext(),"user_info","LoginName","");
		// select must be a valid index; otherwise get throws IndexOutOfBoundsException before
		// anything is written.
		String RemoveUser = LoginUserList.get(select).getUserName();
		if(RemoveUser.equals(CurrLoginUser)){
			try {
				SharedPreferences sp = con.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putInt("UserType", 0);
				edit.putString("LoginName", "");
				edit.putString("UserPass", "");
				edit.commit();
				isReset = true;
			} catch (Exception e) {
				LogUtilSDcard.e("removeLoginUser", "删除用户信息异常");
			}
		}
		// The caller's list is changed in place. It is then written back in the same
		// name|password|millis, comma-joined format. An emptied list is stored as "", which
		// getLoginListUser reports as null.
		LoginUserList.remove(select);
		String LoginUserString = "";
		if(null!=LoginUserList && LoginUserList.size()>=1){
			for (int i = 0; i < LoginUserList.size(); i++){
				String addstring = LoginUserList.get(i).getUserName()+"|"+LoginUserList.get(i).getUserPass()+"|"+LoginUserList.get(i).getTime();
				if(i==0){
					LoginUserString = addstring;
				}else{
					LoginUserString = LoginUserString +","+ addstring;
				}
			}
		}
		LogUtilSDcard.e("LoginUser", "LoginUserE");
		SharedPrefsUtil.putValue(con,"user_info","LoginUser",LoginUserString);

		return isReset;
	}

	/**
	 * 保存账号信息
	 * @param con
	 * @param username
	 * @param password
	 */
	public static void SaveLoginUser(Context con,String username,String password){
		// The new entry is validated first; a name or password that is empty or contains a
		// separator is dropped silently. Earlier entries whose name field equals username are
		// removed, and the new one goes first. Stored "b|q|1,a|p|2" with user a becomes
		// "a|x|<now>,b|q|1".
		String LoginUser = SharedPrefsUtil.getValue(con,"user_info","LoginUser","");
		LogUtilSDcard.e("LoginUser", "LoginUser1");
		String NewLoginUser = username+"|"+ password +"|"+ System.currentTimeMillis();
		if(!LFFCommon.chkStr(NewLoginUser,LoginUserExcode)) return;	//账号或密码含分隔符，不能保存
		// Unparseable stored data is discarded, leaving only the new entry.
		if(LFFCommon.chkStr(LoginUser,LoginUserExcode)) {
			String[] LoginUsers = LoginUser.split("\\,");
			int maxCount = 0;
			for(int i=0;i<LoginUsers.length;i++){
				if(!LoginUsers[i].startsWith(username+"|")){
					//筛除相同账号，添加其他不同的账号
					NewLoginUser = NewLoginUser + "," + LoginUsers[i];
					maxCount++;
					// At most 99 older entries are kept, so the list holds 100 at most, within the
					// regex's limit of 101.
					if(maxCount >= 99) break;	//最多100条记录
				}
			}
		}
		LogUtilSDcard.e("LoginUser", "LoginUser2");
		SharedPrefsUtil.putValue(con,"user_info","LoginUser",NewLoginUser);
	}

	/**
	 * 生成6位随机数
	 */
	public static int randomCode() {
		// Math.random() lies in [0, 1), so (r × 9 + 1) × 100000 lies in [100000, 1000000). The
		// cast truncates, so the result is always 100000–999999.
		return (int) ((Math.random() * 9 + 1) * 100000);
	}

	//分享到QQ好友中
	public static void shareToQQFriend(Context context,String text){
		try {
			Intent intent = new Intent();
			// Targets a hard-coded component of another app. If it is missing, startActivity
			// throws ActivityNotFoundException, and the catch shows a hint to share by hand.
			ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/*");// 纯文本
			intent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(intent);
		}catch (Exception e){
			ToastUtils.showToast(context, "未能启动QQ，您可以手动打开QQ分享游戏");
		}
	}

	//分享到微信好友中
	public static void shareToWxFriend(Context context,String text){
		try {
			Intent intent = new Intent();
			// Same explicit-component share as above with a different target package. Any launch
			// failure ends in the toast instead of a crash.
			ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/*");// 纯文本
			intent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(intent);
		}catch (Exception e){
			ToastUtils.showToast(context, "未能启动微信，您可以手动打开微信分享游戏");
		}
	}

	//分享到短信好友中
	public static void shareToSmsFriend(Context context,String number,String text){
		try {
			// The smsto: URI carries the number and "sms_body" the text. If no app can handle it,
			// "number：text" is copied to the clipboard instead.
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setData(Uri.parse("smsto:"+number));//联系人号码
			sendIntent.putExtra("sms_body",text);// 短信的内容
			context.startActivity(sendIntent);
		}catch (Exception e){
			LFFCommon.ClipboardText(context,number + "：" + text);
			ToastUtils.showToast(context, "短信内容已经复制到剪贴板");
		}
	}
	//拨打电话
	public static void callPhoneNumber(Context context, String phoneNumber) {
		if(TextUtils.isEmpty(phoneNumber)) return;
		try {
			//用intent启动拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			context.startActivity(intent);
		}catch (Exception e){
			LFFCommon.ClipboardText(context,phoneNumber);
			ToastUtils.showToast(context, "电话号码"+phoneNumber+"已经复制到剪贴板");
		}
	}

	/**
	 * 根据链接地址打开对应的Activity，或者做其他操作
	 * @param context	上下文
	 * @param url	链接地址，有属性传递请使用：package.AIntent.Acls?k1=B.值&k2=中文&k3=Data格式U.http://www.baidu.com
	 * 				B-byte,T-true/false,D-Double,L-Long,I-Integer, U-URL数据
	 */
	public static void startActivityByText(Context context,String url) {
		if(TextUtils.isEmpty(url)) return;
		String target = url;
		String[] params = null;
		// Parameters are parsed only when the text is a name made of word characters, dots and
		// hyphens followed by "?key=". Otherwise the whole text is used as the target.
		if(LFFCommon.chkStr(target,"^[\\w\\.\\-]+\\?[\\w\\-]+\\=.*$")){
			target = url.substring(0,url.indexOf("?"));
			params = url.substring(url.indexOf("?")+1).split("\\&");
		}
		try {
			LogUtilSDcard.i("LFF", "ACTION_VIEW1=" + url);
			Intent intent = null;
			// Targets starting with "android.intent.action." become action intents. Anything else
			// must be a class this app's class loader can find; ClassNotFoundException ends in the
			// error toast.
			if(target.startsWith("android.intent.action.")){
				intent = new Intent(target);
			}else{
				intent = new Intent(context, Class.forName(target));
			}
			if(null!=params){
				for(int i=0;i<params.length;i++){
					if(!TextUtils.isEmpty(params[i])) {
						String[] keyValue = params[i].split("\\=");
						// Parts are split on '=', so a value that contains '=' gives more than two
						// pieces and the parameter is skipped.
						if (!TextUtils.isEmpty(keyValue[0]) && keyValue.length==2) {
							// Typed values need a prefix and digits only. "I.7" gives int 7 and
							// "L.42" gives long 42, while "D.1.5" fails this test and is passed as
							// the string "D.1.5". An out-of-range "B.300" throws
							// NumberFormatException, and the whole launch is dropped with the
							// toast.
							if (LFFCommon.chkStr(keyValue[1], "^[BDIL]\\.\\d+$")) {
								String typePrefix = keyValue[1].substring(0, 1);
								if (typePrefix.equals("I")) {
									intent.putExtra(keyValue[0], Integer.parseInt(keyValue[1].substring(2)));
								} else if (typePrefix.equals("B")) {
									intent.putExtra(keyValue[0], Byte.parseByte(keyValue[1].substring(2)));
								} else if (typePrefix.equals("L")) {
									intent.putExtra(keyValue[0], Long.parseLong(keyValue[1].substring(2)));
								} else if (typePrefix.equals("D")) {
									intent.putExtra(keyValue[0], Double.parseDouble(keyValue[1].substring(2)));
								} else {
									intent.putExtra(keyValue[0], keyValue[1]);
								}
							} else if (LFFCommon.chkStr(keyValue[1], "^T\\.(true|false)$")) {
								intent.putExtra(keyValue[0], Boolean.parseBoolean(keyValue[1].substring(2)));
							} else if (LFFCommon.chkStr(keyValue[1], "^U\\..+$")) {
								// "T.true" and "T.false" become booleans. A "U." value sets the
								// intent's data URI and ignores the key, and any other value is
								// passed as a plain string.
								intent.setData(Uri.parse(keyValue[1].substring(2)));
							} else {
								intent.putExtra(keyValue[0], keyValue[1]);
							}
						}
					}
				}
			}
			// No NEW_TASK flag is added here, unlike the other launchers. Any exception from the
			// launch, or from the parsing above, is caught and shown as the error toast.
			context.startActivity(intent);
		}catch (Exception e){
			ToastUtils.showToast(context,"链接设置错误，无法打开");
		}
	}
}
