/*
 * Password-reset callbacks: a code result carrying an int time, then the reset result with a code
 * and user info.
 */
package com.evdeza.view;

import com.evdeza.bean.UserInfor;

public interface ForgetPwdView extends BaseView {

    void getCodeSuccss(int time);

    void resetPwdSuccess(int resultCode, UserInfor userInfor);

}
