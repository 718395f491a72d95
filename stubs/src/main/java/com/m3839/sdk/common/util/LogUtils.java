package com.m3839.sdk.common.util;

import android.util.Log;

/**
 * Stand-in for the maker's common module: android.util.Log, info lines only in debug mode.
 */
public class LogUtils {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void clearExpired() {
        // This replacement writes no log files, so there is nothing to expire.
    }
}
