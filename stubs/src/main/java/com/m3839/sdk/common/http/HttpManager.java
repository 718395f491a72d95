package com.m3839.sdk.common.http;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the maker's common module: a POST on a worker thread whose result reaches the
 * listener on the main looper. An exception thrown by onResponseSuccess becomes onResponseError.
 */
public class HttpManager {

    /**
     * Sends the params as form fields, with the given headers.
     */
    public void requestPost(String url, Map<String, Object> params, Map<String, String> headers,
                            OnHttpRequestListener listener) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> field : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), StandardCharsets.UTF_8));
        }
        post(url, "application/x-www-form-urlencoded", form.toString(), headers, listener);
    }

    /**
     * Sends the object as a JSON body.
     */
    public void requestPost(String url, JSONObject body, OnHttpRequestListener listener) {
        post(url, "application/json", body.toString(), null, listener);
    }

    private void post(final String url, final String contentType, final String body,
                      final Map<String, String> headers, final OnHttpRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String text;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    text = in == null ? connection.getResponseMessage() : read(in);
                    connection.disconnect();
                } catch (Exception e) {
                    code = -1;
                    text = String.valueOf(e.getMessage());
                }
                final int status = code;
                final String result = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(status, result, listener);
                    }
                });
            }
        }).start();
    }

    private static void deliver(int status, String result, OnHttpRequestListener listener) {
        if (listener == null) {
            return;
        }
        if (status != HttpURLConnection.HTTP_OK) {
            listener.onResponseError(status, result);
            return;
        }
        try {
            listener.onResponseSuccess(result);
        } catch (Exception e) {
            listener.onResponseError(-1, e.getMessage());
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
