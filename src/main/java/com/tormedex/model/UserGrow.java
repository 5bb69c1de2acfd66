package com.tormedex.model;

import android.content.Context;

import app.api.BookApiService;
import executor.ThreadPool;

/**
 * The user's growth tasks (reading, searching …): a finished task is reported to the server.
 */
public class UserGrow {

    /** Reports task (e.g. "4", a search) as done, off the main thread; failures are dropped. */
    public static void completeTask(final Context context, final String task) {
        final Context app = context.getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApiService.getInstance(app).getUserGrow(task, "", null);
                } catch (Exception e) {
                    // The task is reported again the next time it is done.
                }
            }
        });
    }
}
