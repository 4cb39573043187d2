/*
 * Serializable request for rebinding a phone: session id, old mobile, new mobile and IDCode, all
 * supplied to the constructor and exposed through getters and setters.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class SDK_BindPhone implements Serializable {
	private static final long serialVersionUID = 1L;

 	private String SessionId;
 	private String OldMobile;
 	private String NewMobile;
 	private String IDCode;
	
	/**
	 * Parameter order is sessionId, oldMobile, newMobile, iDCode. Swapping the two mobile
	 * arguments still compiles, since all four are strings, and stores each number in the other's
	 * field.
	 */
	public SDK_BindPhone(String sessionId, String oldMobile, String newMobile,
			String iDCode) {
		super();
		SessionId = sessionId;
		OldMobile = oldMobile;
		NewMobile = newMobile;
		IDCode = iDCode;
	}

	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getOldMobile() {
		return OldMobile;
	}
	public void setOldMobile(String oldMobile) {
		OldMobile = oldMobile;
	}
	public String getNewMobile() {
		return NewMobile;
	}
	public void setNewMobile(String newMobile) {
		NewMobile = newMobile;
	}
	public String getIDCode() {
		return IDCode;
	}
	public void setIDCode(String iDCode) {
		IDCode = iDCode;
	}
	
}
