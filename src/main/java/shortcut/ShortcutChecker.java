package shortcut;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Whether the launcher lets the app put shortcuts and widgets on the home screen.
 */
public class ShortcutChecker {
    private static final int STATUS_UNKNOWN = 0;
    private static final int STATUS_GRANTED = 1;
    private static final int STATUS_DENIED = 2;

    /** 1 the launcher takes pin requests, 2 it doesn't (the user must allow it), 0 unknown. */
    public static int getStatus(Context context) {
        if (context == null) {
            return STATUS_UNKNOWN;
        }
        try {
            return ShortcutManagerCompat.isRequestPinShortcutSupported(context) ? STATUS_GRANTED : STATUS_DENIED;
        } catch (RuntimeException e) {
            return STATUS_UNKNOWN;
        }
    }
}
