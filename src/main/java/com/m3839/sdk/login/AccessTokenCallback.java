/*
 * Finishes a login grant once the access-token request returns. It stores the token when one comes
 * back, then passes the original grant response to the grant listener's own listener.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.OnRequestListener;

class AccessTokenCallback implements OnRequestListener<AccessTokenResponse> {
    private final GrantData grantData;
    private final GrantResponse response;
    private final UserGrantListener grantListener;

    AccessTokenCallback(UserGrantListener grantListener, GrantData grantData, GrantResponse response) {
        this.grantListener = grantListener;
        this.grantData = grantData;
        this.response = response;
    }

    @Override
    public void loadSuccess(AccessTokenResponse response) {
        // Code 100 is the only code for which AccessTokenHttpListener fills in the token. With any
        // other code, the grant data keeps no token.
        if (response.getCode() == 100) {
            grantData.setAccessToken(response.getData().getAccessToken());
        }
        if (grantListener.listener != null) {
            grantListener.listener.loadSuccess(this.response);
        }
    }

    @Override
    public void loadFailure(int code, String msg) {
        // A token failure is not reported as an error here. The grant response is still delivered
        // through loadSuccess, with no access token set.
        if (grantListener.listener != null) {
            grantListener.listener.loadSuccess(response);
        }
    }
}
