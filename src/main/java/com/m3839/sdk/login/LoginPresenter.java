/*
 * Turns the results of the login screen or web login into a grant request and sorts the server's
 * answer for the view. Both onLoginActivityResult and onLoginWebResult check the returned user
 * data and, when it is complete, call requestLogin, which asks the model to grant the user. Code
 * 1000 saves the nick, user state and first-login time and keeps the access token in memory. Codes
 * 2002 and 2003 go to the limited views, and any other code or missing data becomes
 * onLoginFailure.
 */
package com.m3839.sdk.login;

import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends AbstractPresenter<LoginManagerView, LoginModelApi>
        implements LoginPresenterApi {

    /**
     * Set from a successful grant and read by HykbLogin.getInterUser; it is kept only in memory.
     */
    public String accessToken;

    public LoginPresenter(LoginManagerView view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        return new LoginModel(this);
    }

    @Override
    public void requestLogin(final String userId, final String nick, final String type, final String token) {
        model.grantUser(userId, nick, type, token, new OnRequestListener<GrantResponse>() {
            @Override
            public void loadSuccess(GrantResponse response) {
                // A finishing view gets no callback, so a late response is dropped.
                if (view.isFinishing()) {
                    return;
                }
                switch (response.getCode()) {
                    case 1000:
                        // The cache is cleared before the new nick, state and time are written.
                        SharedDataUtil.clearCache();
                        SharedDataUtil.setUserNick(nick);
                        accessToken = response.getData().accessToken;
                        SharedDataUtil.setUserState(userId, type, token);
                        // Stored in seconds; HykbLogin.isValidUserCache multiplies it by 1000 to
                        // compare it with milliseconds.
                        SharedDataUtil.setLoginFirstTime(System.currentTimeMillis() / 1000);
                        view.onLoginSuccess(response);
                        break;
                    case 2002:
                        // Both limited cases offer exit (action 20003) and a second action
                        // (20004): switch account for 2002, reset login for 2003. Code 2002 shows
                        // the server's real-name content in place of a message.
                        view.onLoginLimitedByServer(response.getData().realNameInfo,
                                CommonMananger.getInstance().getContext().getString(R.string.hykb_common_exit),
                                20003,
                                CommonMananger.getInstance().getContext().getString(R.string.hykb_common_login_switch),
                                20004
                        );
                        break;
                    case 2003:
                        view.onLoginLimited(
                                response.getMsg(),
                                CommonMananger.getInstance().getContext().getString(R.string.hykb_common_exit),
                                20003,
                                CommonMananger.getInstance().getContext().getString(R.string.hykb_common_login_reset),
                                20004);
                        break;
                    // Any other server code reaches the view unchanged, with the server's message.
                    default:
                        view.onLoginFailure(response.getCode(), response.getMsg());
                        break;
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                // Request failures are dropped the same way when the view is finishing; otherwise
                // the model's code and message go to the view.
                if (view.isFinishing()) {
                    return;
                }

                view.onLoginFailure(code, msg);
            }
        });
    }

    /**
     * Result 100 carries the user extras and 2002 carries a failure message. Any other code, or
     * either of these two without data, counts as a cancel. Example: resultCode 100 with null data
     * goes to the cancel branch.
     */
    @Override
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "checkLoginActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == 100 && data != null) {
            String userId = data.getStringExtra("user_info_sdk_id");
            String token = data.getStringExtra("user_info_sdk_token");
            String type = data.getStringExtra("user_info_sdk_type");
            String nick = data.getStringExtra("user_info_sdk_nick");
            LogUtils.i(TAG, "uid：" + userId + "，type：" + type + ",nick：" + nick);

            // All four extras must be non-empty. One missing value gives a data error, which is
            // also reported with the values received.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(nick)) {
                LogUtils.i(TAG, "checkLoginActivityResult checkUser");
                requestLogin(userId, nick, type, token);
            } else {
                CommonRespCodeBean codeMsg = CommonRespCodeBean.errorLoginDataException();
                view.onLoginFailure(codeMsg.getCode(), codeMsg.getMsg());
                LogUtils.i(TAG, "checkLoginActivityResult onLoginFailure");
                String failureCause = "用户数据异常:uid=" + userId + ",type=" + type + ",token=" + token + ",nick=" + nick;
                LoginLogUtils.reportAuthFailure(codeMsg.getCode(), failureCause);
            }
        } else if (resultCode == 2002 && data != null) {
            // The activity's result code is passed on as the failure code, together with its
            // message.
            String errorMsg = data.getStringExtra("user_info_sdk_failmsg");
            CommonRespCodeBean codeMsg = new CommonRespCodeBean(resultCode, errorMsg);
            view.onLoginFailure(codeMsg.getCode(), codeMsg.getMsg());
            LoginLogUtils.reportAuthFailure(codeMsg.getCode(), codeMsg.getMsg());
        } else {
            CommonRespCodeBean codeMsg = CommonRespCodeBean.errorLoginCancel();
            view.onLoginFailure(codeMsg.getCode(), codeMsg.getMsg());
        }
    }

    @Override
    public void onLoginWebResult(String data, int resultCode, String msg) {
        LogUtils.i(TAG, "checkLoginWebResult code:" + resultCode + ",msg:" + msg);
        // Result 100 means success. getString throws when a key is absent, so all four keys are
        // required; empty or bad data is a data error. Other codes reach the view with an empty
        // message.
        if (resultCode == 100) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    String uid = json.getString("userId");
                    String nick = json.getString("nick");
                    String token = json.getString("token");
                    String type = json.getString("loginType");

                    // Returning here skips the data-error report below.
                    requestLogin(uid, nick, type, token);
                    return;
                } catch (JSONException e) {
                    LogUtils.e(TAG, "e:" + e.getMessage());
                }
            }
            CommonRespCodeBean codeMsg = CommonRespCodeBean.errorLoginDataException();
            view.onLoginFailure(codeMsg.getCode(), codeMsg.getMsg());
        } else {
            view.onLoginFailure(resultCode, "");
        }
    }
}
