/*
 * Singleton login coordinator, reached through InstanceHolder.instance, that picks one of three
 * login paths and relays the result to the caller's LoginResultListener. login checks activity,
 * network, fast double clicks and SDK init. It then tries, in order, the cloud-game provider's
 * credentials, the external app's authorization through a headless fragment, or a web login
 * dialog. The presenter reports back through the LoginManagerView methods. The activity and
 * callback from the latest call are used by all later callbacks until reset clears them.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;

public class LoginManager extends AbstractManager implements LoginManagerView {

    public static class InstanceHolder {
        public static final LoginManager instance = new LoginManager();
    }

    /**
     * Replaced on each login or loginWithToken call, so only the latest caller is notified by any
     * later result.
     */
    public LoginResultListener loginCallback;
    public LoginWebDialog webDialog;
    public LoginTipDialog tipDialog;
    public HykbUser user;
    public LoginPresenterApi loginImpl = new LoginPresenter(this);

    public void login(Activity activity, LoginResultListener loginCallback) {
        // Stored before the checks so dialogs shown below and later presenter callbacks use this
        // call's activity and listener.
        this.activity = activity;
        this.loginCallback = loginCallback;
        // 空指针检查
        if (activity == null) {
            loginCallback.onFailure(CommonRespCodeBean.errorParam());
            return;
        }

        // 本地网络监听
        if (!NetworkUtils.isConnected(activity)) {
            // 断网提示
            showNetworkBadDialog();
            loginCallback.onFailure(CommonRespCodeBean.errorNetwork());
            return;
        }

        // 防重复点击
        if (ConditionUtils.isFastDoubleClick()) {
            LogUtils.i(TAG, "isFastDoubleClick == true");
            return;
        }

        if (!CommonMananger.getInstance().isInitOk()) {
            loginCallback.onFailure(CommonRespCodeBean.errorInitNot());
            return;
        }
        //已安装快爆云游客户端且此版本支持
        if (AppUtils.checkHykbTollVersionCode(activity) && AppUtils.isQuickPlayRuntime(activity)) {
            // 通过 ContentProvider 获取授权信息
            Uri uri = Uri.parse("content://" + "com.hykb.cloudgame" + "/getAuth");
            // The provider returns credentials in the cursor's extras Bundle, not in rows; id,
            // token, channel and nick go straight to the presenter.
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            Bundle bundle = cursor.getExtras();
            String id = bundle.getString("user_info_sdk_id");
            String token = bundle.getString("user_info_sdk_token");
            String channel = bundle.getString("user_info_sdk_type");
            String nickName = bundle.getString("user_info_sdk_nick");
            loginImpl.requestLogin(id, nickName, channel, token);
            cursor.close();
        } else if (AppUtils.checkHykbVersionCode(activity)) {
            //启动第三方app
            AuthorizeFragment fragment = (AuthorizeFragment) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:login");
            // Looked up by tag so repeated logins reuse the fragment: a new one starts
            // authorization in its onCreate, and an existing one is asked to launch again.
            if (fragment == null) {
                fragment = new AuthorizeFragment();
                //framgent载体 fragmengtManager activity方法
                activity.getFragmentManager().beginTransaction().add(fragment, "com.hykb.sdk:login").commitAllowingStateLoss();

                // Setting the listener after the commit is enough, because the authorization
                // result only arrives later through onActivityResult.
                fragment.resultListener = new AuthorizeResultCallback(this);
            } else {
                fragment.launchAuthorize();
            }
        } else {
            if (webDialog == null) {
                webDialog = new LoginWebDialog();
                webDialog.listener = new WebDialogCallback(this);
            }
            // 显示对话框
            webDialog.show(activity);
        }
    }

    public void loginWithToken(Activity activity, String uid, String nick, String channel, String token, LoginResultListener loginCallback) {
        this.activity = activity;
        this.loginCallback = loginCallback;

        // Skips all of login's checks and sends the given credentials directly to the presenter.
        loginImpl.requestLogin(uid, nick, channel, token);
    }

    @Override
    public void onLoginSuccess(GrantResponse data) {
        // 关闭对话框
        if (webDialog != null) {
            webDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }

        // The stored user state is pipe-separated; for example "a|b|c" gives new HykbUser("a",
        // nick, "b", "c"), with the nick read from its own stored value.
        String userState = SharedDataUtil.getUserState();
        if (!TextUtils.isEmpty(userState)) {
            String[] split = userState.split("\\|");
            if (split != null && split.length > 0) {
                user = new HykbUser(split[0], SharedDataUtil.getUserNick(), split[1], split[2]);
                // The access token comes from the singleton's presenter, cast to LoginPresenter.
                LoginPresenterApi instanceImpl = InstanceHolder.instance.loginImpl;
                user.setAccessToken(instanceImpl == null ? null : ((LoginPresenter) instanceImpl).accessToken);
            }
        }
        if (loginCallback != null) {
            CommonRespCodeBean respCode = CommonRespCodeBean.errorLoginSuccess();
            loginCallback.onSuccess(respCode.getCode(), respCode.getMsg());
        }
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        LogUtils.i(TAG, "onLoginFailure code:" + code + ",msg:" + msg);
        CommonRespCodeBean result = new CommonRespCodeBean(code, msg);

        if (loginCallback != null) {
            loginCallback.onFailure(result);
        }
    }

    @Override
    public void onLoginLimitedByServer(String infoTips, String leftText, int leftAction,
                                       String rightText, int rightAction) {
        // Both limit callbacks act the same: the local login cache and user are cleared before the
        // dialog offers its two actions.
        clearLoginCache(activity);
        showLoginLimitDialog(infoTips, leftText, leftAction, rightText, rightAction);
    }

    @Override
    public void onLoginLimited(String infoTips, String leftText, int leftAction,
                               String rightText, int rightAction) {
        clearLoginCache(activity);
        showLoginLimitDialog(infoTips, leftText, leftAction, rightText, rightAction);
    }

    public void showLoginLimitDialog(String infoTips, String leftText, int leftAction,
                                     String rightText, int rightAction) {
        LogUtils.i(TAG, "showLoginLimitDialog");
        // The tip dialog is reused, but its listeners and texts are set again on each call, so the
        // buttons carry the current action codes for LoginTipDialog.handleAction.
        if (tipDialog == null) {
            tipDialog = new LoginTipDialog();
        }
        tipDialog.setOnCancelClickListener(new CancelClickListener(tipDialog, leftAction));
        tipDialog.setOnConfirmClickListener(new ConfirmClickListener(tipDialog, rightAction));
        tipDialog.setContent(infoTips)
                .setCancel(leftText)
                .setConfirm(rightText).show(activity);
    }

    public void clearLoginCache(Activity activity) {
        SharedDataUtil.clearCache(activity);
        user = null;
    }

    /**
     * Drops the activity, listener and user but keeps the presenter and any dialogs already
     * created.
     */
    public void reset() {
        this.activity = null;
        this.loginCallback = null;
        user = null;
    }

    /**
     * Confirming reports an exit-game failure to the current listener and then calls
     * AppUtils.killAllProcess; login shows this dialog before reporting the network failure.
     */
    public void showNetworkBadDialog() {
        HostAppNetworkBadDialog tipDialog = new HostAppNetworkBadDialog();
        tipDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginCallback != null) {
                    loginCallback.onFailure(CommonRespCodeBean.errorExitGame());
                }
                AppUtils.killAllProcess(activity);
            }
        });
        tipDialog.show(activity);
    }
}
