package com.evdeza.init;

/**
 * 游戏公告
 */
public interface NoticeListener {

    /**退出公告界面
     *如果需要对公告界面进行监听，需要实现此method
     */
    public void dismiss();
}
