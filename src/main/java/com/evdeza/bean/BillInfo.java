/*
 * Mutable record of one payment outcome: payment type, product name and count, game order number,
 * channel, success flag, currency and amount. The setters and getters store and return values with
 * no checks or conversion, so amount is the int it was given and its unit follows currency.
 */
package com.evdeza.bean;

/**
 * No constructor is declared, so a new instance has null strings, zero num and amount, and success
 * false until the setters run.
 */
public class BillInfo {
	// 支付方式
	private String type;
	// 商品名称
	private String name;
	// 游戏订单号
	private String cpid;
	// 商品数量
	private int num;
	// 充值渠道
	private String channel;
	// 支付结果
	private boolean success;
	// 货币类型USD、RMB
	private String currency;
	// 支付金额，$／￥
	private int amount;
	
	public String getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public String getCpid() {
		return cpid;
	}
	
	public int getNum() {
		return num;
	}
	
	public String getChannel() {
		return channel;
	}
	public boolean isSuccess() {
		return success;
	}
	public String getCurrency() {
		return currency;
	}
	public int getAmount() {
		return amount;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCpid(String cpid) {
		this.cpid = cpid;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	
}
