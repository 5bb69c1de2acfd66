/*
 * Starts are guarded by a synchronized flag, so the server is asked at most once per process. The
 * request runs on the thread pool, and only a successful reply with a non-empty title schedules
 * show(). show() copies the reply into a CloudyNotication, attaches it to a LogoActivity intent
 * and posts it under NOTIFICATION_ID, so a second post would replace the first. Exceptions during
 * the request are logged, and then no notification is posted.
 */
package notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dz.lib.utils.ALog;
import com.lanvivio.aikan.R;
import com.tormedex.activity.LogoActivity;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.bean.NewUserPushInfo;

import app.api.BookApiService;
import app.core.AppContextHolder;
import executor.ThreadPool;
import notification.NotificationHelper;

/**
 * The new-user launch notification (config 1005): once per run it asks the server for its text
 * and, after the delay the server gives, posts it on the "default" channel. Tapping it opens
 * the launcher with the notification as "notifyData".
 */
public class LaunchNotifyManager {
    /**
     * One number serves three roles: the notification id, the CloudyNotication id and the
     * PendingIntent request code.
     */
    public static final int NOTIFICATION_ID = 10086;
    private static final LaunchNotifyManager INSTANCE = new LaunchNotifyManager();
    private boolean started;

    public static LaunchNotifyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        // The flag is set before the request runs, so a failed or empty reply is not retried in
        // this process.
        started = true;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final NewUserPushInfo info = BookApiService.getDefaultInstance().getNewUserPush(1);
                    if (info != null && info.isSuccess() && !TextUtils.isEmpty(info.title)) {
                        // For example, delaySeconds 5 gives 5000 ms. The 1000L keeps the product a
                        // long, so a large delay cannot overflow int.
                        ThreadPool.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                show(AppContextHolder.getContext(), info);
                            }
                        }, info.delaySeconds * 1000L);
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    final void show(Context context, NewUserPushInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationHelper.getInstance().notificationManager = manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8+, a post to a missing channel is not shown. Re-creating an existing
            // channel keeps the importance it already has.
            manager.createNotificationChannel(new NotificationChannel("default",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        CloudyNotication notify = new CloudyNotication();
        notify.id = String.valueOf(NOTIFICATION_ID);
        notify.title = info.title;
        notify.content = info.content;
        notify.url = info.url;
        notify.type = "launch";
        Intent intent = new Intent(context, LogoActivity.class);
        intent.putExtra("notifyData", notify);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT swaps in this intent's extras for an earlier pending intent with the
        // same request code. Android 12+ needs FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.push)
                .setContentTitle(info.title)
                .setContentText(info.content)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
