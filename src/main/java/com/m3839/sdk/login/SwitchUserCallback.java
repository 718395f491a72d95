/*
 * Login listener for account switching: it reports the result to the init listener through
 * onSwitchUser, and on success it resets the anti token and reruns HykbLogin's anti and user
 * status checks for the stored activity.
 */
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.login.listener.HykbInitListener;

/**
 * 切换账号回调
 */
public class SwitchUserCallback implements LoginResultListener {

    public final HykbInitListener initListener;
    public final Activity activity;

    public SwitchUserCallback(LoginManager loginManager, HykbInitListener initListener, Activity activity) {
        this.initListener = initListener;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg) {
        //切换游戏账号成功
        if (initListener != null) {
            // On success the user passed is whatever HykbLogin.getUser returns after the new
            // login.
            initListener.onSwitchUser(true, code, HykbLogin.getUser());
        }
        // 重置token
        AntiManager.getInstance().resetAntiToken();

        // Runs after the anti token reset, so both checks follow the switched login.
        HykbLogin.checkAnti(activity);
        HykbLogin.userStatusCheck(activity);
    }

    @Override
    public void onFailure(CommonRespCodeBean result) {
        //切换游戏账号失败
        if (initListener != null) {
            // Failure passes false, the bean's code and no user.
            initListener.onSwitchUser(false, result.getCode(), null);
        }
    }
}
