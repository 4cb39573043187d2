/*
 * Holds account state after login or registration: user name, player id, a sign and timestamp
 * pair, user type, password score level, and vip, mobile-binding and first-registration flags.
 * Fields are filled through setters. Unset booleans read false and unset ints read 0.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class UserInfor implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private boolean bindMobile;
	/**
	 * Exposed as isFirstRegist and setFirstRegist rather than under the field's own name.
	 */
	private boolean isRegist;
	private String UserName;//用户名字
	private String PlayerId;//玩家id唯一标识
	private String sign;//防串改标识
	private String timestamp;//时间戳
	/**
	 * An instance whose type was never set reads 0, the first listed value, so unset and
	 * explicitly ordinary users look the same.
	 */
	private int UserType;//用户类型，0是普通用户，1是游客绑定用户，2是普通用户绑定游客，3是手机绑定
	/**
	 * Has a getter but no setter here, so it reads 0 unless filled from outside this class, for
	 * example by deserialization.
	 */
	private int scoreLevel;//密码安全强度等级 1低 2中 3高
	private boolean isVip;//是否vip认证

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
	
	public String getPlayerId() {
		return PlayerId;
	}
	
	public void setPlayerId(String playerId) {
		PlayerId = playerId;
	}
	
	public String getSign() {
		return sign;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}
	
	public boolean isBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(boolean bindMobile) {
		this.bindMobile = bindMobile;
	}

	public boolean isFirstRegist() {
		return isRegist;
	}
	
	public void setFirstRegist(boolean isRegist) {
		this.isRegist = isRegist;
	}

	public int getScoreLevel() {
		return scoreLevel;
	}
	
}
