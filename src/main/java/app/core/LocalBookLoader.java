package app.core;

import android.content.Context;

import app.common.PrefsManager;
import app.common.StatLogger;

/**
 * The crash report started by ConfigInitializer (its "bugly" init hour): an uncaught exception
 * has its time kept and its message logged before the previous handler ends the app.
 */
public class LocalBookLoader {
    private static boolean installed;

    public static synchronized void init(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try {
                    PrefsManager.getInstance(appContext).setUncaughtExceptionTime(System.currentTimeMillis());
                    StatLogger.logError("crash", thread.getName() + ": " + error);
                } catch (Throwable ignored) {
                    // the crash itself is what matters
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                } else {
                    error.printStackTrace();
                }
            }
        });
    }
}
