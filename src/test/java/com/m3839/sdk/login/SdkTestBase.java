/*
 * Gives every Robolectric test a running SignInServer and a built Activity, points the SDK's hosts
 * at that server through system properties, and resets the SDK's static state before wiring one
 * Recorder in as user and anti listener. Tests drive the SDK through helpers such as init, initSdk
 * and webLogin, which clear the Recorder, call HykbLogin and then spin the main looper through
 * await until enough events have arrived. The login page is played by taking the JavaScript bridge
 * out of the latest dialog's WebView and calling loginCallback on it directly. The order in
 * startGame matters: the properties are set before any SDK call reads them, and the reset comes
 * after the Activity exists because setContext needs its application context.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.AbstractWebDialog;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.m3839.sdk.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.SignInServer;

/**
 * A game Activity calling the SDK against the stand-in sign-in server. The SDK keeps its state in
 * statics that outlive a test, so each test starts from a released SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /** Robolectric restarts its clock each test; moving it on keeps the double-tap check apart. */
    private static long clockDays;

    /**
     * Created and started anew in startGame and closed in stopServer, so each test talks to its
     * own server.
     */
    protected SignInServer server;
    protected String base;
    protected Activity activity;
    /**
     * JUnit makes a new test instance per test, so each test gets an empty Recorder that serves as
     * every SDK listener it registers.
     */
    protected final Recorder recorder = new Recorder();

    @Before
    public void startGame() throws Exception {
        // The pre-increment makes the first advance one day rather than zero; the third test of a
        // run moves the clock on by three days.
        ShadowSystemClock.advanceBy(Duration.ofDays(++clockDays));
        server = new SignInServer(Paths.get("stubs/signin-data.json"));
        base = server.start();
        // ApiConfig and URLHelper read these properties on every call, so the new server's address
        // takes effect without rebuilding anything.
        System.setProperty("hykb.sdk.host", base);
        System.setProperty("hykb.api.host", base);
        System.setProperty("hykb.login.h5", base + "login.html");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // releaseSDK is followed by explicit resets of the init flag, the context and
        // UserManager's listener, so no test sees a flag or listener left over from the test
        // before it.
        HykbLogin.releaseSDK();
        CommonMananger.getInstance().setInitOk(false);
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        UserManager.getInstance().listener = null;
        // The Recorder is registered only after the reset, so these two registrations are what the
        // test hears from.
        HykbLogin.setUserListener(recorder);
        HykbLogin.setAntiListener(recorder);
    }

    @After
    public void stopServer() {
        // Only the server is closed here; the SDK's statics are reset at the next startGame.
        server.close();
    }

    /** Runs the main looper until the condition holds, while the workers talk to the server. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Allows up to 1000 rounds of 10 ms, roughly ten seconds. HTTP results are posted to the
        // main looper, and Robolectric runs those posts only when idle() is called, so sleeping
        // alone would never deliver them. A condition that already holds returns without any
        // sleep.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more so that one met during the last idle() still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    protected void awaitEvents(int count) throws InterruptedException {
        // Uses >= so that extra events arriving before the check do not cause a timeout.
        await(() -> recorder.events.size() >= count);
    }

    protected void init(String gameId) throws InterruptedException {
        // The first clear makes the awaited event come from this init; the clear after it leaves
        // the test's own assertions an empty list. Either init.succeed or init.failed ends the
        // wait, and which one arrived is not checked.
        recorder.events.clear();
        HykbLogin.init(activity, gameId, 0, recorder);
        awaitEvents(1);
        recorder.events.clear();
    }

    protected void initSdk(String gameId) throws InterruptedException {
        // Works as init does, with the one awaited event being initSdk.success, initSdk.error or
        // initSdk.switch.
        recorder.events.clear();
        HykbLogin.initSdk(activity, gameId, 0, recorder);
        awaitEvents(1);
        recorder.events.clear();
    }

    /** Stands in for the login page: calls the web dialog's bridge as the page would. */
    protected static AbstractWebDialog.Bridge loginPage() {
        // Must be called after the login dialog is the latest one shown; getJavascriptInterface
        // gives back what AbstractWebDialog registered under that name.
        return (AbstractWebDialog.Bridge) shadowOf(loginWebView()).getJavascriptInterface("HykbLoginBridge");
    }

    protected static WebView loginWebView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AbstractWebDialog makes the WebView the dialog's content view, so it is the only child
        // of the content frame.
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static String pageUser(String id, String nick, String token, String type) {
        // Values are joined in without escaping, so a quote in one breaks the JSON;
        // pageUser("90001", "Lin", "tok-90001", "hykb") gives
        // {"userId":"90001","nick":"Lin","token":"tok-90001","loginType":"hykb"}.
        return "{\"userId\":\"" + id + "\",\"nick\":\"" + nick + "\",\"token\":\"" + token
                + "\",\"loginType\":\"" + type + "\"}";
    }

    /** Signs in on the login page as the data file's first user. */
    protected static void signInOnPage() {
        // The bridge only posts the call to the main looper, so nothing happens until await idles
        // it.
        loginPage().loginCallback(pageUser("90001", "Lin", "tok-90001", "hykb"), 100, "");
    }

    /** Logs in through the web page as the data file's first user. */
    protected void webLogin() throws InterruptedException {
        // signInOnPage reads the latest dialog at once, so this relies on login having shown its
        // dialog by the time it returns.
        HykbLogin.login(activity);
        signInOnPage();
        // The one event is the Recorder's user.login or user.failed.
        awaitEvents(1);
    }

    /** Stores the data file's first user as the session, first logged in at the given time. */
    protected static void storeSession(String token, long firstTimeSeconds) {
        // Only the token and the first-login time vary; the user id, the type and the nick stay
        // those of user 90001.
        SharedDataUtil.setUserState("90001", "hykb", token);
        SharedDataUtil.setUserNick("Lin");
        SharedDataUtil.setLoginFirstTime(firstTimeSeconds);
    }

    /** Turns pay-download mode on, as the SDK's other module does in its preferences. */
    protected void payDownload() {
        // apply() updates the in-memory preferences at once, so SDK code reading them in the same
        // process sees true immediately.
        activity.getSharedPreferences("hykb_sdk_login", Context.MODE_PRIVATE).edit().putBoolean("pay_download", true).apply();
    }

    protected static long nowSeconds() {
        // Integer division drops the milliseconds, so 5,999 ms gives 5.
        return System.currentTimeMillis() / 1000;
    }

    protected static String message(Dialog dialog) {
        // Only AlertDialog-built dialogs such as TipDialog have a view with this id; on other
        // dialogs the lookup gives null.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // Registering with Robolectric's package manager lets later package lookups find this name
        // at this versionCode.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Every listener of the SDK, writing what it hears as "listener.event:code:user". */
    public static class Recorder implements HykbV2InitListener, HykbInitListener, HykbUserListener,
            HykbAntiListener, HykbLoginListener {
        /**
         * CopyOnWriteArrayList lets await read the list while callbacks add to it, without a
         * ConcurrentModificationException.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Holds the user from the last add call, and is set back to null when that call had no
         * user.
         */
        public HykbUser user;
        /**
         * Set only by onLoginFailed and never cleared by events.clear().
         */
        public String failure;

        private void add(String event, HykbUser user) {
            this.user = user;
            // The user id is appended only when there is a user; for user 90001 add("user.login",
            // user) records "user.login:90001", and with no user it records "user.login".
            events.add(event + (user == null ? "" : ":" + user.getUserId()));
        }

        @Override
        public void onSucceed() {
            events.add("init.succeed");
        }

        @Override
        public void onFailed(int code, String msg) {
            // The message is part of the event here, while initSdk.error below keeps only the
            // code.
            events.add("init.failed:" + code + ":" + msg);
        }

        @Override
        public void onInitSuccess(HykbUser user) {
            add("initSdk.success", user);
        }

        @Override
        public void onInitError(int code, String msg) {
            events.add("initSdk.error:" + code);
        }

        @Override
        public void onSwitchUser(boolean isSucceed, int errorCode, HykbUser user) {
            // This overload and onSwitchUser(HykbUser) below are told apart by their parameters;
            // success with code 0 for user 90001 records "initSdk.switch:true:0:90001".
            add("initSdk.switch:" + isSucceed + ":" + errorCode, user);
        }

        @Override
        public void onLoginSucceed(HykbUser user) {
            add("user.login", user);
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            failure = msg;
            events.add("user.failed:" + code);
        }

        @Override
        public void onSwitchUser(HykbUser user) {
            add("user.switch", user);
        }

        @Override
        public void onAnti(int code, String msg) {
            events.add("anti:" + code);
        }

        @Override
        public void onLoginFinished(boolean isSucceed, int code, HykbUser user) {
            add("login.finished:" + isSucceed + ":" + code, user);
        }
    }
}
