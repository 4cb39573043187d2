/*
 * Receives the coupon list result as one CouponBean, alongside the base view callbacks.
 */
package com.evdeza.view;

import com.evdeza.bean.CouponBean;

public interface CouponView extends BaseView {

    void getCouponListSuccess(CouponBean couponBean);

}
