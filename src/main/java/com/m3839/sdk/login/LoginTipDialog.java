/*
 * Tip dialog for login limits whose buttons route a numeric action code through one static
 * dispatcher.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.login.listener.HykbInitListener;

public class LoginTipDialog extends TipDialog {

    /**
     * Code 20003 exits the game, 20004 starts login again to switch accounts, and 20005 reports
     * the login-robbed error to the init listener; any other code does nothing.
     */
    public static void handleAction(LoginTipDialog loginTipDialog, int tipAction) {
        LogUtils.i(loginTipDialog.TAG, "handleAction action:" + tipAction);
        switch (tipAction) {
            case 20003:
                // A quick repeat click returns early so the exit report and the process kill are
                // not run again.
                if (ConditionUtils.isFastDoubleClick()) {
                    return;
                }
                // 退出游戏
                loginTipDialog.dismiss();
                HykbInitListener initListener = HykbLogin.getInitListener();
                if (initListener != null) {
                    CommonRespCodeBean respCode = CommonRespCodeBean.errorExitGame();
                    initListener.onInitError(respCode.getCode(), respCode.getMsg());
                }
                AppUtils.killAllProcess(loginTipDialog.activity);
                break;
            case 20004:
                // 切换账号
                LoginManager.InstanceHolder.instance.login(loginTipDialog.activity, new SwitchUserCallback(LoginManager.InstanceHolder.instance, HykbLogin.getInitListener(), loginTipDialog.activity));
                break;
            case 20005:
                if (HykbLogin.getInitListener() != null) {
                    CommonRespCodeBean respCode = CommonRespCodeBean.errorLoginRobbed();
                    HykbLogin.getInitListener().onInitError(respCode.getCode(), respCode.getMsg());
                }

                // Here the dialog stays open and no process is killed.
                break;
        }
    }

}
