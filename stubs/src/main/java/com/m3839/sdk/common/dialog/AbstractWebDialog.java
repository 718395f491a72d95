package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.m3839.sdk.common.util.LogUtils;

/**
 * Stand-in for the maker's common module: a dialog with a WebView on getUrl(). The page talks back
 * through the JavaScript bridge "HykbLoginBridge", whose calls run on the main thread; the back
 * key calls onKeyCodeBackListener.
 */
public abstract class AbstractWebDialog extends AbstractDialog {

    public abstract String getUrl();

    @Override
    protected Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "HykbLoginBridge");
        webView.loadUrl(getUrl());
        dialog.setContentView(webView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onKeyCodeBackListener();
                }
                return true;
            }
        });
        return dialog;
    }

    public void onKeyCodeBackListener() {
        LogUtils.i(TAG, "back key");
    }

    public void onLoginCallback(String data, int code, String msg) {
        LogUtils.i(TAG, "onLoginCallback code:" + code + ",msg:" + msg);
    }

    public void onLoginClose() {
        LogUtils.i(TAG, "onLoginClose");
    }

    /**
     * What the login page calls.
     */
    public class Bridge {
        private final Handler main = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void loginCallback(final String data, final int code, final String msg) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onLoginCallback(data, code, msg);
                }
            });
        }

        @JavascriptInterface
        public void loginClose() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onLoginClose();
                }
            });
        }
    }
}
