package com.m3839.sdk.login;

import android.view.View;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;

/**
 * 维护提示弹窗
 */
public class MaintenanceDialog extends TipDialog {

    /**
     * Confirm is the only way out. It dismisses, reports maintenance failure to the init callback,
     * then kills all processes. The listener must be a HykbLoginFlowManager.MaintenanceCallback.
     */
    @Override
    public void initUI() {
        super.initUI();
        setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    GameInitCallback callback = ((HykbLoginFlowManager.MaintenanceCallback) listener).manager.callback;
                    if (callback != null) {
                        callback.onInitFailure(CommonRespCodeBean.errorInitMaintenance());
                    }
                }
                AppUtils.killAllProcess(getActivity());
            }
        });
    }

    public interface MaintenanceListener {
    }

    public MaintenanceListener listener;
}
