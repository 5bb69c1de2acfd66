/*
 * Lazy singleton that removes the app's notification when a NotificationManager is set. On Android
 * O and later it deletes the channel named "default"; on earlier versions it cancels a
 * notification by a fixed ID. release also clears the handler's callbacks and drops the singleton,
 * so the next getInstance builds a new one.
 */
package notification;

import android.app.NotificationManager;
import android.os.Build;
import android.os.Handler;

public class NotificationHelper {

	public static NotificationHelper instance;

	public NotificationManager notificationManager;

	public NotificationHandler handler;

	public static NotificationHelper getInstance() {
		if (instance == null) {
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new NotificationHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 删除通知渠道，低版本取消通知
	 */
	public void cancelNotification() {
		// Deleting a channel also removes its posted notifications. Older versions have no
		// channels, so the notification itself is cancelled instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (notificationManager != null) {
				notificationManager.deleteNotificationChannel("default");
			}
		} else if (notificationManager != null) {
			notificationManager.cancel(10086);
		}
	}

	public void release() {
		cancelNotification();
		if (handler != null) {
			handler.removeCallbacks(null);
		}
		instance = null;
	}

	public class NotificationHandler extends Handler {
	}

	public void onNotifyTag(String packageName) {

	}

	public void onNotifyReset() {

	}
}
