package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * onInitFailure is also called by MaintenanceDialog once the user confirms the maintenance notice.
 */
public interface GameInitCallback {

        /**
         * 游戏基本信息
         */
        void onInitInfo(GameInitInfo gameInit);

        /**
         * 初始化失败
         */

        void onInitFailure(CommonRespCodeBean result);

        /**
         * 后端维护中
         */
        void onInitMaintenance(GameInitInfo gameInitInfo);

}
