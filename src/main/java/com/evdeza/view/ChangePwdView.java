/*
 * Adds one callback, on top of the base view ones, for a successful password change.
 */
package com.evdeza.view;

public interface ChangePwdView extends BaseView {
    void changeSuccess();
}
