/*
 * Serializable request for a password change carrying session id, mobile, old password and new
 * password, set in the constructor and exposed through getters and setters.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class SDK_ChangePwd implements Serializable {
	private static final long serialVersionUID = 1L;

	private String SessionId;
	private String Mobile;
	private String OldPass;
	private String NewPass;
	
	
	/**
	 * All four parameters are strings, so callers must keep the order sessionId, mobile, oldPass,
	 * newPass; the compiler will not catch two swapped passwords.
	 */
	public SDK_ChangePwd(String sessionId, String mobile, String oldPass,
			String newPass) {
		super();
		SessionId = sessionId;
		Mobile = mobile;
		OldPass = oldPass;
		NewPass = newPass;
	}
	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getOldPass() {
		return OldPass;
	}
	public void setOldPass(String oldPass) {
		OldPass = oldPass;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getNewPass() {
		return NewPass;
	}
	public void setNewPass(String newPass) {
		NewPass = newPass;
	}
	
}
