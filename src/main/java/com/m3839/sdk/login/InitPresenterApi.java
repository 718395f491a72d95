/*
 * InitPresenter implements this; results go to its InitView, not to a return value.
 */
package com.m3839.sdk.login;

/**
 * Loads the game's init info.
 */
public interface InitPresenterApi {

    void loadInitInfo();
}
