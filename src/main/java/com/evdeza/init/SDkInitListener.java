package com.evdeza.init;

/**
 * 游戏初始化接口
 */
public interface SDkInitListener {
    /**
     * 初始化成功
     */
    public void initSuccess();

    /**
     * 登录成功
     *
     * @param UID      用户UID
     * @param username 用户名
     * @param phone    用户phone
     */
    public void LoginSuccess(String UID, String username, String phone);

    /**
     * 游戏退出
     */
    public void ExitGame();

}
