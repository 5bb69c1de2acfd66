package app.common;

import android.app.Activity;
import android.content.Context;

/**
 * The login award: whether logging in is offered and rewarded, the largest award an activity
 * page may promise, and which entry sent the user to log in (kept for the award given after
 * the login).
 */
public class AwardUtils {
    static final String KEY_LOGIN_AWARD_OPEN = "dz.login.award.open";
    static final String KEY_MAX_AWARD = "dz.login.award.max";
    static final String KEY_LOGIN_SOURCE = "dz.login.award.source";

    private static final AwardUtils INSTANCE = new AwardUtils();

    public static AwardUtils getInstance() {
        return INSTANCE;
    }

    /** Login is offered unless the app runs as an SDK inside another app. */
    public static boolean isSupportLogin(Activity activity) {
        return activity != null && !PrefsManager.getInstance(activity).isSdkMode();
    }

    /** The logged-in user's id; "" when not logged in. */
    public static String getUserId(Context context, boolean loggedIn) {
        return loggedIn ? PrefsManager.getInstance(context).getUserId() : "";
    }

    /** True when the server's award config gives an award for logging in. */
    public boolean hasLoginAward() {
        return PrefsManager.defaultInstance().getBooleanWithDefault(KEY_LOGIN_AWARD_OPEN, false);
    }

    /** The largest award an activity page may promise; 0 without award config. */
    public int getMaxAward() {
        return PrefsManager.defaultInstance().getIntWithDefault(KEY_MAX_AWARD, 0);
    }

    /**
     * Records which entry sends the user to log in (2 the sign entry, 3 the account entry, 8 a
     * VIP purchase, 9 a comment …), so the award after the login names its source.
     */
    public void setLoginSource(int source) {
        PrefsManager.defaultInstance().putInt(KEY_LOGIN_SOURCE, source);
    }
}
