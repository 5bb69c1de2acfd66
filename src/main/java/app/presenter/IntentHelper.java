package app.presenter;

import android.content.Intent;

/**
 * Tells how the launcher was opened: from a tapped push notification (it carries the
 * "notifyData" extra) or from a launcher shortcut (its "openFrom" extra).
 */
public class IntentHelper {

    public static boolean isPushIntent(Intent intent) {
        return intent != null && intent.hasExtra("notifyData");
    }

    public static boolean isShortcutIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String openFrom = intent.getStringExtra("openFrom");
        return "launcherShortcut".equals(openFrom) || "shortcut".equals(openFrom);
    }
}
