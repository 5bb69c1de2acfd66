package app.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The animations of the operating dialogs: the pulsing circle and tapping hand that point at a
 * button, a fade, and the scale-and-fade in and out of dialog content.
 */
public class AnimationHelper {
    static final long IN_OUT_MILLIS = 250L;

    /** The circle behind a button grows and fades once (restart it to pulse). */
    public static AnimatorSet createCircleAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.3f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.3f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(800L);
        return set;
    }

    /** The hand taps once: it presses in (down and smaller) and comes back. */
    public static AnimatorSet createHandAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", 0f, 12f, 0f));
        set.setDuration(700L);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    /** The hand taps without end. */
    public static AnimatorSet createHandRepeatAnimator(View view) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.85f, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.85f, 1f);
        ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationY", 0f, 12f, 0f);
        for (ObjectAnimator a : new ObjectAnimator[]{x, y, move}) {
            a.setRepeatCount(ValueAnimator.INFINITE);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y, move);
        set.setDuration(700L);
        return set;
    }

    /** The view fades out. */
    public static AnimatorSet createFadeAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(300L);
        return set;
    }

    /** Dialog content scales and fades in from its centre. */
    public static void animateIn(View view, Animation.AnimationListener listener) {
        run(view, listener, 0.8f, 1f, 0f, 1f);
    }

    /** Dialog content scales and fades out to its centre. */
    public static void animateOut(View view, Animation.AnimationListener listener) {
        run(view, listener, 1f, 0.8f, 1f, 0f);
    }

    private static void run(View view, Animation.AnimationListener listener, float fromScale, float toScale,
                            float fromAlpha, float toAlpha) {
        if (view == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(IN_OUT_MILLIS);
        set.setFillAfter(true);
        set.setAnimationListener(listener);
        view.startAnimation(set);
    }
}
