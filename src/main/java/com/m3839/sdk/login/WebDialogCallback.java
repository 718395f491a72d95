/*
 * Keeps the LoginManager given at construction in a public final field, which the dialog's
 * callbacks use.
 */
package com.m3839.sdk.login;

/**
 * Links the web login dialog back to the login manager whose presenter and callback take the
 * page's results.
 */
public class WebDialogCallback implements LoginWebDialog.WebDialogListener {
    public final LoginManager manager;

    public WebDialogCallback(LoginManager manager) {
        this.manager = manager;
    }
}
