/*
 * Handles the reply to the user grant (login check) request and turns it into a GrantResponse for
 * the caller's listener. Code 1000 stores the data's "fcm" value as the anti status and starts an
 * access-token request. The result of that request reaches the listener later through
 * AccessTokenCallback. Code 2002 adds the real-name content. Code 2003 and any other code are
 * delivered at once, and unknown codes are also sent to the log report. An empty body or a parse
 * error is reported as failure code -1.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.helper.LogReportHelper;
import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserGrantListener implements OnLogHttpRequestListener {
    private final LoginModel model;
    /**
     * Package-private so that AccessTokenCallback can reach the caller's listener once the token
     * step ends.
     */
    final OnRequestListener listener;
    /**
     * Kept from the grant call so that code 1000 can request an access token for the same user,
     * type and user token.
     */
    private final String uid;
    private final String extra;
    private final String type;
    private final String userToken;

    UserGrantListener(LoginModel model, OnRequestListener listener, String uid, String extra, String type, String userToken) {
        this.model = model;
        this.listener = listener;
        this.uid = uid;
        this.extra = extra;
        this.type = type;
        this.userToken = userToken;
    }

    @Override
    public void onResponseSuccess(String requestUrl, Map<String, Object> headers, String response) throws Exception {
        LogUtils.i(model.logTag(), "login onResponseSuccess response:" + response);
        // A null or empty body counts as a server exception and gets the fixed code -1 with a
        // localized message.
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.loadFailure(-1, CommonMananger.getInstance().getContext().getString(R.string.hykb_common_server_exception));
            }
            return;
        }

        // A missing "data" object makes jsonData null on codes 1000 and 2002. The resulting
        // exception is caught below and reported as -1 with its message.
        try {
            JSONObject jsonObject = new JSONObject(response);
            GrantResponse grantResponse = new GrantResponse();
            grantResponse.setCode(jsonObject.optInt("code"));
            grantResponse.setMsg(jsonObject.optString("msg"));
            LogUtils.i(model.logTag(), "code:" + grantResponse.getCode() + ":" + grantResponse.getMsg());
            GrantData data = new GrantData();
            grantResponse.setData(data);
            JSONObject jsonData = jsonObject.optJSONObject("data");
            switch (grantResponse.getCode()) {
                case 1000:
                    // The anti status is set before the token request, so it is already in place
                    // when the listener finally hears of the grant.
                    CommonMananger.getInstance().setAntiStatus(jsonData.optInt("fcm"));
                    LogUtils.i(model.logTag(), "get access token");
                    // No listener call happens here. Delivery waits for the access-token result,
                    // which fills this same data object.
                    model.requestAccessToken(uid, type, userToken, new AccessTokenCallback(this, data, grantResponse));
                    break;
                case 2002:
                    data.setRealNameInfo(jsonData.optString("content"));
                    if (listener != null) {
                        listener.loadSuccess(grantResponse);
                    }
                    break;
                case 2003:
                    if (listener != null) {
                        listener.loadSuccess(grantResponse);
                    }
                    break;
                // Any other code, such as 0 when "code" is absent, still reaches the listener as a
                // success before it is reported.
                default:
                    if (listener != null) {
                        listener.loadSuccess(grantResponse);
                    }
                    // The report records the request URL, the returned code and message, and fixed
                    // action, business type and SDK version labels.
                    Map<String, Object> params = new HashMap<>();
                    params.put("requestUrl", requestUrl);
                    params.put("errorCode", grantResponse.getCode());
                    params.put("errorMsg", grantResponse.getMsg());
                    params.put("action", "用户校验");
                    params.put("bizType", "login");
                    params.put("sdkVersion", "1.2.0.0");
                    LogReportHelper.reportLog(params, LoginLogUtils.getCommonHeaders(), null);
                    break;
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.loadFailure(-1, e.getMessage());
            }
        }
    }

    @Override
    public void onResponseError(String requestUrl, Map<String, Object> headers, int code, String msg) {
        // Network-level errors skip parsing and pass their code and message straight to the
        // listener.
        LogUtils.i(model.logTag(), "login onResponseError code:" + code + ",msg:" + msg);
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}
