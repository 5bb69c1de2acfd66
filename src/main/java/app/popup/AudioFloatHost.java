/*
 * Registers one lifecycle callback on an application so that whenever any activity resumes, the
 * floating audio window manager is asked to show itself on that activity. It passes whether the
 * audio player currently holds audio info, and every other lifecycle callback is left empty.
 */
package app.popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tormedex.activity.audio.AudioPlayer;

/**
 * Shows the floating audio window on each screen the user comes to while a book plays
 * (installed by the audio player screen, once).
 */
public class AudioFloatHost implements Application.ActivityLifecycleCallbacks {
    /**
     * The application the callback was last registered on; a repeat install with the same
     * application registers nothing more.
     */
    private static Application installedOn;

    /**
     * Synchronized so two concurrent calls cannot both see the old value and register two
     * callbacks.
     */
    public static synchronized void install(Application app) {
        if (installedOn != app) {
            installedOn = app;
            app.registerActivityLifecycleCallbacks(new AudioFloatHost());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AudioFloatViewManager.getInstance().showIfNeeded(activity, AudioPlayer.getInstance().getAudioInfo() != null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
