/*
 * Singleton that runs init and forwards the result to the GameInitCallback passed to startInit.
 * Checks run in order: a config file must exist, the network must be connected, and an already
 * finished init is answered from the stored result; only then does the presenter load init info.
 * Error paths may show the network dialog, whose confirm button reports an exit-game failure and
 * kills all processes. The stored activity and callback are shared by every call and cleared by
 * release.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;

/**
 * Runs the init checks, then loads init info through initPresenter. Results come back in onGameInfo,
 * onMaintenanceInfo or onError.
 */
public class HykbLoginFlowManager extends AbstractManager implements InitView {
    /**
     * Last init info from onGameInfo; handed to onInited when init is already done.
     */
    public GameInitInfo initResult;
    /**
     * Replaced by each startInit and nulled by release, so only the latest caller is answered.
     */
    public GameInitCallback callback;

    public InitPresenterApi initPresenter = new InitPresenter(this);

    public HykbLoginFlowManager() {
    }

    public void startInit(Activity activity, GameInitCallback callback) {
        super.activity = activity;
        this.callback = callback;
        // If none of the three config files is present, a toast is shown and the callback is never
        // called.
        if (!AssetsUtils.hasConfig(activity, "hykb_login.ini")
                && !AssetsUtils.hasConfig(activity, "hykb_pay.ini")
                && !AssetsUtils.hasConfig(activity, "hykb_anti.ini")) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        if (!NetworkUtils.isConnected(activity)) {
            // With no connection, the dialog is shown and the failure is reported at once, without
            // any request.
            showNetworkBadDialog();
            callback.onInitFailure(CommonRespCodeBean.errorNetwork());
            return;
        }

        // An earlier finished init is answered from initResult without another request.
        if (CommonMananger.getInstance().isInitOk()) {
            callback.onInited(initResult);
            return;
        }

        initPresenter.loadInitInfo();
    }

    @Override
    public void onGameInfo(GameInitInfo data) {
        this.initResult = data;
        if (callback != null) {
            callback.onInitInfo(data);
        }
    }

    @Override
    public void onMaintenanceInfo(GameInitInfo data) {
        // Maintenance does not call the init callback here; the dialog shows the server's content.
        MaintenanceDialog tip = new MaintenanceDialog();
        tip.setTitle("维护公告").setContent(data.maintenanceContent).setConfirm("退出游戏")
                .show(activity);
        tip.listener = new MaintenanceCallback(this);
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.onInitFailure(new CommonRespCodeBean(code, msg));
        }
        // Code 1007, or a fast repeat as ConditionUtils.isFastDoubleClick judges it, gets no
        // network dialog; the callback is told in every case.
        if (code != 1007 && !ConditionUtils.isFastDoubleClick()) {
            showNetworkBadDialog();
        }
    }

    public void showNetworkBadDialog() {
        // HostAppNetworkBadDialog does not show for the listed host package, so there this confirm
        // handler cannot run.
        NetworkBadDialog tip = new HostAppNetworkBadDialog();
        tip.setOnConfirmClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 退出游戏
                        if (callback != null) {
                            // The callback hears of the exit before the processes are killed.
                            callback.onInitFailure(CommonRespCodeBean.errorExitGame());
                        }
                        AppUtils.killAllProcess(activity);
                    }
                });
        tip.show(activity);
    }

    /**
     * initResult is kept, so it can still answer a later startInit.
     */
    public void release() {
        super.activity = null;
        callback = null;
    }

    /**
     * Lets the maintenance dialog report to this manager's init callback.
     */
    public static class MaintenanceCallback implements MaintenanceDialog.MaintenanceListener {
        public final HykbLoginFlowManager manager;

        public MaintenanceCallback(HykbLoginFlowManager manager) {
            this.manager = manager;
        }
    }

    // Lazy holder
    public static class InstanceHolder {
        /**
         * Built once, when InstanceHolder is first used; every caller shares it.
         */
        public static final HykbLoginFlowManager instance = new HykbLoginFlowManager();
    }
}
