/*
 * Stand-in for the AppLog SDK's OAID callback, since that SDK is not served by any registry.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
