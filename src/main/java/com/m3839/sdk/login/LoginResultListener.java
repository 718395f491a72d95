/*
 * onSuccess carries a code and a message, while a failure carries a CommonRespCodeBean instead.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * Result of LoginManager.login and loginWithToken.
 */
public interface LoginResultListener {

    void onSuccess(int code, String msg);

    void onFailure(CommonRespCodeBean result);
}
