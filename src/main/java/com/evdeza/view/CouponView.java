package com.evdeza.view;

import com.evdeza.bean.CouponBean;

/**
 * The whole CouponBean is passed, not a list, despite the parameter name.
 */
public interface CouponView extends BaseView {

    void getCouponListSuccess(CouponBean list);

}
