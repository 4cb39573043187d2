/*
 * Registration callbacks: a code result carrying an int time, then a success callback with the new
 * user's info.
 */
package com.evdeza.view;

import com.evdeza.bean.UserInfor;

public interface RegisterView extends BaseView {

    void getCodeSuccess(int time);

    void regSuccess(UserInfor userInfor);
}
