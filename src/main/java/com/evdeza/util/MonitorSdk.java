/*
 * Gates the TurboAgent analytics library behind a lazily created singleton: every reporting method
 * returns early until init has started the SDK, and init itself refuses unless the stored score
 * level suits the requested scoreMode. onResume and onPause mark whether a page is live, and the
 * delayed registration posts only while the SDK has seen that page resumed. Level, role, payment
 * and event calls forward to TurboAgent and tag SDKState with one digit per kind of event
 * reported.
 */
package com.evdeza.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.evdeza.bean.BillInfo;
import com.evdeza.init.SYSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorSdk {
	private Context context;
	private boolean isSdkInit = false;
	private boolean isRegistUser = false;
	private static MonitorSdk monitorSdk;
	/**
	 * isActivity follows onResume/onPause even before init; isSDKLife changes only once the SDK is
	 * running, so the two can disagree if a page resumed before init.
	 */
	private boolean isActivity = false;
	private boolean isSDKLife = false;
	/**
	 * Starts as "1" after init and becomes "12" after registration; "3", "4", "5" and "6" are
	 * appended at most once each.
	 */
	private String SDKState = "";
	private MonitorSdk() {
		isSdkInit = false;
		isRegistUser = false;
		SDKState = "";
	}
	
	public static MonitorSdk getInstance() {
		if(null == monitorSdk) {
			monitorSdk = new MonitorSdk(); 
		}
		return monitorSdk;
	}
	
	public String getSdkState() {
		return SDKState;
	}
	
	public boolean init(Context context, String channel, String gameName, int appId, int scoreMode) {
		if(isSdkInit) {
			return true;
		}
		
		this.context = context;
		// The level read here is the one heatBeat stores through ActUtil.saveScoreLevel.
		int scorelevel = SharedPrefsUtil.getValue(context, "user_info", "scoreLevel", 0);
		SYSLog.sys("T", 1, "TurboLog:"+channel+"/"+appId+"/"+gameName+"/"+scoreMode+"/"+scorelevel);
		// scoreMode 0 needs a stored level of exactly 2, scoreMode 1 rejects level 1, and any
		// other mode skips this check; for example, mode 1 with level 0 passes.
		if(0 == scoreMode){
			if(2 != scorelevel) {
				return false;
			}
		}else if(1 == scoreMode) {
			if(1 == scorelevel) {
				return false;
			}
		}
		
		// An appId of 10 or below means no SDK is started.
		if(10 >= appId){
			return false;
		}
		SYSLog.sys("T", 2, "TurboLog:init");
		TurboConfig config = TurboConfig.TurboConfigBuilder.create(
				this.context).setAppId(appId+"").setAppName(gameName)
				.setAppChannel(channel).setEnableDebug(false).build();
		
		TurboAgent.init(config);
		isSdkInit = true;
		SDKState = "1";
		// The SDK must be initialised before the app is reported active.
		TurboAgent.onAppActive();
		
		return true;
	}
	
	public void onExit() {
		if(!isSdkInit) {
			return;
		}
		SYSLog.sys("T", 11, "EXIT");
	}
	
	public void onResume(Activity activity) {
		isActivity = true;
		if(!isSdkInit) {
			return;
		}
		isSDKLife = true;
		SYSLog.sys("T", 3);
		TurboAgent.onPageResume(activity);
	}
	
	public void retentionStayDelay(long delayTime,long retentionDay) {
		//次留，7留存
		if(!isSdkInit) {
			return;
		}
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, usually the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String TurboLog = "retentionDay_"+retentionDay;
				// Only days 2 and 7 reach TurboAgent; retentionDay 7 logs "retentionDay_7w", and
				// any other day is only logged.
				if(2 == retentionDay) {
					TurboAgent.onNextDayStay();
					TurboLog += "n";
				}
				if(7 == retentionDay) {
					TurboAgent.onWeekStay();
					TurboLog += "w";
				}
				SYSLog.sys("T", 4, TurboLog);
			}
		}, delayTime);
	}
	
	public void registUserDelay(Context context,final String customTag, long delayTime) {
		if(isRegistUser) {
			return;
		}
		if(!isSdkInit) {
			ActUtil.saveUserRegistNew(context, true);
			return;
		}
		// Replays onResume with the context stored by init when a page resumed before init, so
		// registration is not lost.
		if(isActivity && !isSDKLife && this.context instanceof Activity) {
			this.onResume((Activity) this.context);
		}
		if(!isSDKLife) {
			return;
		}
		// isRegistUser is set when the task is posted, so calls made during the delay post no
		// other registration.
		isRegistUser = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				registUser(MonitorSdk.this.context,customTag);
			}
		}, delayTime);
		
	}
	
	private void registUser(Context context,String customTag) {
		SYSLog.sys("T", 4, "reg_"+customTag);
		TurboAgent.onRegister();
		isRegistUser = true;
		// Assigning "12" outright replaces any digits appended before registration.
		SDKState = "12";
		ActUtil.saveUserRegistNew(this.context, false);
	}
	
	public void updateLevel(int level) {
		if(!isSdkInit) {
			return;
		}
		SYSLog.sys("T", 5, "_"+level);
		TurboAgent.onGameUpgradeRole(level);
		// Level and role reports share the digit "3".
		if(!SDKState.contains("3")) {
			SDKState += "3";
		}
	}
	
	public void updateRoleNick(String roleNick) {
		if(!isSdkInit) {
			return;
		}
		SYSLog.sys("T", 5, "_N"+roleNick);
		TurboAgent.onGameCreateRole(roleNick);
		if(!SDKState.contains("3")) {
			SDKState += "3";
		}
	}
	
	public void heatBeat(Context context,int level,BillInfo billInfo) {
		ActUtil.saveScoreLevel(context, level);
		SYSLog.sys("T", 9, "_"+level);
		// Level 2 with the "registnew" flag set triggers registration tagged "b" after 2.5
		// seconds.
		if(2 == level && SharedPrefsUtil.getValue(context, "user_info", "registnew", false)) {
			registUserDelay(context, "b", 2500);
		}
		if(null != billInfo) {
			recharge(billInfo);
		}
	}
	
	public void recharge(boolean isFirst,int amount,String orderId) {
		if(!isSdkInit) {
			return;
		}
		if(!SDKState.contains("4")) {
			SDKState += "4";
		}
		// isFirst and orderId are only logged; amount feeds both payment calls.
		SYSLog.sys("T", 6, isFirst+"/"+amount+"/"+orderId);
		TurboAgent.onPay(amount);
		TurboAgent.onOrderPayed(amount);
	}
	
	public void recharge(BillInfo billInfo) {
		if(null == billInfo) {
			return;
		}
		if(!isSdkInit) {
			return;
		}
		if(!SDKState.contains("5")) {
			SDKState += "5";
		}
		SYSLog.sys("T", 7, "a"+billInfo.getAmount());
		TurboAgent.onPay(billInfo.getAmount());
		TurboAgent.onOrderPayed(billInfo.getAmount());
	}
	
	public void onPause(Activity activity) {
		isActivity = false;
		if(!isSdkInit) {
			return;
		}
		isSDKLife = false;
		SYSLog.sys("T", 8);
		TurboAgent.onPagePause(activity);
	}
	
	public void appLogEvent(String eventName,String key,String value) {
		if(!isSdkInit) {
			return;
		}
		// State "6" is appended only if putting the key/value pair into the JSON object does not
		// throw.
		JSONObject info = new JSONObject();
		try {
			info.put(key, value);
			if(!SDKState.contains("6")) {
				SDKState += "6";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
