/*
 * Extends the base view with a single callback that delivers the logged-in user's information.
 */
package com.evdeza.view;

import com.evdeza.bean.UserInfor;

public interface LoginView extends BaseView {

    void loginSuccess(UserInfor userInfor);
}
