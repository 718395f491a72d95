package com.m3839.sdk.common;

import android.os.Build;

import com.m3839.sdk.common.http.HttpManager;

import java.util.Map;

/**
 * Stand-in for the maker's common module: API hosts, the HTTP manager and the common API headers.
 * The hosts come from the system properties hykb.sdk.host and hykb.api.host (URLs ending in '/').
 */
public class GlobalManager {
    private static final GlobalManager INSTANCE = new GlobalManager();
    private final HttpManager httpManager = new HttpManager();
    private final ApiConfig apiConfig = new ApiConfig();

    public static GlobalManager getInstance() {
        return INSTANCE;
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    /**
     * Adds the headers that every API call carries.
     */
    public void handlerApiHeader(Map<String, String> headers) {
        headers.put("gameId", String.valueOf(CommonMananger.getInstance().getGameId()));
        headers.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
    }

    public static class ApiConfig {
        public Host apiSDK3839Host() {
            return new Host(System.getProperty("hykb.sdk.host"));
        }

        public Host apiHykbHost() {
            return new Host(System.getProperty("hykb.api.host"));
        }
    }

    public static class Host {
        public final String url;

        Host(String url) {
            this.url = url;
        }
    }
}
