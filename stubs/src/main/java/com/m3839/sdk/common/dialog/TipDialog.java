package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the maker's common module: a tip with a title, a text and up to two buttons. A
 * button runs the listener set last, before show or inside initUI, and closes nothing by itself.
 */
public class TipDialog extends AbstractDialog {
    private String title;
    private String content;
    private String confirm;
    private String cancel;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TipDialog setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public TipDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    protected Dialog createDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false);
        if (confirm != null) {
            builder.setPositiveButton(confirm, null);
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        return builder.create();
    }

    @Override
    public void initUI() {
        bind(DialogInterface.BUTTON_POSITIVE, true);
        bind(DialogInterface.BUTTON_NEGATIVE, false);
    }

    private void bind(int which, final boolean isConfirm) {
        View button = ((AlertDialog) dialog).getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener listener = isConfirm ? confirmListener : cancelListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
