package com.m3839.sdk.common.http.listener;

/**
 * Stand-in for the maker's common module: the result of an HTTP request, on the main thread.
 */
public interface OnHttpRequestListener {
    void onResponseSuccess(String data) throws Exception;

    void onResponseError(int code, String msg);
}
