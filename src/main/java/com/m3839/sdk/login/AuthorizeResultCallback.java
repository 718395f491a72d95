/*
 * Keeps the LoginManager given at construction in a public final field, which the authorize
 * fragment's result path uses.
 */
package com.m3839.sdk.login;

/**
 * Links the authorize fragment back to the login manager whose presenter takes the app's result.
 */
public class AuthorizeResultCallback implements AuthorizeFragment.ResultListener {
    public final LoginManager manager;

    public AuthorizeResultCallback(LoginManager manager) {
        this.manager = manager;
    }
}
