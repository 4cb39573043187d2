/*
 * Receives the gift list and, after claiming one, the returned gift code, on top of the base view
 * callbacks.
 */
package com.evdeza.view;

import com.evdeza.bean.GiftCode;
import com.evdeza.bean.GiftList;

public interface GiftCenterView extends BaseView {

    void getGiftListSuccess(GiftList list);

    void receiveGiftSuccess(GiftCode bean);

}
