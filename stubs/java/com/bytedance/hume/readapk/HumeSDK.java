/*
 * Stand-in for the Hume SDK that reads a channel written into the signed apk, since that SDK is
 * not served by any registry. This apk carries no such channel, so the answer is "".
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.i("AdStub", "HumeSDK.getChannel");
        return "";
    }
}
