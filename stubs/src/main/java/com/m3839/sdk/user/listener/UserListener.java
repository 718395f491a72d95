package com.m3839.sdk.user.listener;

/**
 * Stand-in for the maker's user-status module: the events of the status monitor.
 */
public interface UserListener {
    void onUserStatusError();

    void onGameExit();
}
