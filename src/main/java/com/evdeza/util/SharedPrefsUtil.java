/*
 * Thin typed wrappers over private-mode SharedPreferences files, where each call names the file
 * and the key. Every put opens an editor, writes one key and commits synchronously on the calling
 * thread. The reads return the given default when a key is absent, and getLoginUser assembles a
 * LoginUser from the "user_info" file.
 */
package com.evdeza.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdeza.bean.LoginUser;

/**
 * SharedPreferences的工具类
 */
public class SharedPrefsUtil {

    //存入数据
    public static void putValue(Context context, String prefsName,String key, int value) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        editor.putInt(key, value);
        // commit writes to disk before returning; its boolean result is ignored here.
        editor.commit();
    }

    public static void putValue(Context context, String prefsName,String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putValue(Context context, String prefsName,String key, String value) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        editor.putString(key, value);
        editor.commit();
    }

    public static void putValue(Context context, String prefsName,String key, float value) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putValue(Context context,String prefsName, String key, long value){
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        editor.putLong(key, value);
        editor.commit();
    }

    //获取数据
    public static int getValue(Context context, String prefsName,String key, int defaultValue) {
        // Reading a key stored under another type throws ClassCastException rather than returning
        // the default.
        return getSharedPreferences(context, prefsName).getInt(key, defaultValue);
    }

    public static boolean getValue(Context context, String prefsName,String key, boolean defaultValue) {
        return getSharedPreferences(context, prefsName).getBoolean(key, defaultValue);
    }

    public static boolean haveValue(Context context, String prefsName,String key) {
        // Use this to tell a stored value apart from a default that happens to match it.
        return getSharedPreferences(context,prefsName).contains(key);
    }


    public static String getValue(Context context, String prefsName,String key, String defaultValue) {
        return getSharedPreferences(context, prefsName).getString(key, defaultValue);
    }

    public static LoginUser getLoginUser(Context context) {
        SharedPreferences shar = getSharedPreferences(context, "user_info");
        int type = shar.getInt("UserType", 0);
        // Any UserType other than 1, including a missing key (default 0), yields null.
        if (type != 1)
            return null;
        String name = shar.getString("LoginName", "");
        String pwd = shar.getString("UserPass", "");
        // Missing name or password become empty strings; the timestamp records when this read
        // happened, not when login occurred.
        return new LoginUser(name, pwd, System.currentTimeMillis());
    }

    public static float getValue(Context context, String prefsName,String key, float defaultValue) {
        return getSharedPreferences(context, prefsName).getFloat(key, defaultValue);
    }

    public static long getValue(Context context, String prefsName,String key, long defaultValue) {
        return getSharedPreferences(context, prefsName).getLong(key, defaultValue);
    }


    //私有的
    private static SharedPreferences.Editor getEditor(Context context, String prefsName) {
        return getSharedPreferences(context, prefsName)
                .edit();
    }

    private static SharedPreferences getSharedPreferences(Context context, String prefsName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
