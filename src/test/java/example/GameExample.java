/*
 * Runs one game session from start to end as a Robolectric test: starts a SignInServer on the data
 * file, points the SDK's hosts at it, initializes game 10001, then logs in by calling the login
 * page's bridge directly, printing each result. A single done flag is set by whichever callback
 * fires, is reset between the two steps, and waitUntilDone spins the main looper until it turns
 * true. Nothing is asserted here and the SDK's statics are not reset, unlike SdkTestBase.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.m3839.sdk.common.dialog.AbstractWebDialog;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import standin.SignInServer;

/**
 * A game's part: init, then login through the web page, printing what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Set by the listeners on the main looper, read by waitUntilDone, and reset to false before
     * each new step.
     */
    private boolean done;

    @Test
    public void run() throws Exception {
        // try-with-resources closes the server even when a step throws.
        try (SignInServer server = new SignInServer(Paths.get("stubs/signin-data.json"))) {
            String base = server.start();
            System.setProperty("hykb.sdk.host", base);
            System.setProperty("hykb.api.host", base);
            System.setProperty("hykb.login.h5", base + "login.html");
            // The Activity is built only after the host properties are set, so the SDK's first
            // request reaches this server.
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();

            HykbLogin.init(game, "10001", 0, new HykbV2InitListener() {
                @Override
                public void onSucceed() {
                    System.out.println("init: succeeded");
                    done = true;
                }

                @Override
                public void onFailed(int code, String msg) {
                    System.out.println("init: failed " + code + " " + msg);
                    done = true;
                }
            });
            waitUntilDone();

            // Without this reset, waitUntilDone would return at once, because init already set the
            // flag.
            done = false;
            // The listener is registered before login is called, so the login result has a
            // receiver when it arrives.
            HykbLogin.setUserListener(new HykbUserListener() {
                @Override
                public void onLoginSucceed(HykbUser user) {
                    System.out.println("login: " + user.getUserId() + " " + user.getNick() + " " + user.getAccessToken());
                    done = true;
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    System.out.println("login: failed " + code + " " + msg);
                    done = true;
                }

                @Override
                public void onSwitchUser(HykbUser user) {
                }
            });
            // The next statement reads the latest dialog at once, so login must already have shown
            // the login dialog.
            HykbLogin.login(game);
            // The login page, played here: the user of the data file signs in.
            WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog()
                    .findViewById(android.R.id.content)).getChildAt(0);
            ((AbstractWebDialog.Bridge) shadowOf(page).getJavascriptInterface("HykbLoginBridge")).loginCallback(
                    "{\"userId\":\"90001\",\"nick\":\"Lin\",\"token\":\"tok-90001\",\"loginType\":\"hykb\"}", 100, "");
            // The bridge posts onLoginCallback to the main looper; it runs during this wait's
            // idle() calls, and the callback that follows it sets done.
            waitUntilDone();
        }
    }

    /** Runs the game's main looper while the SDK talks to the server. */
    private void waitUntilDone() throws InterruptedException {
        // Allows at most 1000 rounds of 10 ms. Unlike SdkTestBase.await it returns without
        // failing, so a timeout shows only as missing output.
        for (int i = 0; i < 1000 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
