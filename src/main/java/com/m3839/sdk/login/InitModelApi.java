/*
 * InitPresenter calls this single method; the response or the failure comes back through the
 * listener.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Requests game/init.
 */
public interface InitModelApi {

    void requestInit(OnRequestListener<InitResponse> requestListener);
}
