package app.lifecycle;

import android.app.Activity;

import java.util.HashMap;

import app.common.AppSdkFacade;
import app.common.StatLogger;

/**
 * Logs that the user leaves the app from a screen, and sends what the logs still hold before
 * the app goes away.
 */
public class ActivityTracker {

    public static void trackExit(Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", activity == null ? "" : activity.getClass().getSimpleName());
        AppSdkFacade.getInstance().logEvent("app_exit", params, null);
        AppSdkFacade.release();
        StatLogger.flush();
    }
}
