package com.m3839.sdk.login.listener;

/**
 * anti listener
 */
public interface HykbAntiListener {

    /**
     * Called with the code and message of an anti-addiction event.
     */
    void onAnti(int code, String msg);
}
