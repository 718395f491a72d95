/*
 * Static entry points that drive SDK init, login, account switching and logout, and route results
 * from the flow manager, LoginManager, AntiManager and UserManager to the caller's listeners. Init
 * runs through the HykbLoginFlowManager singleton. The deprecated initSdk then tries a token login
 * from the cached user state, while init only records validity and the election flag. Each
 * successful login or switch restarts the anti session and, when election is non-zero, the
 * user-status check. Listeners and validity live in static fields shared by every call, so the
 * last setter or initSdk call wins.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

public class HykbLogin {
    private static String TAG = "HykbPlatform";

    /**
     * Set only by initSdk. Besides init results it also receives exit-game and close-dialog errors
     * from the anti session and user-status check, and it is handed to the switch-login callback.
     */
    private static HykbInitListener initListener;

    /**
     * Set by the deprecated login(Activity, HykbLoginListener); the deprecated switchAccount
     * reports to its own parameter instead.
     */
    private static HykbLoginListener loginListener;
    /**
     * Set by setUserListener and kept across releaseSDK; receives results of login, switchAccount
     * and user-status exits.
     */
    private static HykbUserListener userListener;
    /**
     * Set by setAntiListener; receives the exit-game and close-dialog codes from checkAnti.
     */
    private static HykbAntiListener antiListener;

    /**
     * Login validity in days from the last init() result; initSdk does not write it, and login()
     * reads it.
     */
    private static int validity;

    /**
     * Initializes without trying a cached login. Both fresh init info and an already finished init
     * end in onSucceed, and only fresh info updates validity and election.
     */
    public static void init(Activity activity, String gameId, int orientation,
                            final HykbV2InitListener callback) {
        // The shared manager keeps the application context, not the activity.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setOrientation(orientation);
        LogUtils.clearExpired();
        LogUtils.i(TAG, "initSdk");

        GameInitCallback onInitListener = new GameInitCallback() {
            @Override
            public void onInitInfo(GameInitInfo data) {
                LogUtils.i(TAG, "onInitSuccessListener doInitSuccess");
                // A zero election value turns off userStatusCheck for later logins.
                CommonMananger.getInstance().setElection(data.ejection);
                validity = data.validity;
                if (callback != null) {
                    callback.onSucceed();
                }
            }

            @Override
            public void onInitFailure(CommonRespCodeBean codeMsg) {
                LogUtils.i(TAG, "onInitFailureListener");
                if (callback != null) {
                    callback.onFailed(codeMsg.getCode(), codeMsg.getMsg());
                }
            }

            @Override
            public void onInited(GameInitInfo data) {
                LogUtils.i(TAG, "onInitedListener");
                if (callback != null) {
                    callback.onSucceed();
                }
            }
        };

        // startInit returns without calling onInitListener when none of the three config files is
        // found, so the callback may never fire.
        HykbLoginFlowManager.InstanceHolder.instance.startInit(activity, onInitListener);
    }

    /**
     * Deprecated init that also restores a login. On fresh init info, doInitSuccess tries the
     * cached token and reports the user or null through onInitSuccess; failures go to onInitError.
     */
    @Deprecated
    public static void initSdk(
            final Activity activity,
            String gameId,
            int orientation,
            final HykbInitListener callback) {
        CommonMananger.getInstance()
                .setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setOrientation(orientation);
        initListener = callback;
        LogUtils.clearExpired();
        LogUtils.i(TAG, "initSdk");

        GameInitCallback onInitListener = new GameInitCallback() {
            @Override
            public void onInitInfo(GameInitInfo data) {
                LogUtils.i(TAG, "onInitSuccessListener doInitSuccess");
                CommonMananger.getInstance().setElection(data.ejection); // set election
                doInitSuccess(activity, data);
            }

            @Override
            public void onInitFailure(CommonRespCodeBean codeMsg) {
                LogUtils.i(TAG, "onInitFailureListener");
                if (initListener != null) {
                    initListener.onInitError(codeMsg.getCode(), codeMsg.getMsg());
                }
            }

            @Override
            public void onInited(GameInitInfo data) {
                LogUtils.i(TAG, "onInitedListener");
                if (initListener != null) {
                    initListener.onInitSuccess(getUser());
                }
            }
        };

        HykbLoginFlowManager.InstanceHolder.instance.startInit(activity, onInitListener);
    }

    public static boolean isInitOk() {
        return CommonMananger.getInstance().isInitOk();
    }

    /**
     * Turns fresh init info into an onInitSuccess call. With a valid cache it logs in with the
     * stored token and passes getUser() on success; otherwise it passes null.
     */
    private static void doInitSuccess(final Activity activity, GameInitInfo data) {
        // Any exception in the synchronous part, such as a null user from getInterUser, ends as
        // onInitSuccess(null).
        try {
            if (isValidUserCache(data.validity)) {
                HykbUser user = getInterUser();
                LoginManager.InstanceHolder.instance
                        .loginWithToken(
                                activity,
                                user.getUserId(),
                                user.getNick(),
                                user.getType(),
                                user.getToken(),
                                new LoginResultListener() {
                                    @Override
                                    public void onSuccess(int code, String msg) {
                                        LogUtils.i(
                                                TAG,
                                                "onLoginSuccessListener code:"
                                                        + code
                                                        + ",msg:"
                                                        + msg
                                                        + ",name:"
                                                        + Thread.currentThread().getName());
                                        // The anti session and user-status check start before the
                                        // init listener hears of the user.
                                        checkAnti(activity);
                                        userStatusCheck(activity);
                                        if (initListener != null) {
                                            initListener.onInitSuccess(getUser());
                                        }
                                    }

                                    @Override
                                    public void onFailure(CommonRespCodeBean codeMsg) {
                                        LogUtils.i(
                                                TAG,
                                                "onLoginFailureListener code:"
                                                        + codeMsg.getCode()
                                                        + ",msg:"
                                                        + codeMsg.getMsg());

                                        // A rejected cached token still counts as a finished init:
                                        // the cache is cleared and the user is reported as null.
                                        SharedDataUtil.clearCache();
                                        if (initListener != null) {
                                            initListener.onInitSuccess(null);
                                        }
                                    }
                                });
            } else {
                // An expired or missing cache is cleared the same way before a null user is
                // reported.
                SharedDataUtil.clearCache();
                if (initListener != null) {
                    initListener.onInitSuccess(null);
                }
            }
        } catch (Exception e) {
            if (initListener != null) {
                initListener.onInitSuccess(null);
            }
        }
    }

    /**
     * Decides whether the cached login may be reused. For a pay download, any non-null state
     * passes, whatever the time. Otherwise the state must be non-empty, validity positive, and the
     * current time strictly between the first-login time and that time plus validity days.
     * Example: firstTime 1,000,000 and validity 7 give expireTime 1,604,800, so the cache holds
     * while now is between 1,000,000,000 and 1,604,800,000 ms.
     */
    private static boolean isValidUserCache(int validity) {
        if (SharedDataUtil.isPayDownload()) {
            if (SharedDataUtil.getUserState() != null) {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(SharedDataUtil.getUserState())) {
                return false;
            }

            // A validity of 0 or less means a non-pay cache is never valid.
            if (validity > 0) {
                long firstTime = SharedDataUtil.getLoginFirstTime();
                // 86400 seconds per day; the long literal keeps the product in long arithmetic,
                // and the result stays in seconds like firstTime.
                long expireTime = firstTime + validity * 86400L;
                long currentTime = System.currentTimeMillis();
                LogUtils.i(
                        TAG,
                        "validity:"
                                + validity
                                + ",firstTime:"
                                + firstTime
                                + ",expireTime:"
                                + expireTime
                                + ",currentTime:"
                                + currentTime);

                // Both ends are in seconds, so they are multiplied by 1000 before being compared
                // with milliseconds; a first-login time of 0 or less fails.
                if (firstTime > 0
                        && expireTime * 1000 > currentTime
                        && firstTime * 1000 < currentTime) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setDebug(boolean isDebug) {
        LogUtils.setDebug(isDebug);
    }

    public static void setUserListener(HykbUserListener listener) {
        userListener = listener;
    }

    public static void setAntiListener(HykbAntiListener listener) {
        antiListener = listener;
    }

    /**
     * Logs in with the cached token when the cache is valid, else opens the full login; results go
     * to userListener.
     */
    public static void login(final Activity activity) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        // Uses the validity from the last init, so before init it is 0.
        // getInterUser is null before init is done or with an empty state; then the full login runs.
        HykbUser user = getInterUser();
        if (isValidUserCache(validity) && user != null) {
            LoginManager.InstanceHolder.instance.loginWithToken(activity, user.getUserId(), user.getNick(), user.getType(), user.getToken(), new LoginResultListener() {
                @Override
                public void onSuccess(int code, String msg) {
                    LogUtils.i(TAG, "onLoginSuccessListener code:" + code + ",msg:" + msg + ",name:" + Thread.currentThread().getName());

                    checkAnti(activity);
                    userStatusCheck(activity);
                    if (userListener != null) {
                        userListener.onLoginSucceed(getUser());
                    }
                }

                // A rejected token does not fall back to the full login; the cache is cleared and
                // the failure goes straight to the listener.
                @Override
                public void onFailure(CommonRespCodeBean codeMsg) {
                    LogUtils.i(TAG, "onLoginFailureListener code:" + codeMsg.getCode() + ",msg:" + codeMsg.getMsg());

                    SharedDataUtil.clearCache();
                    if (userListener != null) {
                        userListener.onLoginFailed(codeMsg.getCode(), codeMsg.getMsg());
                    }
                }
            });
        } else {
            LoginManager.InstanceHolder.instance
                    .login(activity, new LoginResultListener() {
                        @Override
                        public void onSuccess(int code, String msg) {
                            // Unlike the token path, the listener hears of success before anti and
                            // the status check start.
                            if (userListener != null) {
                                userListener.onLoginSucceed(getUser());
                            }
                            checkAnti(activity);
                            userStatusCheck(activity);
                        }

                        @Override
                        public void onFailure(CommonRespCodeBean codeMsg) {
                            if (userListener != null) {
                                userListener.onLoginFailed(codeMsg.getCode(), codeMsg.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Deprecated login that always opens the full login and reports through onLoginFinished; a
     * failure passes a null user.
     */
    @Deprecated
    public static void login(final Activity activity, final HykbLoginListener listener) {
        CommonMananger.getInstance()
                .setContext(activity.getApplicationContext());
        loginListener = listener;
        LoginManager.InstanceHolder.instance
                .login(activity, new LoginResultListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        if (loginListener != null) {
                            loginListener.onLoginFinished(true, code, getUser());
                        }
                        checkAnti(activity);
                        userStatusCheck(activity);
                    }

                    @Override
                    public void onFailure(CommonRespCodeBean codeMsg) {
                        if (loginListener != null) {
                            loginListener.onLoginFinished(false, codeMsg.getCode(), null);
                        }
                    }
                });
    }

    /**
     * Restarts the anti session: the running session is stopped before the new one starts. Exit
     * and close-dialog events go to both the init and anti listeners, and a switch-login event
     * opens the full login handled by SwitchUserCallback.
     */
    public static void checkAnti(final Activity activity) {
        LogUtils.i("", "anti start");
        AntiManager.getInstance().stopAnti();
        SharedDataUtil.getUserId();
        AntiManager.getInstance()
                .start(
                        activity,
                        new AntiListener() {
                            @Override
                            public void onAntiExitGameListener() {
                                // Exit clears the in-memory user, so getUser returns null until
                                // another login.
                                LoginManager.InstanceHolder.instance.user = null;
                                if (initListener != null) {
                                    CommonRespCodeBean codeMsg = CommonRespCodeBean.errorExitGame();
                                    initListener.onInitError(codeMsg.getCode(), codeMsg.getMsg());
                                }
                                if (antiListener != null) {
                                    CommonRespCodeBean codeMsg = CommonRespCodeBean.errorExitGame();
                                    antiListener.onAnti(codeMsg.getCode(), codeMsg.getMsg());
                                }
                            }

                            @Override
                            public void onAntiCloseDialogListener() {
                                if (initListener != null) {
                                    CommonRespCodeBean codeMsg = CommonRespCodeBean.errorCloseAntiDialog();
                                    initListener.onInitError(codeMsg.getCode(), codeMsg.getMsg());
                                }
                                if (antiListener != null) {
                                    CommonRespCodeBean codeMsg = CommonRespCodeBean.errorCloseAntiDialog();
                                    antiListener.onAnti(codeMsg.getCode(), codeMsg.getMsg());
                                }
                            }

                            @Override
                            public void onAntiSwitchLoginListener() {
                                // The init listener is read when the event fires, not when
                                // checkAnti ran.
                                LoginManager loginManager = LoginManager.InstanceHolder.instance;
                                loginManager
                                        .login(activity, new SwitchUserCallback(loginManager, getInitListener(), activity));
                            }
                        });
    }

    /**
     * Starts the user-status watch unless election is 0. A status error logs out; a game-exit
     * event reports errorExitGame to the init listener, and to userListener as a login failure.
     */
    public static void userStatusCheck(final Activity activity) {
        if (CommonMananger.getInstance().getElection() == 0) {
            return;
        }
        UserManager.getInstance()
                .start(
                        activity,
                        new UserListener() {
                            @Override
                            public void onUserStatusError() {
                                // Logout stops anti and clears the login cache but notifies no
                                // listener.
                                logout(activity);
                            }

                            @Override
                            public void onGameExit() {
                                CommonRespCodeBean codeMsg = CommonRespCodeBean.errorExitGame();

                                if (initListener != null) {
                                    initListener.onInitError(codeMsg.getCode(), codeMsg.getMsg());
                                }

                                if (userListener != null) {
                                    userListener.onLoginFailed(codeMsg.getCode(), codeMsg.getMsg());
                                }
                            }
                        });
    }

    /**
     * Opens the full login to pick another account. On success the anti token is reset before
     * checkAnti restarts the session. A failure only notifies userListener and leaves the running
     * anti session alone.
     */
    public static void switchAccount(final Activity activity) {
        LoginManager.InstanceHolder.instance
                .login(activity, new LoginResultListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        if (userListener != null) {
                            userListener.onSwitchUser(getUser());
                        }
                        AntiManager.getInstance().resetAntiToken();
                        checkAnti(activity);
                        userStatusCheck(activity);
                    }

                    @Override
                    public void onFailure(CommonRespCodeBean codeMsg) {
                        if (userListener != null) {
                            userListener.onLoginFailed(codeMsg.getCode(), codeMsg.getMsg());
                        }
                    }
                });
    }

    /**
     * Deprecated switch that reports to its own listener argument, not the stored loginListener.
     */
    @Deprecated
    public static void switchAccount(final Activity activity, final HykbLoginListener listener) {
        LoginManager.InstanceHolder.instance
                .login(activity, new LoginResultListener() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        if (listener != null) {
                            listener.onLoginFinished(true, code, getUser());
                        }
                        AntiManager.getInstance().resetAntiToken();
                        checkAnti(activity);
                        userStatusCheck(activity);
                    }

                    @Override
                    public void onFailure(CommonRespCodeBean codeMsg) {
                        if (listener != null) {
                            listener.onLoginFinished(false, codeMsg.getCode(), null);
                        }
                    }
                });
    }

    /**
     * In-memory user held by LoginManager; null before a login and after an anti exit.
     */
    public static HykbUser getUser() {
        return LoginManager.InstanceHolder.instance.user;
    }

    /**
     * Rebuilds a user from the stored state, but only after init has finished; otherwise, or with
     * an empty state, it returns null. The state is split on the pipe character, and its first
     * three pieces fill the user along with the separately stored nick.
     */
    private static HykbUser getInterUser() {
        HykbUser user = null;
        if (CommonMananger.getInstance().isInitOk()) {
            String userState = SharedDataUtil.getUserState();
            if (!TextUtils.isEmpty(userState)) {
                String[] userInfos = userState.split("\\|");
                if (userInfos != null && userInfos.length > 0) {
                    user =
                            new HykbUser(
                                    userInfos[0],
                                    SharedDataUtil.getUserNick(),
                                    userInfos[1],
                                    userInfos[2]);
                    LoginPresenterApi presenter = LoginManager.InstanceHolder.instance.loginImpl;
                    // The access token is not part of the stored state. It comes from the current
                    // presenter, which sets it on a successful grant, and it is null when there is
                    // no presenter.
                    user.setAccessToken(presenter == null ? null : ((LoginPresenter) presenter).accessToken);
                }
            }
        }
        return user;
    }

    /**
     * Stops anti before clearing the login cache; no listener is told.
     */
    public static void logout(Activity activity) {
        AntiManager.getInstance().stopAnti();
        LoginManager.InstanceHolder.instance.clearLoginCache(activity);
    }

    /**
     * Drops the init and login listeners and releases the flow manager, LoginManager and anti;
     * userListener, antiListener and validity stay set.
     */
    public static void releaseSDK() {
        initListener = null;
        loginListener = null;
        HykbLoginFlowManager.InstanceHolder.instance.release();
        LoginManager.InstanceHolder.instance.reset();
        AntiManager.getInstance().release();
    }

    /**
     * Read by the anti switch-login path to pass the current init listener on.
     */
    public static HykbInitListener getInitListener() {
        return initListener;
    }
}
