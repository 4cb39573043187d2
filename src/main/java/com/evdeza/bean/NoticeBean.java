/*
 * Serializable description of a notice shown as a window or layer: text, size percentages,
 * background, one action button, and close behaviour. Most values are plain stored fields. The
 * width and height getters clamp their field and write the result back, and the full-screen field
 * has only a reader that tests for 1.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	//消息Id;
	private long ID;
	//消息标题;
	private String Title;
	//消息类型 1：窗口消息 2：层消息;
	private int msgType;
	//消息内容;
	private String Content;
	//消息的宽度百分比;
	private int msgWidth;
	//消息的高度百分比;
	private int msgHeight;
	//是否全屏，1 表示全屏;
	private int fullScreen;
	//消息背景颜色;
	private String backcolor;
	//按钮显示名;  为空不显示
	private String btnTitle;
	//按钮的事件类型 0：关闭; 1:导航至URL;
	private int btnAction;
	//当点击事件为导航至注册URL的时候，URL将被激活;
	private String btnUrl;
	//自定义的取消按钮标题;
	private String btnCancel;
	//显示关闭图标;
	private int xClose;
	//触摸关闭 0 不关闭 1 关闭;
	private int touchClose;
	//自动关闭功能，0 否 1 是;
	private int autoClose;
	//自动关闭的延时，单位为秒;
	private int delayeds;
	public void setId(long value){
		this.ID = value;
	}
	public long getId(){
		return this.ID;
	}
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		this.Content = content;
	}
	/**
	 * Reading the width also fixes it: 0 becomes 85, any other value below 10 (negatives included)
	 * becomes 10, and the result is stored back. Example: 5 returns 10 and 0 returns 85; there is
	 * no upper limit, so 150 stays 150.
	 */
	public int getMsgWidth() {
		if(this.msgWidth == 0)
			this.msgWidth = 85;	//如果为0给个默认值
		if(this.msgWidth < 10)
			this.msgWidth = 10;
		return this.msgWidth;
	}
	public void setMsgWidth(int msgWidth) {
		this.msgWidth = msgWidth;
	}
	/**
	 * Same rule as the width, with 60 as the default: 0 gives 60, 3 gives 10, and the clamped
	 * value replaces the stored one.
	 */
	public int getMsgHeight() {
		if(this.msgHeight == 0)
			this.msgHeight = 60;
		if(this.msgHeight < 10)
			this.msgHeight = 10;
		return this.msgHeight;
	}
	public void setMsgHeight(int msgHeight) {
		this.msgHeight = msgHeight;
	}
	/**
	 * Only the exact value 1 means full screen; any other number, including 2, reads as false.
	 */
	public boolean isFullScreen() {
		if(this.fullScreen == 1)
			return true;
		else
			return false;
	}
	public String getBackColor() {
		return backcolor;
	}
	public void setBackColor(String backcolor) {
		this.backcolor = backcolor;
	}
	public String getBtnTitle() {
		return btnTitle;
	}
	public void setBtnTitle(String btnTitle) {
		this.btnTitle = btnTitle;
	}
	
	public int getBtnAction() {
		return btnAction;
	}
	public void setBtnAction(int btnAction) {
		this.btnAction = btnAction;
	}
	public String getBtnUrl() {
		return btnUrl;
	}
	public void setBtnUrl(String btnUrl) {
		this.btnUrl = btnUrl;
	}
	public String getBtnCancel() {
		return btnCancel;
	}
	public void setBtnCancel(String btnCancel) {
		this.btnCancel = btnCancel;
	}
	public int getXClose() {
		return xClose;
	}
	public void setXClose(int xClose) {
		this.xClose = xClose;
	}
	public int getTouchClose() {
		return touchClose;
	}
	public void setTouchClose(int touchClose) {
		this.touchClose = touchClose;
	}
	public int getAutoClose() {
		return autoClose;
	}
	public void setAutoClose(int autoClose) {
		this.autoClose = autoClose;
	}
	public int getDelayeds() {
		return delayeds;
	}
	public void setDelayeds(int delayeds) {
		this.delayeds = delayeds;
	}
	

}
