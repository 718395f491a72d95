/*
 * Posts the game init request and turns the JSON reply into an InitResponse for the caller's
 * listener. It signs game id, platform value, request path and current time with the app key, then
 * posts them with the common headers to the SDK host plus "game/init". The body is parsed in the
 * HTTP callback. Code 1000 fills the full game info and code 1102 only the maintenance text; any
 * other code still arrives through loadSuccess with empty info, so callers must branch on the
 * code.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InitModel extends AbstractModel<InitPresenterApi> implements InitModelApi {

    public InitModel(InitPresenterApi presenter) {
        super(presenter);
    }

    @Override
    public void requestInit(OnRequestListener<InitResponse> requestListener) {
        OnHttpRequestListener listener = new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String data) {
                LogUtils.i(TAG,"init onResponseSuccess response:" + data);
                // An empty body is reported as failure code -1 with the localized server-exception
                // message instead of being parsed.
                if (TextUtils.isEmpty(data)) {
                    if (requestListener != null) {
                        requestListener.loadFailure(-1, CommonMananger.getInstance().getContext().getString(R.string.hykb_common_server_exception));
                    }
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    InitResponse bean = new InitResponse();
                    bean.setCode(object.optInt("code"));
                    bean.setMsg(object.optString("msg"));
                    GameInitInfo gameInit = new GameInitInfo();
                    bean.setData(gameInit);
                    JSONObject baseObj = object.optJSONObject("data");

                    // Example: {"code":1102,"data":{"maintenanceContent":"text"}} gives a bean
                    // with code 1102 whose info has only maintenanceContent set to "text".
                    switch (bean.getCode()) {
                        case 1000:
                            gameInit.parseJson(baseObj);
                            break;
                        case 1102:
                            gameInit.maintenanceContent = baseObj.optString("maintenanceContent");//维护公告
                            break;
                    }
                    if (requestListener != null) {
                        requestListener.loadSuccess(bean);
                    }
                } catch (Exception e) {
                    if (requestListener != null) {
                        requestListener.loadFailure(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(int code, String msg) {
                LogUtils.i(TAG, "init onResponseError code:" + code + ",msg:" + msg);
                if (requestListener != null) {
                    requestListener.loadFailure(code, msg);
                }
            }
        };

        // The platform value and path are part of the signed input, so the path signed here must
        // match the one appended to the URL.
        String platformValue = "0";
        String requestPath = "game/init";
        String gameId = CommonMananger.getInstance().getGameId();
        long time = System.currentTimeMillis();
        String appKey = "YOUR_APP_KEY";
        String sign = VerifyUtils.getVerifySign(gameId, platformValue, requestPath, String.valueOf(time), appKey);

        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        // time is sent as a long while the signature used its string form; both come from the same
        // millisecond reading.
        map.put("time", time);
        map.put("sign", sign);

        String url = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().url + requestPath;
        GlobalManager.getInstance().getHttpManager().requestPost(url, map, LoginLogUtils.getCommonHeaders(),listener);
    }

}
