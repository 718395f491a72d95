package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the maker's common module: a dialog shown over an activity; initUI runs once the
 * dialog is shown and its views exist.
 */
public abstract class AbstractDialog {
    protected String TAG = getClass().getSimpleName();
    protected Activity activity;
    protected Dialog dialog;

    public AbstractDialog show(Activity activity) {
        this.activity = activity;
        dialog = createDialog(activity);
        dialog.show();
        initUI();
        return this;
    }

    protected abstract Dialog createDialog(Activity activity);

    public void initUI() {
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
