/*
 * Serializable customer-service chat message, filled and read only through plain getters and
 * setters. The int codes for direction and kind are stored unchecked, so values outside the noted
 * codes pass through unchanged.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class MsgBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	//消息自增ID
	private int ID;
	//发送对象 0 来自客服 1 发送给客服
	private int SendType;
	//消息类型 0 文字  1 图片	 2 语音
	private int MsgType;
	//文字消息内容，或者图片资源地址 HTTP URL
	private String MsgText;
	//客服的姓名
	private String csName;
	//客服头像地址 HTTP URL
	private String csPortrait;
	//消息时间  timestamp
	private String msgTime;
	
	public int getID() {
		return ID;
	}
	public void setID(int _ID) {
		this.ID = _ID;
	}
	public int getSendType() {
		return SendType;
	}
	public void setSendType(int sendType) {
		this.SendType = sendType;
	}
	public int getMsgType() {
		return MsgType;
	}
	public void setMsgType(int msgType) {
		this.MsgType = msgType;
	}
	public String getMsgText() {
		return MsgText;
	}
	public void setMsgText(String msgText) {
		this.MsgText = msgText;
	}
	public String getCsName() {
		return csName;
	}
	public void setCsName(String csName) {
		this.csName = csName;
	}
	public String getCsPortrait() {
		return csPortrait;
	}
	public void setCsPortrait(String csPortrait) {
		this.csPortrait = csPortrait;
	}
	/**
	 * The time is kept as a string, so any parsing or ordering by time happens wherever it is
	 * read.
	 */
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
}
