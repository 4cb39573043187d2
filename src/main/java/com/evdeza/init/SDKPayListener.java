package com.evdeza.init;

/**
 * 支付完成后，回调用此接口
 */
public interface SDKPayListener {

    /**
     * 支付成功后，游戏只实现此方法，处理接下来的逻辑
     */
    public void success(int amount);

    /**
     * 取消支付，游戏可以实现此方法，处理接下来的逻辑
     */
    public void exit();
}
