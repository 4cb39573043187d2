/*
 * Receives a page of messages with a flag saying whether more exist, and a send result carrying an
 * int code.
 */
package com.evdeza.view;

import com.evdeza.bean.MsgBean;

import java.util.List;

public interface CustomerServiceView extends BaseView {

    void getMsgListSuccess(boolean ismore,List<MsgBean> list);

    void  sendSuccess(int code);//成功

}
