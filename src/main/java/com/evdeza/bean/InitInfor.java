/*
 * Serializable bundle of what an initialization step hands back: session id, user, update, notice
 * and server details, plus a write flag. Each part is stored and returned as given. Java
 * serialization of this object succeeds only if every non-null nested bean is itself serializable.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class InitInfor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String SessionId;
	private UserInfor userInfo;
	private UpdateBean update;
	private NoticeBean notice;

	private ServerInfor serverInfo;
	/**
	 * Defaults to false until setWriteInfo is called; its accessors use the spelling WriteInfo.
	 */
	private boolean writeinfo;

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public UserInfor getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfor userInfo) {
		this.userInfo = userInfo;
	}

	public UpdateBean getUpdate() {
		return update;
	}

	public void setUpdate(UpdateBean update) {
		this.update = update;
	}

	public NoticeBean getNotice() {
		return notice;
	}

	public void setNotice(NoticeBean notice) {
		this.notice = notice;
	}

	public ServerInfor getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfor serverInfo) {
		this.serverInfo = serverInfo;
	}

	public boolean isWriteInfo() {
		return writeinfo;
	}

	public void setWriteInfo(boolean writeinfo) {
		this.writeinfo = writeinfo;
	}

}
