/*
 * Callbacks shared by every screen view: a message, showing or hiding progress, and a bind-mobile
 * prompt.
 */
package com.evdeza.view;

public interface BaseView {

    void showMsg(String msg);

    void showProgress();

    void hideProgress();

    void showBindMobile();//show bind alert

}
