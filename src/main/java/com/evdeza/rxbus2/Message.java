/*
 * An int code chosen by the sender plus any payload object, set once in the constructor and
 * delivered by RxBus.send.
 */
package com.evdeza.rxbus2;

/**
 * 总线消息：code 区分消息种类，object 为携带的数据
 */
public class Message {
    private int code;
    private Object object;

    public Message(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
