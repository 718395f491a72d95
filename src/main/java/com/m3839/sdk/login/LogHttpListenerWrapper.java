/*
 * Adapts a plain HTTP listener to a logging listener by adding the request URL and parameters
 * captured at construction, so success and error reports carry the request context. With a null
 * logging listener both callbacks do nothing.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;

import java.util.Map;

/**
 * 支持参数&URL透传的监听器包装类
 */
public class LogHttpListenerWrapper implements OnHttpRequestListener {
    public final OnLogHttpRequestListener logListener;
    public final String url;
    public final Map<String, Object> params;
    
    public LogHttpListenerWrapper(OnLogHttpRequestListener logListener, 
                                 String url, 
                                 Map<String, Object> params) {
        this.logListener = logListener;
        this.url = url;
        this.params = params;
    }

    @Override
    public void onResponseSuccess(String data) throws Exception {
        if (logListener != null) {
            logListener.onResponseSuccess(url, params, data);
        }
    }

    @Override
    public void onResponseError(int code, String msg) {
        if (logListener != null) {
            logListener.onResponseError(url, params, code, msg);
        }
    }
}
