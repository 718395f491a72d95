/*
 * Starts an external app's authorization activity from a headless fragment and passes the result
 * back into the login flow. On creation it reads the game id, name and icon from the common
 * manager. It builds an explicit intent that carries a signature hash and starts it for a result
 * with request code 1001. When that result comes back, it goes to the presenter of the manager
 * held by the attached AuthorizeResultCallback; with no listener set, the result is dropped.
 */
package com.m3839.sdk.login;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;

/**
 * 授权
 */
public class AuthorizeFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //跳转授权
        launchAuthorize();
    }

    /**
     * With an empty game id this only logs and returns, so nothing is launched before the SDK has
     * its init configuration.
     */
    public void launchAuthorize() {
        String appId = CommonMananger.getInstance().getGameId();//游戏包id
        if (TextUtils.isEmpty(appId)) {
            LogUtils.e("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        intent.putExtra("app_id", appId);//游戏包id
        intent.putExtra("app_name", CommonMananger.getInstance().getGameName());//游戏名称
        intent.putExtra("app_icon", CommonMananger.getInstance().getGameIcon());//游戏头像
        // The host app's signing info is prefixed with a fixed decoded string and MD5-hashed, so
        // the receiving app gets a digest, not the raw signature.
        String sign = AppUtils.getSignInfo(getActivity());
        LogUtils.i("sdklog", sign);
        sign = EncryptHelper.b64Decode("U0ZsTFFpdE1UMGRKVGcK") + sign;
        sign = EncryptHelper.md5(sign);
        intent.putExtra("sign_info", sign);//签名系数
        intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");//授权来源

        startActivityForResult(intent, 1001);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001, the code used in launchAuthorize, is forwarded; other results
        // are ignored.
        if (requestCode == 1001) {
            if (resultListener != null) {
                ((AuthorizeResultCallback) resultListener).manager.loginImpl
                        .onLoginActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public interface ResultListener {
    }

    public ResultListener resultListener;
}
