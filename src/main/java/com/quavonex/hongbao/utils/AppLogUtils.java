package com.quavonex.hongbao.utils;

import android.util.Log;

/**
 * The app's log. Debug lines show only while debugEnabled is set (initConfig sets it from
 * AppConfig.json's "debug"); info and error lines always show.
 */
public class AppLogUtils {
    /**
     * Off until initConfig sets it, so debug lines logged before then are dropped.
     */
    public static boolean debugEnabled = false;
    /** Tag of the HTTP client's request/response log. */
    public static String netLogTag = "XmNet";
    private static final String TAG = "XmGame";

    public static void debug(String msg) {
        // While this is false, debug lines never reach the system log at all.
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
