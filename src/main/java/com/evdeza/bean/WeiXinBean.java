package com.evdeza.bean;

import java.io.Serializable;

/**
 * The WeChat sign-in reply of sns/auth (errcode, errmsg) and sns/oauth2/refresh_token (the tokens).
 */
public class WeiXinBean implements Serializable {
	private static final long serialVersionUID = 1L;

	//0 表示成功
	private int errcode;
	/**
	 * Only errcode and openid have getters; the token fields are never read through this class.
	 */
	private String errmsg;
	private String access_token;
	private int expires_in;
	private String refresh_token;
	private String openid;
	private String scope;

	public int getErrcode() {
		return errcode;
	}

	public String getOpenid() {
		return openid;
	}
}
