package com.m3839.sdk.common.util;

import android.os.SystemClock;

/**
 * Stand-in for the maker's common module: tells a second tap within half a second of the last.
 */
public class ConditionUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
