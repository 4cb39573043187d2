/*
 * Runtime-kept method marker that RxBus.register looks for; threadMode picks where the call runs,
 * and defaults to the sender's thread.
 */
package com.evdeza.rxbus2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记接收总线消息的方法：public void m(Message msg)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
