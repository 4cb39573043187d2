package com.evdeza.bean;

import java.io.Serializable;

/**
 * The exit reply (not wrapped in Result): the server's exit notice, when it was asked for and
 * holds one.
 */
public class QuitBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	/**
	 * Null when no notice was asked for or there is none; SDKManager then goes straight to the
	 * confirm step.
	 */
	private NoticeBean notice;

	public NoticeBean getNotice() {
		return notice;
	}
}
