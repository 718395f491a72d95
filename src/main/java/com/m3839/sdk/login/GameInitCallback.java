/*
 * Receives the result of game init: the game info on success, a response-code bean on failure, or
 * the existing info when init already ran.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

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
         * 已初始化过
         */
        void onInited(GameInitInfo gameInitInfo);

}
