/*
 * Deprecated callbacks for init success with the user, init failure, and the outcome of a user
 * switch.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * init listener
 */
@Deprecated
public interface HykbInitListener {

    void onInitSuccess(HykbUser user);

    void onInitError(int code, String msg);

    void onSwitchUser(boolean isSucceed, int errorCode, HykbUser user);
}
