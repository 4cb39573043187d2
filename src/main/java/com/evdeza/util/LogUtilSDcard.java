/*
 * Debug logging controlled by three static flags, all off by default. isDebugModel sends messages
 * to logcat. isSaveDebugInfo appends lines from i(tag, front, json) and e(tag, msg) to a daily
 * text file. isSaveCrashInfo appends stack traces from e(tag, Throwable). Each file write starts
 * its own thread and goes through the synchronized write, so appends do not interleave, but their
 * order across threads is not fixed. Files are written to <external
 * storage>/EvdeZa/<yyyy-MM-dd>.txt.
 */
package com.evdeza.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LOG日志 常用方法
 */

public class LogUtilSDcard {

    /**
     * 当前日志状态
     */
    public static boolean isDebugModel = false;                                                     // is or not debug
    public static boolean isSaveDebugInfo = false;                                                  // debug info
    public static boolean isSaveCrashInfo = false;                                                  // crash info
    public static final String CACHE_DIR_NAME = "EvdeZa";

    /** 日志输出 */
    public static void v(String tag, String msg) {
        if (isDebugModel) Log.v(tag, "--> " + msg);
    }
    public static void d(String tag, String msg) {
        if (isDebugModel) Log.d(tag, "--> " + msg);
    }
    /**
     * Logcat gets pretty-printed JSON, with String.valueOf turning null into "null". The file line
     * joins front and the raw json with no separator.
     */
    public static void i(final String tag, final String front, final String json) {
        if (isDebugModel) Log.i(tag, "--> " + front + "\n" + jsonFormat(String.valueOf(json)));
        if (isSaveDebugInfo) {
            new Thread() {
                @Override
                public void run() {
                    write(time() + tag + " --> " + front + json + "\n");
                }
            }.start();
        }
    }
    public static void i(String tag, String msg) {
        if (isDebugModel) Log.i(tag, "--> " + msg);
    }
    public static void w(String tag, String msg) {
        if (isDebugModel) Log.w(tag, "--> " + msg);
    }

    public static void e(final String tag, final String msg) {
        // Logcat always uses the fixed tag "SDKLOG"; only the file line includes the caller's tag.
        if (isDebugModel) Log.e("SDKLOG", msg);
        if (isSaveDebugInfo) {
            new Thread() {
                @Override
                public void run() {
                    write(time() + tag + " --> " + msg + "\n");
                }
            }.start();
        }
    }
    public static void e(int step, final String tag, final String msg) {
        // Example: step 3, tag "A", msg "b" logs "3=A=b" under the tag SDKLOG.
        LogUtilSDcard.e("SDKLOG", step + "=" + tag + "=" + msg);
    }
    /**
     * Writes only to the file, never to logcat, and only when isSaveCrashInfo is set.
     */
    public static void e(final String tag, final Throwable throwable) {
        if (isSaveCrashInfo) {
            new Thread() {
                @Override
                public void run() {
                    write(time() + tag + " [CRASH] --> " + getStackTraceString(throwable) + "\n");
                }
            }.start();
        }
    }
    /**
     * 获取日志信息
     */
    public static String getStackTraceString(Throwable tr) {
        if(tr == null) {
            return "";
        }
        // If any cause in the chain is an UnknownHostException, the whole trace is replaced by an
        // empty string.
        Throwable t = tr;
        while (t != null) {
            if(t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
    /**
     * time
     * @return [yyyy-MM-dd HH:mm:ss] 
     */
    private static String time() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // the writer threads call this at the same time.
        return "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + "] ";
    }
    private static String date() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }
    /**
     * 写入文件
     */
    public static synchronized void write(String text) {
        // Opens the file in append mode; try-with-resources closes it, and an IOException is
        // printed and dropped.
        try (FileWriter fileWriter = new FileWriter(getFile(), true)) {
            fileWriter.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 建立文件
     * @return 文件存入路径
     */
    public static String getFile() {
        String state = Environment.getExternalStorageState();
        File dir = null;
        // When external storage is not mounted dir stays null, and the path becomes
        // "null/EvdeZa".
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        }
        File f = new File(dir +File.separator+ CACHE_DIR_NAME);
        // mkdir creates only this one level, and its result is not checked.
        if(!f.exists())
            f.mkdir();
        // One file per calendar day, named from date().
        f = new File(f +File.separator+ date() + ".txt");
        return f.toString();
    }
    /**
     * 统一JSON格式
     * @param jsonStr
     * @return json string
     */
    private static final int JSON_INDENT = 2;
    /**
     * Indents objects and arrays by JSON_INDENT spaces. Text that starts with a bracket but fails
     * to parse is returned unchanged, because the exception is swallowed.
     */
    private static String jsonFormat(String jsonStr) {
        try {
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                jsonStr = jsonObject.toString(JSON_INDENT);
            } else if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                jsonStr = jsonArray.toString(JSON_INDENT);
            }
        } catch (JSONException e) {
        }
        return jsonStr;
    }
}
