package app.common;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * A restartable countdown that ticks a listener each interval and tells it when time is up, and
 * the hours/minutes/seconds display of a remaining time.
 */
public class CountDownHelper {

    public interface TickListener {
        /** The time left in milliseconds. */
        void onTick(long remainingMillis);

        void onFinish();
    }

    private TickListener listener;
    private CountDownTimer timer;

    public void setTickListener(TickListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) counting totalMillis down, ticking every intervalMillis. */
    public void start(long totalMillis, long intervalMillis) {
        stop();
        if (totalMillis <= 0) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /** Stops counting; the listener hears nothing more until the next start. */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** {hours, minutes, seconds}, two digits each (hours may have more), for a time in ms. */
    public static String[] formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return new String[]{String.format(Locale.US, "%02d", hours),
                String.format(Locale.US, "%02d", minutes), String.format(Locale.US, "%02d", secs)};
    }
}
