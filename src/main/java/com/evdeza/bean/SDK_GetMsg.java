/*
 * Serializable request for fetching messages, holding a session id, a minimum message id and a
 * total, all kept as strings.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class SDK_GetMsg implements Serializable {
	private static final long serialVersionUID = 1L;

	private String SessionId;
	//消息最小ID
	private String  minId;
	private String total;
	
	/**
	 * minId and total are taken as strings, so no numeric format or range is checked here.
	 */
	public SDK_GetMsg(String sessionId, String minId, String total) {
		super();
		SessionId = sessionId;
		this.minId = minId;
		this.total = total;
	}
	
	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getMinId() {
		return minId;
	}
	public void setMinId(String minId) {
		this.minId = minId;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
