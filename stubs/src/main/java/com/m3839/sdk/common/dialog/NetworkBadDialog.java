package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;

/**
 * Stand-in for the maker's common module: the network-bad notice, with the text that the last
 * init kept in CommonMananger and one confirm button.
 */
public class NetworkBadDialog extends TipDialog {

    @Override
    public AbstractDialog show(Activity activity) {
        CommonMananger manager = CommonMananger.getInstance();
        setTitle(manager.getNetworkBadTips());
        setContent(TextUtils.isEmpty(manager.getNetworkBadContent())
                ? "网络连接异常，请检查网络后重新进入游戏" : manager.getNetworkBadContent());
        setConfirm("退出游戏");
        return super.show(activity);
    }
}
