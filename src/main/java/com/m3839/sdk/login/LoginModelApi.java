/*
 * LoginModel implements this. The listener is typed for GrantResponse, although the implementation
 * goes on to fetch the access token.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Grants the user on the server, then fetches the access token.
 */
public interface LoginModelApi {

    void grantUser(String openid, String extra, String platform, String userToken,
                   OnRequestListener<GrantResponse> listener);
}
