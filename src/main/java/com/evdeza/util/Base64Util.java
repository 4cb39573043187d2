/*
 * Converts strings to and from Base64 over their UTF-8 bytes, returning "" for null input.
 */
package com.evdeza.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    /**
     * 编码
     */
    public static String getBase64(String key){
        String result = "";
        if (key != null) {
            try {
                // NO_WRAP keeps the output on one line, so the result can be stored or sent
                // without embedded line breaks.
                result= new String(Base64.encode(key.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getFromBase64(String key){
        String result = "";
        if (key != null) {
            try {
                // Input is expected as NO_WRAP-style Base64 of UTF-8 text; only
                // UnsupportedEncodingException is caught here.
                result = new String(Base64.decode(key, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
