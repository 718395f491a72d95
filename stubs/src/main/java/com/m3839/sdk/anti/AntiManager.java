package com.m3839.sdk.anti;

import android.app.Activity;

import com.m3839.sdk.anti.listener.AntiListener;

/**
 * Stand-in for the maker's anti-addiction module, a server-driven service: it keeps the activity
 * and listener of the running session; its events come from whoever plays the service.
 */
public class AntiManager {
    private static final AntiManager INSTANCE = new AntiManager();

    public Activity activity;
    public AntiListener listener;

    public static AntiManager getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, AntiListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void stopAnti() {
        activity = null;
        listener = null;
    }

    public void resetAntiToken() {
        // The stand-in asks no server for an anti token, so it holds none to reset.
    }

    public void release() {
        stopAnti();
    }
}
