/*
 * Shows a modal loading spinner with an optional countdown that blocks cancelling until the wait
 * ends. Every show path sets a background and then goes through showThrottled, which drops a show
 * that comes within showDelayMs of the last successful one. startCountDown and setTextAndCountdown
 * share the single countDownTimer field. Each of them cancels the running timer, blocks cancelling
 * when the wait is at least showDelayMs, and re-enables it in onFinish. Each new timer is attached
 * through a fresh TimerDismissListener, so dismissing the dialog stops it.
 */
package com.tormedex.dialog;

import util.ResourceUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.iss.app.AbsDialog;

import app.common.StyledTextBuilder;

import java.lang.ref.WeakReference;

public class DialogLoading extends AbsDialog {
    public ProgressBar progressBar;
    public TextView loadingText;
    public TextView countDownText;
    public TextView waitTimeTips;
    public CountDownTimer countDownTimer = null;
    /**
     * Wall-clock time in ms of the last show that went through. It starts at 0, so the first call
     * is not throttled.
     */
    public long lastShowTime;
    // 两次显示之间的最小间隔(ms)，也是显示倒计时的下限
    public int showDelayMs = 1000;

    public DialogLoading(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_load);
        setProperty(1, 1);
    }

    public void showProgressBg() {
        findViewById(com.dzpay.R.id.layout).setBackgroundResource(R.drawable.com_progress_bg);
        if (getWindow() != null) {
            // A zero dim amount leaves the screen behind the dialog undimmed while this background
            // is used.
            getWindow().setDimAmount(0.0f);
        }
        showThrottled();
    }

    public final void showThrottled() {
        try {
            long now = System.currentTimeMillis();
            // The comparison is strictly greater. With lastShowTime 10000, a call at 10800 gives
            // 800, which is not above 1000, so it is skipped; a call at 11001 goes through.
            if (now - lastShowTime > showDelayMs) {
                super.show();
                // This is set only after super.show returns, so a show that throws leaves the
                // throttle window unchanged.
                lastShowTime = now;
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public void showLightBg() {
        findViewById(com.dzpay.R.id.layout).setBackgroundResource(R.drawable.com_progress_bg_light);
        showThrottled();
    }

    @Override
    public void show() {
        // Resets to the default background, because showLightBg or showProgressBg may have changed
        // it on an earlier show.
        findViewById(com.dzpay.R.id.layout).setBackgroundResource(R.drawable.com_progress_bg);
        showThrottled();
    }

    public void setLoadingText(CharSequence str) {
        loadingText.setText(str);
    }

    /**
     * 监听dialog消失，以及销毁计时器
     */
    public static class TimerDismissListener implements DialogInterface.OnDismissListener {
        /**
         * The reference is weak so this listener does not keep a timer alive; if the timer has
         * been collected, dismissal does nothing.
         */
        public WeakReference<CountDownTimer> timerRef;

        public TimerDismissListener(CountDownTimer timer) {
            timerRef = new WeakReference<>(timer);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (timerRef != null) {
                CountDownTimer timer = timerRef.get();
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    @Override
    public void initData() {
        // The back key can cancel the dialog, but taps outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        loadingText = findViewById(R.id.loading_text);
        countDownText = findViewById(R.id.count_down_text);
        progressBar = findViewById(R.id.progress);
        waitTimeTips = findViewById(R.id.txt_wait_time_tips);
        progressBar.setIndeterminate(true);
        try {
            // A failure loading the spinner drawable is only logged, and the bar keeps the
            // drawable it already had.
            progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.com_loading_bg));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        if (getWindow() != null) {
            // The window does not take key input focus.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setOnDismissListener(new TimerDismissListener(countDownTimer));
    }

    public void startCountDown(long leftStartMs) {
        // Stops any previous countdown so that two timers never write to the same view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A wait shorter than showDelayMs gets no countdown, and the dialog stays cancellable.
        if (leftStartMs < showDelayMs) {
            countDownText.setVisibility(View.GONE);
            setCancelable(true);
        } else {
            setCancelable(false);
            countDownTimer = new CountDownTimer(leftStartMs, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 4500 ms left shows "4".
                    long second = millisUntilFinished / 1000;
                    countDownText.setText(String.valueOf(second));
                    // At one second or less, the tick no longer re-blocks cancelling; only
                    // onFinish turns it back on.
                    if (second > 1) {
                        setCancelable(false);
                    }
                }

                @Override
                public void onFinish() {
                    countDownText.setVisibility(View.GONE);
                    setCancelable(true);
                }
            };
            // The first tick arrives only after start, so the starting value is written here: 5500
            // ms shows "5".
            countDownText.setText(String.valueOf(leftStartMs / 1000));
            countDownText.setVisibility(View.VISIBLE);
            // The listener set in onCreate may hold an earlier timer, or none.
            setOnDismissListener(new TimerDismissListener(countDownTimer));
            countDownTimer.start();
        }
    }

    public void setTextAndCountdown(String text,long leftStartMs) {
        // Null or empty text returns early and leaves the dialog and any running timer unchanged.
        if (TextUtils.isEmpty(text)) return;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        loadingText.setText(text);
        // Uses the same threshold as startCountDown, but this path hides the wait-time tip instead
        // of the countdown text.
        if (leftStartMs < showDelayMs) {
            waitTimeTips.setVisibility(View.GONE);
            setCancelable(true);
        } else {
            setCancelable(false);
            countDownTimer = new CountDownTimer(leftStartMs, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                    // The tip is rebuilt on each tick as the fixed prefix, then the remaining
                    // seconds in the highlight color, then "s". For example, 30000 ms left ends in
                    // "30s".
                    StyledTextBuilder sb = new StyledTextBuilder();
                    sb.append("预计最多等待时间");
                    int color = ResourceUtil.getColor(mContext, R.color.dz_recharge_pay_rate_bg);
                    sb.appendColored(String.valueOf(second), color);
                    sb.append("s");
                    waitTimeTips.setText(sb);
                    if (second > 1) {
                        setCancelable(false);
                    }
                }

                @Override
                public void onFinish() {
                    waitTimeTips.setVisibility(View.GONE);
                    setCancelable(true);
                }
            };
            // The initial tip is written before start for the same reason as in startCountDown.
            StyledTextBuilder sb = new StyledTextBuilder();
            sb.append("预计最多等待时间");
            int color = ResourceUtil.getColor(mContext, R.color.dz_recharge_pay_rate_bg);
            sb.appendColored(String.valueOf(String.valueOf(leftStartMs / 1000)), color);
            sb.append("s");
            waitTimeTips.setText(sb);
            waitTimeTips.setVisibility(View.VISIBLE);
            // The listener set in onCreate may hold an earlier timer, or none.
            setOnDismissListener(new TimerDismissListener(countDownTimer));
            countDownTimer.start();
        }
    }

    @Override
    public void setListener() {

    }

}
