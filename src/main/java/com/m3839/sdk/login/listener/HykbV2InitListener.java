/*
 * Callbacks telling whether init succeeded, or failed with a code and message.
 */
package com.m3839.sdk.login.listener;

/**
 * init listener
 */
public interface HykbV2InitListener {
    void onSucceed();
    void onFailed(int code, String msg);
}
