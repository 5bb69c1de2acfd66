/*
 * Gives named background threads, each with its own looper and Handler, plus a Handler on the main
 * looper for handing results back to the UI. Workers are kept in a static map by name, so get
 * returns the same worker for a name until quitAll stops them all and empties the map.
 */
package app.remote.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Collection;
import java.util.HashMap;

public class BackgroundWorker {
    public static volatile HashMap<String, BackgroundWorker> workers = new HashMap<String, BackgroundWorker>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler workerHandler;
    public final HandlerThread workerThread;

    public BackgroundWorker(String name) {
        // The thread is started before getLooper is called, because a HandlerThread that has never
        // been started returns a null looper.
        workerThread = new HandlerThread(name);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

    }

    /**
     * Quits each worker's thread, then clears the map's values view, which removes the entries
     * too, so a later get builds a fresh worker under the same name.
     */
    public static void quitAll(){
        Collection<BackgroundWorker> all = workers.values();
        for (BackgroundWorker handler : all) {
            handler.quit();
        }
        all.clear();
    }

    public static BackgroundWorker getDefault() {
        return get("dz-worker");
    }

    /**
     * The lookup is repeated inside the class lock so two threads asking for a new name at once
     * still create only one worker and one thread.
     */
    public static BackgroundWorker get(String name) {
        BackgroundWorker worker = workers.get(name);
        if (worker == null) {
            synchronized (BackgroundWorker.class) {
                worker = workers.get(name);
                if (worker == null) {
                    worker = new BackgroundWorker(name);
                    workers.put(name, worker);
                }
            }
        }
        return worker;
    }


    /**
     * work runs on the worker thread, and ui is posted to the main thread only after work returns;
     * if work throws, ui is never posted.
     */
    public void postOnWorkerThenMain(final Runnable work,
                                            final Runnable ui) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                work.run();
                mainHandler.post(ui);
            }
        });
    }


    public void postOnWorker(Runnable runnable) {
        workerHandler.post(runnable);
    }

    public void postDelayedOnWorker(Runnable runnable, long delay) {
        workerHandler.postDelayed(runnable, delay);
    }

    public void postDelayedOnMain(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }


    public void quit() {
        workerThread.quit();
    }
}
