/*
 * Holds one heartbeat report: session, game and area identifiers, player and role details, a
 * foreground flag, a network code and an oaid value. Every field is set together through the
 * single constructor. The foreground flag goes in and comes out as a boolean but is stored as the
 * int 1 or 0. The constructor, setForeground and isForeground each do that conversion.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class SDK_HeartBeat implements Serializable{
	
	/**
	 * Keeping this value fixed lets instances serialized earlier still read back after compatible
	 * field changes; changing it makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int Source;
	private String SessionId;
	private String GameCode;
	private String AreaId;
	private String AreaName;
	private String PlayerId;
	private int RoleLevel;
	private String RoleNick;//游戏昵称
	private String TTstate;//头条状态信息
	/**
	 * Only the constructor and setForeground write this field, and both store exactly 1 or 0.
	 */
	private int Foreground;//1是前台，0是后台
	private int network;
	private String oaid;
	
	public SDK_HeartBeat(int Source,String SessionId,String GameCode,String AreaId,String AreaName,
			String PlayerId,int RoleLevel,String RoleNick,String TTstate,boolean Foreground,int network,String oaid){
		this.Source = Source;
		this.SessionId = SessionId;
		this.GameCode = GameCode;
		this.AreaId = AreaId;
		this.AreaName = AreaName;
		this.PlayerId = PlayerId;
		this.RoleLevel = RoleLevel;
		this.RoleNick = RoleNick;
		this.TTstate = TTstate;
		// Passing true stores 1, so a later isForeground call returns true; passing false stores
		// 0.
		this.Foreground = Foreground?1:0;
		this.network = network;
		this.oaid = oaid;
	}

	public int getSource() {
		return Source;
	}

	public void setSource(int source) {
		Source = source;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public String getGameCode() {
		return GameCode;
	}

	public void setGameCode(String gameCode) {
		GameCode = gameCode;
	}

	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String areaId) {
		AreaId = areaId;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getPlayerId() {
		return PlayerId;
	}

	public void setPlayerId(String playerId) {
		PlayerId = playerId;
	}

	public int getRoleLevel() {
		return RoleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		RoleLevel = roleLevel;
	}

	public String getRoleNick() {
		return RoleNick;
	}

	public void setRoleNick(String roleNick) {
		RoleNick = roleNick;
	}

	public String getTTState() {
		return TTstate;
	}

	public boolean isForeground() {
		// Any stored value other than 1 reads as false.
		return Foreground==1?true:false;
	}

	public void setForeground(boolean foreground) {
		Foreground = foreground?1:0;
	}

	 
	
}
