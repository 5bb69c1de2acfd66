package com.dz.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, fed by the activity lifecycle once the Application has called
 * {@link #register(Application)}. The top is the activity created or resumed last.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> stack = new ArrayList<>();
    private Application registeredOn;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** The activity the context is or wraps, or null. */
    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Starts following the application's activities; a second call for the same app is ignored. */
    public synchronized void register(Application application) {
        if (application == null || application == registeredOn) {
            return;
        }
        if (registeredOn != null) {
            registeredOn.unregisterActivityLifecycleCallbacks(this);
        }
        registeredOn = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity on top, or null when none is alive. Finishing activities are skipped. */
    public synchronized Activity getTopActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private synchronized void push(Activity activity) {
        stack.remove(activity);
        stack.add(activity);
    }

    private synchronized void remove(Activity activity) {
        stack.remove(activity);
    }

    /** Finishes every activity on the stack, top first, and empties it (the app's exit). */
    public void finishAll() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(stack);
            stack.clear();
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /** A resumed activity comes to the top (it may have been brought to front). */
    @Override
    public void onActivityResumed(Activity activity) {
        push(activity);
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
        remove(activity);
    }
}
