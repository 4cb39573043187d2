/*
 * Holds the data for account requests. Its three constructors each fill a different subset of
 * fields and leave the rest at their defaults: null for strings and false for isBind.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class SDK_Register implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String IDCode;//验证码
	private String SessionId;
	private String Mobile;//手机号码
	private String UserPass;//用户密码
	private String UserName;//用户名字
	/**
	 * Reached through isBindUser and setBindUser, not accessors named after the field. It stays
	 * false unless the six-argument constructor or setBindUser sets it.
	 */
	private boolean isBind;//游客模式下绑定用户
	
	public SDK_Register(String IDCode,String SessionId,String Mobile,String UserPass,String UserName,boolean isBind){
		this.IDCode = IDCode;
		this.SessionId = SessionId;
		this.Mobile = Mobile;
		this.UserPass = UserPass;
		this.UserName = UserName;
		this.isBind = isBind;
	}
	//注册和修改密码用
	public SDK_Register(String IDCode,String SessionId,String Mobile,String UserPass){
		// This constructor leaves UserName null and isBind false.
		this.IDCode = IDCode;
		this.SessionId = SessionId;
		this.Mobile = Mobile;
		this.UserPass = UserPass;
	}
	
	//普通登录
	public SDK_Register(String SessionId,String UserName,String UserPass){
		// This constructor leaves IDCode and Mobile null and isBind false. Its arguments run
		// SessionId, UserName, UserPass, so the password comes last here, as it does in the
		// four-argument form.
		this.SessionId = SessionId;
		this.UserName = UserName;
		this.UserPass = UserPass;
	}
	
	public String getIDCode() {
		return IDCode;
	}
	public void setIDCode(String iDCode) {
		IDCode = iDCode;
	}
	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getUserPass() {
		return UserPass;
	}
	public void setUserPass(String userPass) {
		UserPass = userPass;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public boolean isBindUser() {
		return isBind;
	}
	public void setBindUser(boolean isBind) {
		this.isBind = isBind;
	}
	
}
