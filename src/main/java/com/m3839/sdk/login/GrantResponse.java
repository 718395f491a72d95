package com.m3839.sdk.login;

/**
 * The user/grant response.
 */
public class GrantResponse extends ApiResponse<GrantData> {
}
