package com.m3839.sdk.anti.listener;

/**
 * Stand-in for the maker's anti-addiction module: the events of an anti session.
 */
public interface AntiListener {
    void onAntiExitGameListener();

    void onAntiCloseDialogListener();

    void onAntiSwitchLoginListener();
}
