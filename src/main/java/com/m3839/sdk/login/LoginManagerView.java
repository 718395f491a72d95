package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * Callbacks the login presenter uses to report: success with the grant response, failure with code
 * and message, and two limit cases that carry ready-to-show text plus left and right button labels
 * and action codes.
 */
public interface LoginManagerView extends IBaseView {

    /**
     * 登录成功回调
     */
    void onLoginSuccess(GrantResponse data);

    /**
     * 登录失败回调
     */
    void onLoginFailure(int code, String msg);

    /**
     * 服务端登录限制(可直接显示文案)
     */
    void onLoginLimitedByServer(String infoTips, String leftText, int leftAction,
                                String rightText, int rightAction);

    /**
     * 登录限制(可直接显示文案)
     */
    void onLoginLimited(String infoTips, String leftText, int leftAction,
                        String rightText, int rightAction);

}
