/*
 * Loads the H5 login page and routes its outcomes through the LoginManager held by its
 * WebDialogCallback. The back key and the page's close both dismiss the dialog and report a cancel
 * failure to the manager's current login listener. The page's login callback forwards data, code
 * and msg to the presenter.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.AbstractWebDialog;
import com.m3839.sdk.common.helper.URLHelper;

public class LoginWebDialog extends AbstractWebDialog {

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(URLHelper.getHelper().loginH5())
                .append("?orientaion=").append(CommonMananger.getInstance().getOrientation())
                .append("&gid=").append(CommonMananger.getInstance().getGameId())
                .append("&key=").append("YOUR_APP_KEY")
                .append("&version=").append("1.2.0.0");
        return url.toString();
    }

    @Override
    public void onKeyCodeBackListener() {
        super.onKeyCodeBackListener();
        dismiss();
        if (listener != null) {
            LoginResultListener resultListener = ((WebDialogCallback) listener).manager.loginCallback;
            if (resultListener != null) {
                resultListener.onFailure(CommonRespCodeBean.errorLoginCancel());
            }
        }
    }

    @Override
    public void onLoginCallback(String data, int code, String msg) {
        super.onLoginCallback(data, code, msg);
        // Only code 100 closes the dialog, but every code is still forwarded to the presenter, so
        // for other codes the page stays open.
        if (code == 100) {
            dismiss();
        }
        if (listener != null) {
            ((WebDialogCallback) listener).manager.loginImpl.onLoginWebResult(data, code, msg);
        }
    }

    @Override
    public void onLoginClose() {
        super.onLoginClose();
        dismiss();
        if (listener != null) {
            LoginResultListener resultListener = ((WebDialogCallback) listener).manager.loginCallback;
            if (resultListener != null) {
                resultListener.onFailure(CommonRespCodeBean.errorLoginCancel());
            }
        }

    }

    public interface WebDialogListener {
    }

    public WebDialogListener listener;

}
