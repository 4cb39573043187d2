package com.evdeza.init;

/**
 * 退出游戏接口
 */
public interface SDkExitListener {
    /**
     * 调用SDk回调，退出游戏
     */
    public void ExitGame();
}
