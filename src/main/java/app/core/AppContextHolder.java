package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dz.lib.utils.debug.DebugConfig;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.bean.ShelfTopSignBean;

import org.json.JSONObject;

import app.remote.model.ReaderPrefs;

/**
 * The application context and the app-wide state that screens hand to each other. The
 * Application fills the context in its onCreate; the fields are set by the screens that learn
 * them (launch intents, the reader, the first-run tasks).
 */
public class AppContextHolder {
    private static Context context;
    /** Set once the post-agreement start-up has run. */
    private static volatile boolean ready;
    /** The signed debug config that DebugConfig accepted, or null. */
    private static JSONObject debugConfig;

    /** The book the reader has open, and the book a screen was opened for. */
    public static String currentBookId;
    public static String bookId;
    /** A book to open once the main screen is up (launch intents, clipboard, OCPC). */
    public static boolean hasPendingBook;
    public static String pendingBookId;
    public static boolean intoVideoStream;
    public static String clipboardExtra;
    /** Attribution (OCPC) data. */
    public static String ocpcBookId;
    public static String ocpcChapterId;
    public static String ocpcResetChannel;
    public static boolean ocpcPending;
    public static String initBookId;
    public static String inviteCode;
    public static String activateParam;
    public static String bindPhoneEntry;
    public static String trackTag;
    public static int channel;
    public static int delayedInstallSeconds;
    public static boolean installServiceStarted;
    public static boolean videoLaunchEnabled;
    public static long lastSyncTime;
    public static boolean teenagerMode;
    public static String signedCode = "";
    public static String defaultCode = "";
    public static String pageTurnModeRaw = "";
    /** The launch / red-dot action the server sent; cleared once it is reported. */
    public static LaunchActionBean launchAction;
    /** The shelf's recommendation bar; its rcbBookId is where shelf recommendations start. */
    public static ShelfRecBookBean rcbConfig;
    /** The sign-in entry at the shelf's top. */
    public static ShelfTopSignBean shelfTopSignBean;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppName(Context ctx) {
        ApplicationInfo info = ctx.getApplicationInfo();
        PackageManager pm = ctx.getPackageManager();
        return String.valueOf(pm.getApplicationLabel(info));
    }

    public static boolean isNightMode() {
        return ReaderPrefs.getInstance(context).isNightMode();
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    public static void setDebugConfig(String json) {
        try {
            debugConfig = json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            debugConfig = null;
        }
    }

    public static boolean isDebugMode() {
        return DebugConfig.debugEnabled;
    }

    public static boolean isMockEnabled() {
        return debugConfig != null && debugConfig.optBoolean("mock");
    }

    public static String getMockImei() {
        return debugConfig == null ? "" : debugConfig.optString("imei");
    }

    public static String getMockImsi() {
        return debugConfig == null ? "" : debugConfig.optString("imsi");
    }
}
