/*
 * Phone-binding callbacks: a code result carrying an int time, then a success message once binding
 * completes.
 */
package com.evdeza.view;

public interface BindPhoneView extends BaseView {
    void getCodeSuccss(int time);
    void bindSuccess(String msg);
}
