/*
 * The identity fields are final and are set once by the constructor. Only accessToken is mutable,
 * and it starts as null.
 */
package com.m3839.sdk.login.bean;

/**
 * The logged-in user that the game receives.
 */
public class HykbUser {
    private final String userId;
    private final String nick;
    private final String type;
    private final String token;
    /**
     * Stays null unless setAccessToken is called. RulesTest checks that a failed token call still
     * logs the user in with this field left null.
     */
    private String accessToken;

    public HykbUser(String userId, String nick, String type, String token) {
        this.userId = userId;
        this.nick = nick;
        this.type = type;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
