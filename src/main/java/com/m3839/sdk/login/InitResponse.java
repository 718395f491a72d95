package com.m3839.sdk.login;

/**
 * The game/init response.
 */
public class InitResponse extends ApiResponse<GameInitInfo> {
}
