/*
 * Turns the access-token HTTP reply into an AccessTokenResponse and hands it to the request
 * listener. On a parsed reply, the listener always gets a response object carrying data, whatever
 * the code; only code 100 with a "result" object adds the token. Transport errors are passed to
 * loadFailure with their code and message unchanged.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

class AccessTokenHttpListener implements OnHttpRequestListener {
    private final LoginModel model;
    private final OnRequestListener listener;

    AccessTokenHttpListener(LoginModel model, OnRequestListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResponseSuccess(String response) throws Exception {
        // The response carries the access token, so its body is not logged.
        LogUtils.i(model.logTag(), "accessToken onResponseSuccess");
        // A body that is not valid JSON throws out of this method before any listener call, so the
        // listener hears nothing.
        JSONObject jsonObject = new JSONObject(response);
        AccessTokenResponse getAccessTokenResponse = new AccessTokenResponse();
        // When "code" is missing, optInt gives 0, which falls to the default branch and leaves the
        // token unset.
        getAccessTokenResponse.setCode(jsonObject.optInt("code"));
        AccessTokenData data = new AccessTokenData();
        // Data is attached before the code check, so getData() is never null. AccessTokenCallback
        // relies on this when it reads the token.
        getAccessTokenResponse.setData(data);
        switch (getAccessTokenResponse.getCode()) {
            case 100:
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null) {
                    data.setAccessToken(result.optString("access_token"));
                }
                break;
            default:
                break;
        }
        if (this.listener != null) {
            this.listener.loadSuccess(getAccessTokenResponse);
        }
    }

    @Override
    public void onResponseError(int errorCode, String errorMsg) {
        LogUtils.i(model.logTag(), "accessToken onResponseError code:" + errorCode + ",msg:" + errorMsg);
        if (listener != null) {
            listener.loadFailure(errorCode, errorMsg);
        }
    }
}
