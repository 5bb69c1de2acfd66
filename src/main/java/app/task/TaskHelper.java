package app.task;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The app's tasks in the recent-apps list.
 */
public class TaskHelper {

    /** Finishes the app's tasks and takes them out of the recent-apps list. */
    public static void clearTasks(Context context) {
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return;
        }
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }
}
