package com.m3839.sdk.common.util;

import android.widget.Toast;

import com.m3839.sdk.common.CommonMananger;

/**
 * Stand-in for the maker's common module: a short toast on the SDK's context.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(CommonMananger.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
