/*
 * Serializable request for resetting a forgotten password: session id, mobile, IDCode and the new
 * password, held as strings set at construction.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class SDK_ForgetPwd implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String SessionId;
	private String Mobile;
	private String IDCode;
	private String NewPass;
	/**
	 * Order is sessionId, mobile, iDCode, newPass; a swap between any two goes unnoticed because
	 * every parameter is a string.
	 */
	public SDK_ForgetPwd(String sessionId, String mobile, String iDCode,
			String newPass) {
		super();
		SessionId = sessionId;
		Mobile = mobile;
		IDCode = iDCode;
		NewPass = newPass;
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
	public String getIDCode() {
		return IDCode;
	}
	public void setIDCode(String iDCode) {
		IDCode = iDCode;
	}
	public String getNewPass() {
		return NewPass;
	}
	public void setNewPass(String newPass) {
		NewPass = newPass;
	}
	
	
}
