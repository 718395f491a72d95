package com.m3839.sdk.common.http.listener;

import java.util.Map;

/**
 * Stand-in for the maker's common module: an HTTP result that also carries the request's url and
 * params.
 */
public interface OnLogHttpRequestListener {
    void onResponseSuccess(String requestUrl, Map<String, Object> params, String data) throws Exception;

    void onResponseError(String requestUrl, Map<String, Object> params, int code, String msg);
}
