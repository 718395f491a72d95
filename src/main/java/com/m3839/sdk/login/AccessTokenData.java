/*
 * Plain bean with one mutable field: the access token, which is set through its setter and read
 * back through its getter.
 */
package com.m3839.sdk.login;

/**
 * Data of the getAccessToken response.
 */
public class AccessTokenData {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
