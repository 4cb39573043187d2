/*
 * Collects device, system, screen and game details for an initialization request. It has only the
 * default constructor, so it is filled field by field through setters, and any field never set
 * stays null. Every field is a String, including screen width, height, dpi and both version codes.
 * Numbers are therefore kept as text with no parsing or range check, and callers that need them as
 * numbers must convert them.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class SDK_InitData implements Serializable{
	
	/**
	 * Keeping this value fixed lets instances serialized earlier still read back after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Read and written only through getAndroidId and setAndroidId, whose names differ from the
	 * field name, so a search by field name misses them.
	 */
	private String andid;//安卓10之后读取到的唯一标识
	/**
	 * Reached only through getLffId and setLffId, whose capitalization differs from the field
	 * name.
	 */
	private String lffid;
	private String SessionId;//session_id  登录成功之后才有的
	private String AppId;//appid 代码的appid
	private String channelId;//渠道id  默认为空
	private String Imei1;//手机IMEI1
	private String Imei2;//手机IMEI2
	private String Imsi1;//sim卡IMSI1
	private String Imsi2;//sim卡IMSI2
	private String Mac;//wifi limit的mac地址
	private String sdkVersion;//游戏登录接口的sdk版本号
	private String androidVersion;//安卓系统的版本号
	private String androidVersionCode;//安卓系统的版本号code
	/**
	 * Kept as text: "1080" stays the string "1080", and nothing here checks that it holds digits.
	 */
	private String screenWidth;//手机屏幕的宽
	private String screenHeight;//手机屏幕的高
	private String screenDpi;//手机屏幕的dpi
	private String mobileBrand;//手机品牌/生产商
	private String mobileModel;//手机型号
	private String gameVersion;//游戏的版本
	private String gameVersionCode;//游戏的版本code
	/**
	 * Held as a String here, while SDK_HeartBeat holds its network value as an int, so a value
	 * copied between the two needs converting. Reached through getNetWork and setNetWork, with a
	 * capital W.
	 */
	private String network;//执行接口时的网路环境
	private String installApp;//手机安装的包名
	private String boxInfo;//手机加密盒信息
	private String LoginInfo; //游戏登录所需要的参数字段内容
	private String packageName; //归属包名
	
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getImei1() {
		return Imei1;
	}
	public void setImei1(String imei1) {
		Imei1 = imei1;
	}
	public String getImei2() {
		return Imei2;
	}
	public void setImei2(String imei2) {
		Imei2 = imei2;
	}
	public String getImsi1() {
		return Imsi1;
	}
	public void setImsi1(String imsi1) {
		Imsi1 = imsi1;
	}
	public String getImsi2() {
		return Imsi2;
	}
	public void setImsi2(String imsi2) {
		Imsi2 = imsi2;
	}
	public String getMac() {
		return Mac;
	}
	public void setMac(String mac) {
		Mac = mac;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public String getAndroidVersion() {
		return androidVersion;
	}
	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}
	public String getAndroidVersionCode() {
		return androidVersionCode;
	}
	public void setAndroidVersionCode(String androidVersionCode) {
		this.androidVersionCode = androidVersionCode;
	}
	public String getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}
	public String getScreenHeight() {
		return screenHeight;
	}
	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}
	public String getScreenDpi() {
		return screenDpi;
	}
	public void setScreenDpi(String screenDpi) {
		this.screenDpi = screenDpi;
	}
	public String getMobileBrand() {
		return mobileBrand;
	}
	public void setMobileBrand(String mobileBrand) {
		this.mobileBrand = mobileBrand;
	}
	public String getMobileModel() {
		return mobileModel;
	}
	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}
	public String getInstallApp() {
		return installApp;
	}
	public void setInstallApp(String installApp) {
		this.installApp = installApp;
	}
	public String getBoxInfo() {
		return boxInfo;
	}
	public void setBoxInfo(String boxInfo) {
		this.boxInfo = boxInfo;
	}
	public String getLoginInfo() {
		return LoginInfo;
	}
	public void setLoginInfo(String loginInfo) {
		LoginInfo = loginInfo;
	}
	
	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getGameVersion() {
		return gameVersion;
	}
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	public String getGameVersionCode() {
		return gameVersionCode;
	}
	public void setGameVersionCode(String gameVersionCode) {
		this.gameVersionCode = gameVersionCode;
	}
	public String getNetWork() {
		return network;
	}
	public void setNetWork(String network) {
		this.network = network;
	}
	public String getLffId() {
		return lffid;
	}
	public void setLffId(String lffId) {
		this.lffid = lffId;
	}
	public String getAndroidId() {
		return andid;
	}
	public void setAndroidId(String androidId) {
		this.andid = androidId;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
}
