/*
 * Network-error dialog that returns itself without showing when the host app's package name is on
 * a fixed list, and otherwise shows normally.
 */
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.dialog.NetworkBadDialog;

import java.util.Arrays;

public class HostAppNetworkBadDialog extends NetworkBadDialog {

    @Override
    public AbstractDialog show(Activity context) {
        String[] black_list = {
            "com.gamekipo.play"
        };
        boolean contains = Arrays.asList(black_list).contains(context.getPackageName());
        return contains ? this : super.show(context);
    }
}
