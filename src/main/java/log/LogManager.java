package log;

import android.util.Log;

/**
 * log管理类
 */
public class LogManager {

    /**
     * Public and replaceable at any time; getLogger falls back to a default backed by
     * android.util.Log when this is null.
     */
    public static Logger logger;
    /**
     * When false, debug and error drop every call, whichever logger is installed.
     */
    public static boolean enabled = true;

    public static Logger createDefaultLogger() {
        return new Logger() {
            @Override
            public void d(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            public void e(String tag, String message) {
                Log.e(tag, message);
            }
        };
    }

    public static Logger getLogger() {
        if (logger == null) {
            // The default is created lazily and cached in logger, so later calls reuse it.
            // Creation is not synchronized.
            return logger = createDefaultLogger();
        } else {
            return logger;
        }
    }

    /**
     * 打印debug
     *
     * @param tag     tag
     * @param message message
     */
    public static void debug(String tag, String message) {
        if (enabled) {
            getLogger().d(tag, message);
        }
    }

    /**
     * 打印error
     *
     * @param tag     tag
     * @param message message
     */
    public static void error(String tag, String message) {
        if (enabled) {
            getLogger().e(tag, message);
        }
    }

    public interface Logger {
        /**
         * 打印debug
         *
         * @param tag     tag
         * @param message message
         */
        void d(String tag, String message);

        /**
         * 打印error
         *
         * @param tag     tag
         * @param message message
         */
        void e(String tag, String message);
    }
}
