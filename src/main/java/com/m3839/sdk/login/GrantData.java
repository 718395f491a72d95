/*
 * Both fields are public and also have setters. Which field is filled depends on the grant code,
 * so a reader must expect the other one to be null.
 */
package com.m3839.sdk.login;

/**
 * Data of a grant: the access token on 1000, the real-name text on 2002.
 */
public class GrantData {
    public String accessToken;
    public String realNameInfo;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.realNameInfo = realNameInfo;
    }
}
