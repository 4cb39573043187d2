/*
 * Carries an SMS verification-code request: a code type, the target mobile number, an old mobile
 * number and the session id, all set by one constructor.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class SDK_PhoneCode implements Serializable{

	private static final long serialVersionUID = 1L;

	private String SMSType;//验证码类型
	
	private String RCMobile;//手机号码
	
	private String OLDMobile;//旧手机号码
	
	private String SessionId;

	/**
	 * The parameters list OLDMobile before RCMobile, the reverse of the field order, so positional
	 * arguments must follow this signature, not the fields.
	 */
	public SDK_PhoneCode(String SMSType,String OLDMobile,String RCMobile,String SessionId){
		this.SMSType = SMSType;
		this.RCMobile = RCMobile;
		this.OLDMobile = OLDMobile;
		this.SessionId = SessionId;
	}

	public String getSMSType() {
		return SMSType;
	}

	public void setSMSType(String sMSType) {
		SMSType = sMSType;
	}

	public String getRCMobile() {
		return RCMobile;
	}

	public void setRCMobile(String rCMobile) {
		RCMobile = rCMobile;
	}

	public String getOLDMobile() {
		return OLDMobile;
	}

	public void setOLDMobile(String oLDMobile) {
		OLDMobile = oLDMobile;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	
}
