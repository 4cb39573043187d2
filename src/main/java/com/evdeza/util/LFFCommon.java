/*
 * Static helpers: case-insensitive regex checks with account and password patterns, a relative
 * "time ago" label in Chinese, and copying plain text to the system clipboard.
 */
package com.evdeza.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LFFCommon {
    /**
     * 4 to 20 letters, digits or underscores.
     */
    public static final String EXCODE_ACCOUNT = "^\\w{4,20}$";
    /**
     * 6 to 15 word characters or any of - . : / = @ * # |.
     */
    public static final String EXCODE_PASSWORD = "^[\\w\\-\\.\\:\\/\\=\\@\\*\\#\\|]{6,15}$";

    // 判断字符串是否符合规则（忽略大小写）
    public static boolean chkStr(String str, String reg){
        // Null is treated as empty. The patterns here are anchored with ^ and $, so find() must
        // match the whole string.
        if (str == null) str = "";
        Pattern pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
        Matcher matcherPos = pattern.matcher(str);
        return matcherPos.find();
    }

    /**
     * Zero or negative input returns null. Example: 90 000 ms ago gives 90000/60000 = "1分钟前". The
     * 2L keeps the 60-day limit (5 184 000 000 ms) from overflowing int. Older times fall back to
     * a yyyy-MM-dd date. A future time gives a negative number of seconds.
     */
    public static String getTimeString(long theTime) {
        if (theTime <= 0) return null;
        long space = System.currentTimeMillis() - theTime;
        if (space <= 60 * 1000) return space / 1000 + "秒前";
        if (space <= 60 * 60 * 1000) return space / 60000 + "分钟前";
        if (space <= 24 * 60 * 60 * 1000) return space / 3600000 + "小时前";
        if (space <= 2L * 30 * 24 * 60 * 60 * 1000) return space / 86400000 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(theTime));
    }

    public static void ClipboardText(Context context, String text) {
        // Null or empty text leaves the clipboard unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clipData);
    }

}
