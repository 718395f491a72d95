/*
 * Checks the failure paths and guards behind the HykbLogin jobs: a missing config, init server and
 * network errors, expired or refused stored sessions, the before-init and fast-repeat guards, each
 * result code of the web page and the authorizing app, grant codes other than success, a failed
 * token call and a game with election zero. It uses the same SdkTestBase helpers as JobsTest, and
 * it asserts on event strings, dialogs, toasts, the stored session and the reports posted to the
 * server.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.user.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The checked mistakes of the jobs, and the rules and branches that they rest on.
 */
public class RulesTest extends SdkTestBase {

    /** An activity of a game that ships none of the SDK's config files. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // Returns the system assets, which hold none of the game's files, so every config
            // lookup misses.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void init_withoutAnyConfigFile_onlyShowsAToast() {
        Activity game = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        HykbLogin.init(game, "10001", 0, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the toast appears, and the init listener is never called.
        assertEquals("找不到该功能的配置文件，请查看SDK的接入文档", ShadowToast.getTextOfLatestToast());
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void init_serverErrorsFailAndShowTheNetworkDialogExceptFor1007() throws Exception {
        // The unknown game 99999 fails with 1001, clears the init flag and opens the network
        // dialog.
        HykbLogin.init(activity, "99999", 0, recorder);
        awaitEvents(1);
        assertEquals("init.failed:1001:unknown game", recorder.events.get(0));
        assertFalse(HykbLogin.isInitOk());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // 1007 is reported but opens no new dialog, so the earlier dialog stays the latest one.
        HykbLogin.init(activity, "10004", 0, recorder);
        awaitEvents(2);
        assertEquals("init.failed:1007:Closed Arcade has been taken offline.", recorder.events.get(1));
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // The dialog's positive button reports an exit as 10005.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("init.failed:10005:退出游戏", recorder.events.get(2));
    }

    @Test
    public void noNetwork_initAndLoginFailWithTheNetworkDialog() throws Exception {
        init("10001");
        // With no active network, both calls fail at once with 10002, without any await on the
        // server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HykbLogin.init(activity, "10001", 0, recorder);
        HykbLogin.login(activity);
        assertEquals(Arrays.asList("init.failed:10002:网络异常，请检查网络", "user.failed:10002"), recorder.events);
        // The dialog text uses the game name that the earlier successful init stored.
        assertEquals("Star Harbour needs a network connection.", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void initSdk_dropsAnExpiredOrRefusedSession() throws Exception {
        // A session 8 days old (691200 seconds) is dropped by initSdk, and no user is logged in.
        storeSession("tok-90001", nowSeconds() - 8 * 86400);
        initSdk("10001");
        assertNull(recorder.user);
        assertNull(SharedDataUtil.getUserState());

        // Clearing the init flag forces a real second init. The refused token stolen then yields a
        // bare success and clears the session.
        CommonMananger.getInstance().setInitOk(false);
        storeSession("stolen", nowSeconds() - 60);
        HykbLogin.initSdk(activity, "10001", 0, recorder);
        awaitEvents(1);
        assertEquals(Collections.singletonList("initSdk.success"), recorder.events);
        assertNull(SharedDataUtil.getUserState());
    }

    @Test
    public void login_reusesAStoredSessionOnlyInsideItsValidity() throws Exception {
        init("10001");
        // Both an 8-day-old session and one dated an hour ahead fall back to the page. After
        // payDownload, even a 30-day-old session is reused.
        storeSession("tok-90001", nowSeconds() - 8 * 86400);
        HykbLogin.login(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.reset();
        storeSession("tok-90001", nowSeconds() + 3600);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        HykbLogin.login(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.reset();
        storeSession("tok-90001", nowSeconds() - 30 * 86400);
        payDownload();
        HykbLogin.login(activity);
        awaitEvents(1);
        assertEquals(Collections.singletonList("user.login:90001"), recorder.events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void login_withARefusedStoredToken_clearsTheCacheAndFails() throws Exception {
        init("10001");
        // A refused stored token reports the grant's 1004 and clears the cache.
        storeSession("stolen", nowSeconds() - 60);
        HykbLogin.login(activity);
        awaitEvents(1);
        assertEquals(Collections.singletonList("user.failed:1004"), recorder.events);
        assertNull(SharedDataUtil.getUserState());
    }

    @Test
    public void login_refusedBeforeInitAndIgnoredOnAFastSecondTap() throws Exception {
        storeSession("tok-90001", nowSeconds() - 60);
        payDownload();
        // Before init, both login forms fail with 10003. The second call comes a second later, so
        // it is the init check that rejects it, not the repeat guard.
        HykbLogin.login(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        HykbLogin.login(activity, recorder);
        assertEquals(Arrays.asList("user.failed:10003", "login.finished:false:10003"), recorder.events);
        assertNull(recorder.user);

        SharedDataUtil.clearCache();
        init("10001");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        HykbLogin.login(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        ShadowDialog.reset();
        // With the clock not advanced, switchAccount right after login is ignored: no dialog, no
        // event, and the first page stays open.
        HykbLogin.switchAccount(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(first.isShowing());
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void webPage_closeBackKeyAndOtherCodesFail() throws Exception {
        init("10001");
        HykbLogin.login(activity);
        Dialog page = ShadowDialog.getLatestDialog();
        // Code 300 is reported but leaves the page open. loginClose and the back key each close it
        // and report 10008. A success code with only a userId reports 10007.
        loginPage().loginCallback("", 300, "denied");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isShowing());

        loginPage().loginClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isShowing());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        HykbLogin.login(activity);
        page = ShadowDialog.getLatestDialog();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isShowing());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        HykbLogin.login(activity);
        loginPage().loginCallback("{\"userId\":\"90001\"}", 100, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("user.failed:300", "user.failed:10008", "user.failed:10008", "user.failed:10007"),
                recorder.events);
    }

    @Test
    public void grant_otherCodesFailAndAreReported() throws Exception {
        init("10001");
        HykbLogin.login(activity);
        // The token wrong makes the grant fail with 1004, which is also posted as an error report
        // with its code and action.
        loginPage().loginCallback(pageUser("90001", "Lin", "wrong", "hykb"), 100, "");
        awaitEvents(1);
        assertEquals(Collections.singletonList("user.failed:1004"), recorder.events);
        await(() -> !server.reports.isEmpty());
        Map<String, String> report = server.reports.get(0);
        assertEquals("1004", report.get("errorCode"));
        assertEquals("用户校验", report.get("action"));
    }

    @Test
    public void grant_2003ShowsTheServersMessageWithAResetButton() throws Exception {
        init("10001");
        HykbLogin.login(activity);
        // User 90003 on wx gets code 2003: the server's message and a retry-login button are
        // shown, and no event is recorded.
        loginPage().loginCallback(pageUser("90003", "Bo", "tok-90003", "wx"), 100, "");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This account may not log in today.", message(limit));
        assertEquals("重新登录", limit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void accessToken_aFailedTokenCallStillLogsInWithoutAToken() throws Exception {
        init("10001");
        // The hykb.api.host property points at a path the server lacks, so only the access-token
        // call fails and the user has no access token.
        System.setProperty("hykb.api.host", base + "missing/");
        webLogin();
        assertEquals(Collections.singletonList("user.login:90001"), recorder.events);
        assertNull(recorder.user.getAccessToken());
    }

    @Test
    public void authorisingApp_badResultsFail() throws Exception {
        install("com.xmcy.hykb", 300);
        init("10001");
        HykbLogin.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Fragment app = activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:login");

        // A success code with only an id reports 10007. Code 2002 passes the failmsg extra to the
        // listener, and a result with no Intent reports 10008. Only two of these post reports.
        app.onActivityResult(1001, 100, new Intent().putExtra("user_info_sdk_id", "90001"));
        app.onActivityResult(1001, 2002, new Intent().putExtra("user_info_sdk_failmsg", "account banned"));
        assertEquals("account banned", recorder.failure);
        app.onActivityResult(1001, 0, null);
        assertEquals(Arrays.asList("user.failed:10007", "user.failed:2002", "user.failed:10008"), recorder.events);
        await(() -> server.reports.size() == 2);
        assertEquals("快爆app授权失败", server.reports.get(0).get("action"));
    }

    @Test
    public void userStatus_electionZeroStartsNoMonitor() throws Exception {
        init("10002");
        // With game 10002, where election is zero, userStatusCheck leaves UserManager without a
        // listener.
        HykbLogin.userStatusCheck(activity);
        assertNull(UserManager.getInstance().listener);
    }
}
