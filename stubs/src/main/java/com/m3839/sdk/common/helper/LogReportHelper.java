package com.m3839.sdk.common.helper;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import java.util.Map;

/**
 * Stand-in for the maker's common module: posts an error report to the API host's log/report.
 */
public class LogReportHelper {

    public static void reportLog(Map<String, Object> params, Map<String, String> headers,
                                 OnHttpRequestListener listener) {
        String url = GlobalManager.getInstance().getApiConfig().apiSDK3839Host().url + "log/report";
        GlobalManager.getInstance().getHttpManager().requestPost(url, params, headers, listener);
    }
}
