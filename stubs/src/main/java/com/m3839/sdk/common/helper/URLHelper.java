package com.m3839.sdk.common.helper;

/**
 * Stand-in for the maker's common module: the login page's address, from the system property
 * hykb.login.h5.
 */
public class URLHelper {
    private static final URLHelper HELPER = new URLHelper();

    public static URLHelper getHelper() {
        return HELPER;
    }

    public String loginH5() {
        return System.getProperty("hykb.login.h5");
    }
}
