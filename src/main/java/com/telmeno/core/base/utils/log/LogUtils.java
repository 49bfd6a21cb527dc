/*
 * Routes debug, info, verbose, warning and error messages to Android logcat, but only after
 * setDebug(true) and only for tags that LogManagement does not disable. Each method checks the
 * caller's raw tag against that filter first and then prefixes it through buildTag, so the filter
 * sees the tag without the prefix. logd, logi and logv split messages longer than
 * MAX_LOG_CHAR_COUNT into several logcat entries, while logw, loge and the Throwable variant of
 * logd send the message in one call. logi and loge can also append the full line to a log file in
 * the background.
 */
package com.telmeno.core.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.log.LogManagement;
import com.telmeno.core.base.utils.FileUtil;

/**
 * 所有log都需要走这之中
 */
public class LogUtils {
    /**
     * Chunk size for the splitting loops: a 9000-character message is logged as 4000, then 4000,
     * then the remaining 1000 characters, while a message of exactly 4000 characters goes out as
     * one entry.
     */
    public static final int MAX_LOG_CHAR_COUNT = 4000;
    /**
     * Off by default, so every method returns without logging until setDebug(true) is called.
     */
    private static boolean debugEnabled = false;

    /**
     * A null or empty tag becomes a fixed debugging tag; any other tag gets the prefix and an
     * underscore unless it already starts with the prefix, so a tag is never prefixed twice.
     */
    private static String  buildTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "xmscenesdk_DEBUGGING";
        } else {
            if (!tag.startsWith("xmscenesdk")) {
                tag = "xmscenesdk" + "_" + tag;
            }
        }
        return tag;
    }

    private static boolean isLogAllowed(String tag) {
        if (debugEnabled) {
            return !LogManagement.getInstance().isDisabled(tag);
        }
        return false;
    }

    public static boolean isLogEnable(){
        return debugEnabled;
    }

    public static void logd(String tag, String msg) {
        if (!isLogAllowed(tag)) {
            return;
        }
        tag = buildTag(tag);
        if (msg == null) {
            return;
        }
        if (msg.length() > MAX_LOG_CHAR_COUNT) {
            while (msg.length() > MAX_LOG_CHAR_COUNT) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                Log.d(tag, logContent);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
            }
        }
        Log.d(tag, msg);
    }

    public static void loge(String tag, Throwable e) {
        if (!isLogAllowed(tag)) {
            return;
        }
        // A Throwable without a message is printed as a stack trace instead of being logged under
        // the tag; otherwise only its message text is passed on to loge, without the trace.
        String errorText = e.getMessage();
        if (errorText == null) {
            e.printStackTrace();
            return;
        }
        loge(tag, errorText);
    }

    public static void logi(String tag, String msg, boolean toDisk) {
        if (!isLogAllowed(tag)) {
            return;
        }
        tag = buildTag(tag);
        if (msg == null) {
            return;
        }
        // Keeps the unsplit text so the disk copy stays one line even when logcat receives several
        // chunks.
        String wholeMsg = msg;
        if (msg.length() > MAX_LOG_CHAR_COUNT) {
            while (msg.length() > MAX_LOG_CHAR_COUNT) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                Log.i(tag, logContent);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
            }
        }
        Log.i(tag, msg);

        if (toDisk) {
            // The file line is "I/" plus the prefixed tag, a colon, the whole message and CRLF,
            // the same shape loge writes with "E/".
            FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE,
                    "I/" + tag + ":" + wholeMsg + "\r\n");
        }
    }

    public static void logv(String tag, String msg) {
        if (!isLogAllowed(tag)) {
            return;
        }
        tag = buildTag(tag);
        if (msg == null) {
            return;
        }
        if (msg.length() > MAX_LOG_CHAR_COUNT) {
            while (msg.length() > MAX_LOG_CHAR_COUNT) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                Log.v(tag, logContent);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
            }
        }
        Log.v(tag, msg);
    }

    public static void logw(String tag, String msg) {
        if (!isLogAllowed(tag)) {
            return;
        }
        tag = buildTag(tag);
        if (msg == null) {
            return;
        }
        Log.w(tag, msg);
    }


    /**
     * Each call returns a new WriteLogger; a null or empty name falls back to the default file
     * chosen in WriteLogger.
     */
    public static WriteLogger saveLocal(@Nullable String fileName) {
        return new WriteLogger(fileName);
    }

    public static void setDebug(boolean flag) {
        debugEnabled = flag;
    }

    public static void loge(String tag, String msg) {
        loge(tag, msg, false);
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, false);
    }

    public static void loge(String tag, String msg, boolean toDisk) {
        if (!isLogAllowed(tag)) {
            return;
        }
        tag = buildTag(tag);
        if (msg == null) {
            return;
        }
        Log.e(tag, msg);
        if (toDisk) {
            FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE,
                    "E/" + tag + ":" + msg + "\r\n");
        }
    }

    public static void logd(String tag, String msg, Throwable t) {
        if (!isLogAllowed(tag)) {
            return;
        }
        tag = buildTag(tag);
        if (msg == null) {
            return;
        }
        Log.d(tag, msg, t);
    }


}
