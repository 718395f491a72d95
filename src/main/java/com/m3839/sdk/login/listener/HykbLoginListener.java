package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * login listener
 */
@Deprecated
public interface HykbLoginListener {

    /**
     * The user is null when the login failed.
     */
    void onLoginFinished(boolean isSucceed, int code, HykbUser user);
}
