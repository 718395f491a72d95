/*
 * Builds the shared request headers and sends login failure reports through the common log helper.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.helper.LogReportHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginLogUtils {

    /**
     * 获取 Common Header
     */
    public static Map<String, String> getCommonHeaders() {
        // Starts with the package name and SDK version, then lets the global manager add its own
        // API headers to the same map.
        Map<String, String> res = new HashMap<>();
        res.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        res.put("sdkVersion", "1.2.0.0");
        GlobalManager.getInstance().handlerApiHeader(res);
        return res;
    }

    /**
     * 快爆app授权失败上报
     */
    public static void reportAuthFailure(int errorCode, String errorMsg) {
        Map<String, Object> params = new HashMap<>();
        // No request URL applies to this report; code and message come from the caller, and the
        // remaining entries are fixed tags.
        params.put("requestUrl", "");
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        params.put("action", "快爆app授权失败");
        params.put("bizType", "login");
        params.put("sdkVersion", "1.2.0.0");

        LogReportHelper.reportLog(params, getCommonHeaders(),null);
    }


}
