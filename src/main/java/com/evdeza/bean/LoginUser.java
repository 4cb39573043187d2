/*
 * Serializable record of a saved login: user name, password and a time, with getLoginTime
 * formatting that time for display.
 */
package com.evdeza.bean;

import com.evdeza.util.LFFCommon;

import java.io.Serializable;

public class LoginUser implements Serializable{
	private static final long serialVersionUID = 1L;
	private String na;
	private String ps;
	private long tm;
	
	public LoginUser(String userName, String userPass, long time) {
		super();
		this.na = userName;
		this.ps = userPass;
		this.tm = time;
	}
	
	public String getUserName() {
		return na;
	}
	public void setUserName(String userName) {
		this.na = userName;
	}
	public String getUserPass() {
		return ps;
	}
	public void setUserPass(String userPass) {
		this.ps = userPass;
	}
	public long getTime() {
		return tm;
	}

	/**
	 * Returns " | " followed by the text LFFCommon.getTimeString gives for tm, or an empty string
	 * when that text is null.
	 */
	public String getLoginTime() {
		String timeStr = LFFCommon.getTimeString(this.tm);
		if(timeStr == null) {
			return "";
		} else {
			return " | " + timeStr;
		}
	}
	

	
}
