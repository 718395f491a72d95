package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * View callbacks for init: normal game info, maintenance-state info, or a failure with code and
 * message.
 */
public interface InitView extends IBaseView {

        /**
         * 游戏基本信息
         */
        void onGameInfo(GameInitInfo gameInit);

        /**
         * 游戏维护状态
         */
        void onMaintenanceInfo(GameInitInfo gameInit);

        /**
         * 请求失败回调
         */
        void onError(int code, String msg);
}
