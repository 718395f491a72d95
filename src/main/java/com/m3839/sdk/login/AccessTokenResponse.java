package com.m3839.sdk.login;

/**
 * The getAccessToken response.
 */
public class AccessTokenResponse extends ApiResponse<AccessTokenData> {
}
