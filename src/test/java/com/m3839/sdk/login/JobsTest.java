/*
 * Drives each public HykbLogin job end to end under Robolectric, against SdkTestBase's server.
 * What the game's listeners receive is recorded as short event strings such as user.login:90001.
 * Asynchronous callbacks are waited for with awaitEvents or await. Each test then checks the
 * recorder, the shared managers (CommonMananger, AntiManager, UserManager), the stored session and
 * the dialogs shown. The clock is advanced by a second before repeated login calls, because a fast
 * repeat is ignored, as RulesTest shows.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.Process;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Arrays;

import standin.CloudGameProvider;

/**
 * One test for each job that a game calls through HykbLogin.
 */
public class JobsTest extends SdkTestBase {

    /**
     * Casts the latest dialog without a check, so callers first wait until a dialog exists.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void init_reportsSuccessKeepsTheGameAndAnswersASecondInitWithoutARequest() throws Exception {
        HykbLogin.init(activity, "10001", 0, recorder);
        awaitEvents(1);
        assertEquals(Arrays.asList("init.succeed"), recorder.events);
        assertTrue(HykbLogin.isInitOk());
        assertEquals("Star Harbour", CommonMananger.getInstance().getGameName());
        assertEquals("icons/10001.png", CommonMananger.getInstance().getGameIcon());

        // Closing the server shows that the second init is answered from the stored init flag: a
        // real request would fail, yet a second success is recorded.
        server.close();
        HykbLogin.init(activity, "10001", 0, recorder);
        assertEquals(Arrays.asList("init.succeed", "init.succeed"), recorder.events);
    }

    @Test
    public void maintenance_showsTheServersTextAndItsButtonReportsAndEndsTheApp() throws Exception {
        // Game 10003 is answered as under maintenance, and nothing is recorded until the dialog's
        // button is pressed.
        HykbLogin.init(activity, "10003", 0, recorder);
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = latestAlert();
        assertEquals("Old Mine is down for maintenance until 18:00.", message(dialog));
        assertTrue(recorder.events.isEmpty());

        // Pressing the positive button reports failure 10004 with the maintenance text, then kills
        // the process and finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("init.failed:10004:服务器维护中"), recorder.events);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initSdk_logsTheStoredSessionInByToken() throws Exception {
        // The stored session is 60 seconds old, inside its validity, so initSdk logs in by token
        // with no page. The anti-addiction listener being set shows that the checks started.
        storeSession("tok-90001", nowSeconds() - 60);
        HykbLogin.initSdk(activity, "10001", 0, recorder);
        awaitEvents(1);
        assertEquals(Arrays.asList("initSdk.success:90001"), recorder.events);
        assertEquals("Lin", recorder.user.getNick());
        assertNotNull(recorder.user.getAccessToken());
        assertNotNull(AntiManager.getInstance().listener);
    }

    @Test
    public void login_throughTheWebPage_grantsTheUserAndStoresTheSession() throws Exception {
        init("10001");
        HykbLogin.login(activity);
        // The whole page URL is compared as one string, so the order and spelling of the query
        // parameters must stay exactly as they are built.
        assertEquals(base + "login.html?orientaion=0&gid=10001&key=YOUR_APP_KEY&version=1.2.0.0",
                shadowOf(loginWebView()).getLastLoadedUrl());

        signInOnPage();
        awaitEvents(1);
        assertEquals(Arrays.asList("user.login:90001"), recorder.events);
        assertEquals("Lin", recorder.user.getNick());
        assertEquals("hykb", recorder.user.getType());
        assertEquals("tok-90001", recorder.user.getToken());
        assertFalse(recorder.user.getAccessToken().isEmpty());
        // The stored session joins user id, type and token with | in the same order as the grant's
        // KBU header.
        assertEquals("90001|hykb|tok-90001", SharedDataUtil.getUserState());
        // On success the web login dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void login_withAStoredSession_usesTheTokenWithoutAnyDialog() throws Exception {
        init("10001");
        // With a valid session, login skips the page, so no dialog is ever created.
        storeSession("tok-90001", nowSeconds() - 60);
        HykbLogin.login(activity);
        awaitEvents(1);
        assertEquals(Arrays.asList("user.login:90001"), recorder.events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void login_throughTheAuthorisingApp_takesItsResult() throws Exception {
        // When com.xmcy.hykb is installed, login starts its authorize activity instead of the
        // page. Idling the main looper lets the posted start run.
        install("com.xmcy.hykb", 300);
        init("10001");
        HykbLogin.login(activity);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals("com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity", started.intent.getComponent().getClassName());
        assertEquals("10001", started.intent.getStringExtra("app_id"));
        // Only the length of the sign, 32 characters, is checked, not its value.
        assertEquals(32, started.intent.getStringExtra("sign_info").length());

        Intent result = new Intent().putExtra("user_info_sdk_id", "90001").putExtra("user_info_sdk_token", "tok-90001")
                .putExtra("user_info_sdk_type", "hykb").putExtra("user_info_sdk_nick", "Lin");
        // Result code 100 with the id, token, type and nick extras is fed to the fragment tagged
        // com.hykb.sdk:login and is taken as a success.
        activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:login").onActivityResult(1001, 100, result);
        awaitEvents(1);
        assertEquals(Arrays.asList("user.login:90001"), recorder.events);
    }

    @Test
    public void login_insideTheCloudGameRuntime_usesTheClientsAuth() throws Exception {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.hykb.cloudgame";
        client.versionCode = 120;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.hykb.cloudgame";
        provider.packageName = "com.hykb.cloudgame";
        provider.name = CloudGameProvider.class.getName();
        client.providers = new ProviderInfo[] {provider};
        shadowOf(activity.getPackageManager()).installPackage(client);
        Robolectric.buildContentProvider(CloudGameProvider.class).create("com.hykb.cloudgame");
        // The cloud-game client's provider reports user 90001 as signed in, so login completes
        // with no dialog at all.
        CloudGameProvider.signedIn = server.user("90001");

        init("10001");
        HykbLogin.login(activity);
        awaitEvents(1);
        assertEquals(Arrays.asList("user.login:90001"), recorder.events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginLimits_showTheServersTextAndItsButtonsExitOrSwitch() throws Exception {
        // Logging in as 90002 on qq meets a login limit, and the session is not stored while the
        // limit is shown.
        initSdk("10001");
        HykbLogin.login(activity);
        loginPage().loginCallback(pageUser("90002", "Mei", "tok-90002", "qq"), 100, "");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog limit = latestAlert();
        assertEquals("Please finish real-name verification before playing.", message(limit));
        assertNull(SharedDataUtil.getUserState());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The positive button replaces the limit with a fresh login page; the negative button then
        // reports 10005 to the initSdk listener and kills the process.
        limit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotSame(limit, ShadowDialog.getLatestDialog());
        assertNotNull(loginPage());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        limit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("initSdk.error:10005"), recorder.events);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void oldLogin_alwaysRunsTheFullLoginAndReportsTheUser() throws Exception {
        init("10001");
        storeSession("tok-90001", nowSeconds() - 60);
        // Even with a valid stored session, the listener-taking login shows the page, and success
        // is reported as true with code 10000.
        HykbLogin.login(activity, recorder);
        signInOnPage();
        awaitEvents(1);
        assertEquals(Arrays.asList("login.finished:true:10000:90001"), recorder.events);
    }

    @Test
    public void switchAccount_logsTheNewUserInAndRestartsTheChecks() throws Exception {
        init("10001");
        webLogin();
        AntiListener firstAnti = AntiManager.getInstance().listener;
        recorder.events.clear();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Switching restarts anti-addiction with a new listener and sets the user-status listener.
        // The listener-taking variant reports through login.finished.
        HykbLogin.switchAccount(activity);
        signInOnPage();
        awaitEvents(1);
        assertEquals(Arrays.asList("user.switch:90001"), recorder.events);
        assertNotSame(firstAnti, AntiManager.getInstance().listener);
        assertNotNull(UserManager.getInstance().listener);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        HykbLogin.switchAccount(activity, recorder);
        signInOnPage();
        awaitEvents(2);
        assertEquals("login.finished:true:10000:90001", recorder.events.get(1));
    }

    @Test
    public void antiAddiction_reportsExitAndCloseAndRunsTheSwitch() throws Exception {
        initSdk("10001");
        webLogin();
        recorder.events.clear();
        HykbLogin.checkAnti(activity);
        AntiListener anti = AntiManager.getInstance().listener;

        // Exit clears the user and close does not. The recorder ends with 10005 and then 10006,
        // each sent to both the initSdk and the anti listener.
        anti.onAntiExitGameListener();
        assertNull(HykbLogin.getUser());
        anti.onAntiCloseDialogListener();
        assertEquals(Arrays.asList("initSdk.error:10005", "anti:10005", "initSdk.error:10006", "anti:10006"),
                recorder.events);

        recorder.events.clear();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // A switch request from the anti-addiction dialog opens the page, and success arrives as
        // the initSdk listener's switch event.
        anti.onAntiSwitchLoginListener();
        signInOnPage();
        awaitEvents(1);
        assertEquals(Arrays.asList("initSdk.switch:true:10000:90001"), recorder.events);
    }

    @Test
    public void userStatus_logsOutOnAStatusErrorAndReportsAGameExit() throws Exception {
        initSdk("10001");
        webLogin();
        recorder.events.clear();
        HykbLogin.userStatusCheck(activity);

        // A status error logs the user out and clears the stored session. After the game exit,
        // both the initSdk and user listeners hold 10005.
        UserManager.getInstance().listener.onUserStatusError();
        assertNull(HykbLogin.getUser());
        assertNull(SharedDataUtil.getUserState());
        UserManager.getInstance().listener.onGameExit();
        assertEquals(Arrays.asList("initSdk.error:10005", "user.failed:10005"), recorder.events);
    }

    @Test
    public void sessionCalls_logoutAndReleaseDropWhatTheyHold() throws Exception {
        HykbLogin.setDebug(true);
        initSdk("10001");
        webLogin();
        assertEquals("90001", HykbLogin.getUser().getUserId());

        // Logout drops the anti-addiction listener, the current user and the stored session
        // together.
        HykbLogin.logout(activity);
        assertNull(AntiManager.getInstance().listener);
        assertNull(HykbLogin.getUser());
        assertNull(SharedDataUtil.getUserState());

        // releaseSDK drops the init listener and the flow manager's callback.
        HykbLogin.releaseSDK();
        assertNull(HykbLogin.getInitListener());
        assertNull(HykbLoginFlowManager.InstanceHolder.instance.callback);
    }
}
