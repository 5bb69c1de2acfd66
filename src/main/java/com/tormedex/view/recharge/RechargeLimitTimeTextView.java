/*
 * Shows a countdown in a text view. setCountDownTime replaces any running CountDownTimer and the
 * text is reformatted on each tick. When the count finishes, the view shows zero and notifies the
 * listener. Detaching from the window cancels the timer.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** Counts down the time left of a limited-time amount ("限时 HH:MM:SS"); below 0 stops and clears. */
public class RechargeLimitTimeTextView extends AppCompatTextView {
    /** Told when the count reaches zero. */
    public interface CountDownListener {
        void onCountDownFinish();
    }

    private CountDownTimer timer;
    private CountDownListener listener;

    public RechargeLimitTimeTextView(Context context) {
        super(context);
    }

    public RechargeLimitTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /** Starts counting down the given seconds; a negative count stops the count. */
    public void setCountDownTime(long seconds) {
        // The old timer is cancelled first, so two timers never write to the same text when the
        // time is set again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A negative count, which RechargeMoneyItemView1 passes when no countdown applies, clears
        // the text and leaves no timer running.
        if (seconds < 0) {
            setText("");
            return;
        }
        show(seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            }
        };
        timer.start();
    }

    private void show(long seconds) {
        // Example: 3725 seconds gives 01:02:05 (3725/3600 = 1, 3725/60 = 62, 62 % 60 = 2, 3725 %
        // 60 = 5). Hours are not capped at 24, so ten days show as 240.
        setText(String.format(Locale.US, "限时 %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
