/*
 * Click listener that passes its fixed action code and dialog to LoginTipDialog.handleAction; the
 * clicked view is not used.
 */
package com.m3839.sdk.login;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final int action;
    public final LoginTipDialog dialog;

    public CancelClickListener(LoginTipDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        LoginTipDialog.handleAction(dialog, action);
    }
}
