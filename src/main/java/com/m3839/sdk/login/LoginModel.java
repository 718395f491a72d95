/*
 * Builds and sends both login requests. grantUser POSTs to the SDK host's user/grant with gameId,
 * time and sign in the body, and it carries openid, platform and user token in a Base64 KBU
 * header. The answer goes to a UserGrantListener, which holds enough to call requestAccessToken.
 * requestAccessToken POSTs a JSON body to devsdk.php on the other host and routes the result
 * through AccessTokenHttpListener to the listener passed down. logTag lets those listeners use
 * this model's TAG.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-step login: user/grant first, then, only on grant code 1000, an access-token request to a
 * second host.
 */
public class LoginModel extends AbstractModel<LoginPresenterApi> implements LoginModelApi{

    public LoginModel(LoginPresenterApi presenter) {
        super(presenter);
    }

    /**
     * Gives the request listeners of this package access to the protected log tag.
     */
    String logTag() {
        return TAG;
    }

    @Override
    public void grantUser(String openid, String extra, String platform, final String userToken, final OnRequestListener<GrantResponse> listener) {
        // The listener keeps openid, platform and userToken so it can send the follow-up token
        // request itself.
        final UserGrantListener requestListener = new UserGrantListener(this, listener, openid, extra, platform, userToken);

        String gameId = CommonMananger.getInstance().getGameId();
        long time = System.currentTimeMillis();
        // The sign covers this exact time value, so the same number must go into the body below.
        String sign = VerifyUtils.getVerifySign(gameId, openid, "user/grant", String.valueOf(time), "SIGN_KEY_PLACEHOLDER");
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("time", time);
        map.put("sign", sign);
        // The KBU header is added to the map that getCommonHeaders returns, so that map has to
        // accept puts.
        Map<String, String> headers = LoginLogUtils.getCommonHeaders();
        StringBuilder maStr = new StringBuilder();
        // Joined in the order openid, platform, token with "|" between them, then Base64-encoded
        // into the KBU header.
        maStr.append(openid).append("|")
                .append(platform).append("|")
                .append(userToken);
        // For example, openid 90001, platform hykb and token tok-90001 give the text
        // 90001|hykb|tok-90001 before encoding. A null part is appended as the text null.
        String maToken = EncryptHelper.b64Encode(maStr.toString());
        headers.put("KBU", maToken);
        // The path is appended with no separator, so the configured host url must supply the
        // trailing slash.
        String apiUrl = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().url;
        String requestUrl = apiUrl + "user/grant";
        // The URL and the body map are passed along with the listener. extra reaches only the
        // listener and never the body or the headers.
        GlobalManager.getInstance().getHttpManager().requestPost(requestUrl, map, headers, new LogHttpListenerWrapper(requestListener,
                requestUrl, map));
    }

    /**
     * Reached from UserGrantListener once the grant returns 1000; unlike the grant, it sends no
     * sign or extra headers.
     */
    public void requestAccessToken(String openid, String platform, String userToken, OnRequestListener requestListener) {
        // The listener handed down from the grant step is raw-typed here, so the compiler does not
        // check its result type.
        final AccessTokenHttpListener accessTokenListener = new AccessTokenHttpListener(this, requestListener);
        JSONObject map = new JSONObject();
        try {
            // c, a and v are the same for every call, and they pick the action on the shared
            // devsdk.php path.
            map.put("c", "authgame");
            map.put("a", "getAccessToken");
            map.put("v", "1546");

            // app_id is read again from CommonMananger when the request is sent, so it matches the
            // game id that the grant signed only if that id has not changed in between.
            map.put("app_id", CommonMananger.getInstance().getGameId());
            map.put("uid", openid);
            map.put("type", platform);
            map.put("user_token", userToken);
        } catch (JSONException e) {
            // A failed put is only printed; the request below is still sent with the keys added so
            // far.
            e.printStackTrace();
        }
        String apiUrl = GlobalManager.getInstance().getApiConfig().apiHykbHost().url;
        String requestUrl = apiUrl + "kuaibao/android/devsdk.php";
        // This call uses the requestPost overload that takes a JSONObject and no header map, so
        // none of the common headers are sent.
        GlobalManager.getInstance().getHttpManager().requestPost(requestUrl, map, accessTokenListener);
    }
}
