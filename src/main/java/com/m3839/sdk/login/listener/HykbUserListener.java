/*
 * Callbacks for login success with the user, login failure, and user switches.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * user listener
 */
public interface HykbUserListener {

    void onLoginSucceed(HykbUser user);

    void onLoginFailed(int code, String msg);

    void onSwitchUser(HykbUser user);
}
