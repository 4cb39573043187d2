package com.evdeza.bean;

import java.io.Serializable;

/**
 * The envelope of every server reply: code (above 0 is success), msg and the reply's bean.
 */
public class Result<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Above 0 is success. At 0 or below the text is in msg, and callers do not read obj.
	 */
	private int code;
	private String msg;
	private T obj;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getObj() {
		return obj;
	}
}
