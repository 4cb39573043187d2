/*
 * Groups the parts of a message-send request: session, player, message text and type, area id and
 * send type. The constructor sets all of them, and setters can change each one afterwards. Unlike
 * the other beans in this package it does not implement Serializable. Passing it to
 * ObjectOutputStream therefore throws NotSerializableException.
 */
package com.evdeza.bean;

public class SDK_SendMsg {
	
	private String SessionId;
	private String PlayerId;
	private String MsgText;
	/**
	 * Plain int with no range check; whatever the caller passes is kept, including zero or
	 * negative values.
	 */
	private int MsgType;
	private String AreaId;
	private int SendType;
	
	public SDK_SendMsg(String SessionId,String PlayerId,String MsgText,int MsgType,String AreaId,int SendType){
		this.SessionId = SessionId;
		this.PlayerId = PlayerId;
		this.MsgText = MsgText;
		this.MsgType = MsgType;
		this.AreaId = AreaId;
		this.SendType = SendType;
	}
	
	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getPlayerId() {
		return PlayerId;
	}
	public void setPlayerId(String playerId) {
		PlayerId = playerId;
	}
	public String getMsgText() {
		return MsgText;
	}
	public void setMsgText(String msgText) {
		MsgText = msgText;
	}
	public int getMsgType() {
		return MsgType;
	}
	public void setMsgType(int msgType) {
		MsgType = msgType;
	}
	public String getAreaId() {
		return AreaId;
	}
	public void setAreaId(String areaId) {
		AreaId = areaId;
	}
	public int getSendType() {
		return SendType;
	}
	public void setSendType(int sendType) {
		SendType = sendType;
	}
	
}
