/*
 * Phone-check callbacks in two steps: the code is obtained, then the code check succeeds.
 */
package com.evdeza.view;

public interface CheckPhoneView extends BaseView {
    void getCodeSuccss();
    void checkCodeSuccess();
}
