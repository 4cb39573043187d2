/*
 * Serializable payment request: session, player, server area, game code, amount, screen mode,
 * money and coupon. All values are given to the constructor at once and can be changed later
 * through setters. Amount is a double and Money an int, both stored with no checks and no
 * conversion between them.
 */
package com.evdeza.bean;

import java.io.Serializable;

public class PayInfor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String SessionId;
	//游戏内玩家ID
	private String PlayerId;
	//区服ID
	private String AreaId;
	private String GameCode;
	private double Amount;
	//横竖屏方向
	private int ScreenMode;
	private int Money;
	//优惠券ID
	private int CouponId;

	/**
	 * There is no no-argument constructor, so every instance is built with all eight values in
	 * this parameter order.
	 */
	public PayInfor(String sessionId, String playerId, String areaId,
			String gameCode, double amount, int screenMode,
			int money, int couponId) {
		super();
		SessionId = sessionId;
		PlayerId = playerId;
		AreaId = areaId;
		GameCode = gameCode;
		Amount = amount;
		ScreenMode = screenMode;
		Money = money;
		CouponId = couponId;
	}	
	
	public int getMoney() {
		return Money;
	}

	public void setMoney(int money) {
		Money = money;
	}

	public int getCouponId() {
		return CouponId;
	}

	public void setCouponId(int couponId) {
		CouponId = couponId;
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
	public String getAreaId() {
		return AreaId;
	}
	public void setAreaId(String areaId) {
		AreaId = areaId;
	}
	public String getGameCode() {
		return GameCode;
	}
	public void setGameCode(String gameCode) {
		GameCode = gameCode;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
	}
	public int getScreenMode() {
		return ScreenMode;
	}
	public void setScreenMode(int screenMode) {
		ScreenMode = screenMode;
	}
	
}
