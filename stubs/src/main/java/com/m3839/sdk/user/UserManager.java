package com.m3839.sdk.user;

import android.app.Activity;

import com.m3839.sdk.user.listener.UserListener;

/**
 * Stand-in for the maker's user-status module, a server-driven service: it keeps the activity and
 * listener of the running status monitor; its events come from whoever plays the service.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public Activity activity;
    public UserListener listener;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, UserListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
