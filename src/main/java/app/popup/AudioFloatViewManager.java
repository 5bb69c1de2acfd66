/*
 * Keeps one floating audio view, inflated once from the application context, and moves it between
 * activities' decor views while audio plays. showIfNeeded filters by the audio flag, an
 * excluded-class list and the player state. It then calls show, which skips null, finishing or
 * already-attached activities and hands off to delayAttach. After a 500 ms timer, attachToActivity
 * detaches the view from its old parent, adds it full-size to the new decor view, records the
 * activity, sets night mode and animates it in. The pending timer's Disposable and the attached
 * activity string are the state shared across these calls.
 */
package app.popup;

import app.remote.model.ReaderPrefs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.SingCatalogActivity;
import com.tormedex.activity.SplashAdActivity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.audio.AudioFloatView;
import com.tormedex.activity.audio.AudioPlayer;
import com.tormedex.activity.audio.AudioSpeedActivity;
import com.tormedex.activity.audio.AudioTimeActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.recharge.order.LotOrderPageActivity;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.tormedex.recharge.ui.MoreChapterOrderActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.core.AppContextHolder;
import app.common.AnimationHelper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AudioFloatViewManager {
    public LayoutInflater inflater;
    public AudioFloatView audioFloatView;
    /**
     * String form of the activity last attached to; it is set only after addView succeeds, and
     * show compares against it.
     */
    public String attachedActivity;
    /**
     * Root inflated from the popup layout; this is the view moved between decor views, and
     * audioFloatView lives inside it.
     */
    public View container;

    public static AudioFloatViewManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static boolean isAudioPlaying() {
        AudioPlayer player = AudioPlayer.getInstance();
        return player.isPlaying();
    }

    public AudioFloatView getAudioFloatView() {
        return audioFloatView;
    }

    public void setNightMode(boolean isNightMode) {
        if (audioFloatView != null) {
            audioFloatView.setNightMode(isNightMode);
        }
    }

    /**
     * The listener does nothing at any stage, so only the animation AnimationHelper applies to the
     * container has any effect.
     */
    public final void animateIn(View container) {
        AnimationHelper.animateIn(container, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Disposable of the latest delay timer, captured in onSubscribe; delayAttach disposes it so
     * that an earlier pending attach is dropped.
     */
    public Disposable subscription;

    /**
     * Moves the floating view into the decor view of the given activity.
     *
     * @param activity current activity
     */
    public final void attachToActivity(Activity activity) {
        // Any Throwable is printed and swallowed; if it is thrown before attachedActivity is
        // assigned, that field keeps its previous value.
        try{
            FrameLayout parentView = (FrameLayout) activity.getWindow().getDecorView();
            // A View may have only one parent, and adding it while it is still attached elsewhere
            // throws IllegalStateException, so it is removed from whatever ViewGroup holds it
            // first.
            ViewParent container = this.container.getParent();
            if (container != null && container instanceof ViewGroup) {
                ALog.logWithTag("AudioFloat", "removeView:" + ((ViewGroup) container).getContext());
                ((ViewGroup) container).removeView(this.container);
            }
            // MATCH_PARENT makes the container cover the whole decor view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parentView.addView(this.container, params);
            attachedActivity = activity.toString();

            // Night styling applies only on reader screens; see shouldUseNightMode.
            boolean isNightMode = shouldUseNightMode(activity);
            audioFloatView.setNightMode(isNightMode);
            animateIn(this.container);
            ALog.logWithTag("AudioFloat", "attachToActivity:" + attachedActivity);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }

    public void show(final Activity activity) {
        ALog.logWithTag("AudioFloat", "show");
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            ALog.logWithTag("AudioFloat", "activity.isFinishing()");
            return;
        }
        // attachedActivity changes only after the delay, so two calls for the same activity within
        // 500 ms both reach delayAttach, and the second replaces the first timer.
        if (TextUtils.equals(attachedActivity, activity.toString())) {
            ALog.logWithTag("AudioFloat", "show equals return");
            return;
        }

        delayAttach(activity);

    }

    /**
     * Attaches after 500 ms, cancelling any attach still pending.
     */
    public final void delayAttach(final Activity mActivity) {
        if (subscription != null) {
            subscription.dispose();
        }

        // The timer emits once and then completes, and observeOn moves the callbacks to the main
        // thread. The attach runs in onComplete and is skipped if the timer is disposed first.
        // Example: show(A) at 0 ms and show(B) at 200 ms dispose A's timer, so only B is attached,
        // at 700 ms.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                subscription = d;
            }

            @Override
            public void onNext(Long l) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                attachToActivity(mActivity);
            }
        });

    }

    /**
     * All three checks must pass: the caller's audio flag, a non-excluded activity, and the player
     * reporting that it is playing.
     */
    public void showIfNeeded(Activity activity, boolean isAudio) {
        if (!isAudio) {
            return;
        }
        if (isExcludedActivity(activity)) {
            return;
        }
        if (isAudioPlaying()) {
            AudioFloatViewManager.getInstance().show(activity);
        }
    }


    /**
     * The list is rebuilt on every call, and contains compares Class objects exactly, so
     * subclasses of the listed activities are not excluded.
     */
    public final boolean isExcludedActivity(Activity activity) {
        ArrayList<Class<?>> excluded = new ArrayList<>();
        excluded.add(AudioActivity.class);
        excluded.add(AudioTimeActivity.class);
        excluded.add(AudioSpeedActivity.class);
        excluded.add(SingCatalogActivity.class);
        excluded.add(SingLotOrderPageActivity.class);
        excluded.add(SingSingleOrderActivity.class);
        excluded.add(SingleOrderActivity.class);
        excluded.add(LotOrderPageActivity.class);
        excluded.add(MoreChapterOrderActivity.class);
        excluded.add(SplashAdActivity.class);
        return excluded.contains(activity.getClass());
    }

    /**
     * Returns true only when the saved reader night setting is on and the activity is exactly
     * ReaderActivity or ReaderCatelogActivity; any other screen gets false.
     */
    public final boolean shouldUseNightMode(Activity activity) {
        boolean isNightMode = ReaderPrefs.getInstance(AppContextHolder.getContext()).isNightMode();
        if (!isNightMode) {
            return false;
        }
        if (activity.getClass()==ReaderActivity.class) {
            return true;
        } else if (activity.getClass() == ReaderCatelogActivity.class) {
            return true;
        }
        return false;
    }

    /**
     * The JVM initialises this holder class once, on first access through getInstance, so the
     * manager and its inflation are created lazily and only once.
     */
    public static class InstanceHolder {
        public static final AudioFloatViewManager instance = new AudioFloatViewManager(AppContextHolder.getContext());

        public static AudioFloatViewManager getInstance() {
            return instance;
        }
    }

    public final void initView() {
        // Inflated with a null parent, so it carries no parent layout params; attachToActivity
        // supplies them when adding the view.
        container = inflater.inflate(R.layout.audio_view_pop_window, null);
        audioFloatView = container.findViewById(R.id.audioFloatView);
    }

    public AudioFloatViewManager(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }
}
