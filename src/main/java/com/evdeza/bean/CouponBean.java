package com.evdeza.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The player's coupons; CouponId is what a recharge carries as PayInfor's CouponId.
 */
public class CouponBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Never set here, so it is null unless the reply filled it; check before iterating.
	 */
	private List<Coupon> coupons;

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public static class Coupon implements Serializable {
		private static final long serialVersionUID = 1L;

		private int CouponId;
		private String CouponName;
		//优惠金额
		private int Money;

		public int getCouponId() {
			return CouponId;
		}

		public int getMoney() {
			return Money;
		}
	}
}
