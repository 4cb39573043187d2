/*
 * Names three thread modes: current thread, main thread, or new thread.
 */
package com.evdeza.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD,

    MAIN,

    NEW_THREAD,
}
