package app.common;

/**
 * The current time as the tracking records carry it.
 */
public class ClockUtils {

    /** Now, in milliseconds since the epoch, as text. */
    public static String getNowTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
