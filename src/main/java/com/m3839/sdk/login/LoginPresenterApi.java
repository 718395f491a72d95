/*
 * requestLogin starts from known user fields. The other two methods take the authorizing app's
 * Intent and the web page's result text.
 */
package com.m3839.sdk.login;

import android.content.Intent;

/**
 * The login presenter as LoginManager and the model see it.
 */
public interface LoginPresenterApi {

    void requestLogin(String userId, String nick, String type, String token);

    void onLoginActivityResult(int requestCode, int resultCode, Intent data);

    void onLoginWebResult(String data, int resultCode, String msg);
}
