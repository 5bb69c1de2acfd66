package app.reader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dz.lib.utils.ActivityStackManager;

/**
 * Leaving the app: every open screen is finished and, when asked, the process ends shortly
 * after, so nothing of the session stays (used when the user refuses the agreement, a forced
 * update or the sign-in warning).
 */
public class ReaderLauncher {
    /** Time the finishing screens get before the process ends. */
    static final long KILL_DELAY_MILLIS = 300L;

    /** Finishes all screens of the app; with killProcess the process ends after that. */
    public static void exit(Activity activity, boolean killProcess) {
        ActivityStackManager.getInstance().finishAll();
        if (activity != null && !activity.isFinishing()) {
            activity.finishAffinity();
        }
        if (killProcess) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, KILL_DELAY_MILLIS);
        }
    }
}
