package app.core;

import app.remote.model.ReaderPrefs;

/**
 * Switches and texts of the app's configuration that screens read: filled from the server's
 * common config when it arrives, the defaults below until then; and the reading modes.
 */
public class AppConfig {
    /** Toast text for ad-free users where a feature is closed to them; "" shows the screen's own. */
    public static String adFreeTip = "";
    /** The main screen's style (1 the classic one). */
    public static int mainStyle = 0;
    /** The personal centre's header type (1 the new header). */
    public static int topViewType = 0;
    /** "1" when the online customer service is open. */
    public static String onlineServiceOpen = "0";
    /** True when comments are hidden in the reader. */
    public static boolean hideComment = false;

    /** The eye-protection reading mode. */
    public static boolean isEyeMode() {
        return ReaderPrefs.getInstance().isEyeMode();
    }

    /** The night reading mode. */
    public static boolean isNightMode() {
        return ReaderPrefs.getInstance().isNightMode();
    }
}
