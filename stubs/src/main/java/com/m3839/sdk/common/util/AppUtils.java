package com.m3839.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

import java.util.List;

/**
 * Stand-in for the maker's common module: the app's processes, its signature, and the installed
 * authorising app (com.xmcy.hykb) and cloud-game client (com.hykb.cloudgame).
 */
public class AppUtils {
    private static final String HYKB_PACKAGE = "com.xmcy.hykb";
    private static final String CLOUD_GAME_PACKAGE = "com.hykb.cloudgame";
    /** The first versions of the apps that can authorise a game. */
    private static final long HYKB_MIN_VERSION = 280;
    private static final long CLOUD_GAME_MIN_VERSION = 100;

    /**
     * Finishes the activity, then ends every process of the app, this one last.
     */
    public static void killAllProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.uid == Process.myUid() && process.pid != Process.myPid()) {
                        Process.killProcess(process.pid);
                    }
                }
            }
        }
        Process.killProcess(Process.myPid());
    }

    public static boolean checkHykbVersionCode(Context context) {
        return versionCode(context, HYKB_PACKAGE) >= HYKB_MIN_VERSION;
    }

    public static boolean checkHykbTollVersionCode(Context context) {
        return versionCode(context, CLOUD_GAME_PACKAGE) >= CLOUD_GAME_MIN_VERSION;
    }

    /**
     * The game runs inside the cloud-game runtime when the client's auth provider answers it.
     */
    public static boolean isQuickPlayRuntime(Context context) {
        return context.getPackageManager().resolveContentProvider(CLOUD_GAME_PACKAGE, 0) != null;
    }

    /**
     * The app's first signing certificate as a hex string, or "" when it has none.
     */
    @SuppressWarnings("deprecation")
    public static String getSignInfo(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    private static long versionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
