/*
 * Writes info log lines under the fixed tag LFFSDK, joining the given tag, number and optional
 * message.
 */
package com.evdeza.init;

import android.util.Log;

public class SYSLog {

    public static void sys(String TAG,int ic)
    {
        Log.i("LFFSDK",TAG+"_"+ic);
    }

    public static void sys(String TAG,int ic,String msg)
    {
        Log.i("LFFSDK",TAG+"_"+ic+":"+msg);
    }

}
