package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;

/**
 * Stand-in for the maker's common module: the stored session in SharedPreferences. The state is
 * "userId|type|token"; the first-login time is in seconds; the pay-download flag is written by
 * another module of the SDK.
 */
public class SharedDataUtil {
    private static final String FILE = "hykb_sdk_login";
    private static final String KEY_STATE = "user_state";
    private static final String KEY_NICK = "user_nick";
    private static final String KEY_FIRST_TIME = "login_first_time";
    private static final String KEY_PAY_DOWNLOAD = "pay_download";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(CommonMananger.getInstance().getContext());
    }

    public static String getUserState() {
        return prefs().getString(KEY_STATE, null);
    }

    public static void setUserState(String userId, String type, String token) {
        prefs().edit().putString(KEY_STATE, userId + "|" + type + "|" + token).apply();
    }

    public static String getUserId() {
        String state = getUserState();
        return TextUtils.isEmpty(state) ? "" : state.split("\\|")[0];
    }

    public static String getUserNick() {
        return prefs().getString(KEY_NICK, "");
    }

    public static void setUserNick(String nick) {
        prefs().edit().putString(KEY_NICK, nick).apply();
    }

    public static long getLoginFirstTime() {
        return prefs().getLong(KEY_FIRST_TIME, 0);
    }

    public static void setLoginFirstTime(long seconds) {
        prefs().edit().putLong(KEY_FIRST_TIME, seconds).apply();
    }

    public static boolean isPayDownload() {
        return prefs().getBoolean(KEY_PAY_DOWNLOAD, false);
    }

    /**
     * Forgets the stored session; the pay-download flag is not the session's and stays.
     */
    public static void clearCache() {
        clearCache(CommonMananger.getInstance().getContext());
    }

    public static void clearCache(Context context) {
        prefs(context).edit().remove(KEY_STATE).remove(KEY_NICK).remove(KEY_FIRST_TIME).apply();
    }
}
