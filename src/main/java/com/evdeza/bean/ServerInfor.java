/*
 * Holds configuration for the game client: payment, third-party and protocol links, display and
 * support settings, a heart rate value, and several int flags. Most fields are filled through
 * setters and read back unchanged. getPayUrl is the only accessor with logic: it falls back to
 * czddz when payUrl is unset.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class ServerInfor implements Serializable {
	
	/**
	 * Keeping this value fixed lets a serialized configuration still read back after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String payUrl;//充值链接
	private String wxAppid;//微信小程序的APPID 空则没有
	private String thirdApp;//拉取第三方信息链接
	private String AppName;//游戏名字
	private String GameCode;//游戏代码
	/**
	 * Stored as an int rather than a boolean, so values other than 0 and 1 pass through unchanged.
	 */
	private int Debug;//调试模式
	private int screenMode;//屏幕模式 1横屏 2竖屏
	private int RechargeMode;//充值选择
	private String GoldName;//货币名称
	private String WeiXin;//官方微信
	private String CustomerQQ;//客服QQ
	private String QQGroup;//QQ群号
	private String CustomerTel;//客服电话号码
	/**
	 * Stored as given with no bounds. Zero or a negative value is returned as is, so a caller
	 * using it as an interval must guard against it.
	 */
	private int HeartRate;//心跳频率
	private String QRCode;//官方二维码
	private String startImage;
	private String startIcon;
	private String serviceTime;//客服服务时间
	private String floating;//浮窗样式设置
	private String EventInfo;//事件内容
	private String AppDownUrl;//软件信息录入
	private int realName;//实名认证是否开启
	private int TTRecharge;//0是否可以充 1是充值
	private String wyyx;//网易游戏币
	private String kflb;//客服列表
	private String xywz;//协议网站
	/**
	 * Used only as the fallback read by getPayUrl. Nothing in this class assigns it, so it stays
	 * null unless it is filled from outside, for example by deserialization.
	 */
	private String czddz;
	public String getPayUrl() {	
		// payUrl wins whenever it is non-null, even when empty. With payUrl null and czddz "a" the
		// result is "a". With payUrl "" the result is "" whatever czddz holds. With both null it
		// is null.
		if(payUrl == null && czddz != null){
			return czddz;
		}
		return payUrl;
	}
	/**
	 * Sets only payUrl. Setting it to null brings back the czddz fallback in getPayUrl.
	 */
	public void setPayUrl(String url) {
		payUrl = url;
	}
	
	public String getWxAppid() {
		return wxAppid;
	}
	public void setWxAppid(String wxAppid) {
		this.wxAppid = wxAppid;
	}
	public String getThirdApp(){
		return thirdApp;
	}
	public void setThirdApp(String third){
		this.thirdApp = third;
	}
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getGameCode() {
		return GameCode;
	}
	public void setGameCode(String gameCode) {
		GameCode = gameCode;
	}
	public int getDebug() {
		return Debug;
	}
	public void setDebug(int debug) {
		Debug = debug;
	}
	public int getScreenMode() {
		return screenMode;
	}
	public void setScreenMode(int screenMode) {
		this.screenMode = screenMode;
	}
	public int getRechargeMode() {
		return RechargeMode;
	}
	public void setRechargeMode(int rechargeMode) {
		RechargeMode = rechargeMode;
	}

	public String getGoldName() {
		return GoldName;
	}
	
	public void setGoldName(String goldName) {
		GoldName = goldName;
	}
	public String getWeiXin() {
		return WeiXin;
	}
	public void setWeiXin(String weiXin) {
		WeiXin = weiXin;
	}
	public String getCustomerQQ() {
		return CustomerQQ;
	}
	public void setCustomerQQ(String customerQQ) {
		CustomerQQ = customerQQ;
	}
	public String getQQGroup() {
		return QQGroup;
	}
	public void setQQGroup(String qQGroup) {
		QQGroup = qQGroup;
	}
	public String getCustomerTel() {
		return CustomerTel;
	}
	public void setCustomerTel(String customerTel) {
		CustomerTel = customerTel;
	}
	public int getHeartRate() {
		return HeartRate;
	}
	public void setHeartRate(int heartRate) {
		HeartRate = heartRate;
	}
	public String getQRCode() {
		return QRCode;
	}
	public void setQRCode(String qRCode) {
		QRCode = qRCode;
	}
	public String getStartImage() {
		return startImage;
	}
	public void setStartImage(String startImage) {
		this.startImage = startImage;
	}
	public String getStartIcon() {
		return startIcon;
	}
	public void setStartIcon(String startIcon) {
		this.startIcon = startIcon;
	}
	public String getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	public String getFloating() {
		return floating;
	}
	public void setFloating(String floating) {
		this.floating = floating;
	}
	public String getEventInfo() {
		return EventInfo;
	}
	public void setEventInfo(String eventInfo) {
		EventInfo = eventInfo;
	}
	/**
	 * Returns the AppDownUrl field despite the Info in its name. Nothing in this class assigns
	 * that field, so it reads null unless filled from outside.
	 */
	public String getAppDownInfo() {return AppDownUrl;}
	public int getRealName() {return realName;}
	public void setRealName(int realName) {this.realName = realName;}
	public int getTTRecharge() {return TTRecharge;}
	public void setTTRecharge(int TTRecharge) {this.TTRecharge = TTRecharge;}
	public String getWyyx() {
		return wyyx;
	}
	public void setWyyx(String wyyx) {
		this.wyyx = wyyx;
	}
	public String getKflb() {
		return kflb;
	}
	public void setKflb(String kflb) {
		this.kflb = kflb;
	}
	public String getXywz() {
		return xywz;
	}
	public void setXywz(String xywz) {
		this.xywz = xywz;
	}
	
	
	
}
