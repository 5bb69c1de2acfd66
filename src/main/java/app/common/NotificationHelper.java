/*
 * Builds and posts system notifications of two kinds. The first kind is text notifications made
 * with NotificationCompat on the "activity" channel (activity, push and jump messages). The second
 * is a custom RemoteViews notification that shows download progress and then an install prompt.
 * The static notificationManager is filled only by getInstance, and every posting method except
 * showActivityNotification calls notify on it, so getInstance must run first. The static
 * notification is kept between showDownloadProgress calls so that each call only updates its
 * views. Every PendingIntent.getActivity call is bracketed by PushAutoTrackHelper calls with the
 * same arguments, and every notify is followed by PushAutoTrackHelper.onNotify.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lanvivio.aikan.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.HandlePushActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.functions.bonus.ui.PeldeRexActivity;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.popup.ToastUtils;

import java.io.File;
import java.util.Random;

public class NotificationHelper {

	/**
	 * Created by the first showDownloadProgress call and reused by later ones;
	 * showInstallNotification replaces it with a fresh object.
	 */
	public static Notification notification;

	public static NotificationHelper instance;

	/**
	 * Taken from the first context passed to getInstance and then kept for the rest of the
	 * process.
	 */
	public static NotificationManager notificationManager;

	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		if (notificationManager == null){
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return instance;
	}

	/**
	 * Creates the "activity" channel on O and later when it does not exist yet. A channel that
	 * exists, also one the user turned off, is left as it is.
	 */
	private static void ensureActivityChannel(Context context, NotificationManager manager) {
		// The SDK check comes first because channel APIs exist only from Android 8. A missing
		// manager skips channel creation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
				&& manager.getNotificationChannel("activity") == null) {
			manager.createNotificationChannel(new NotificationChannel("activity",
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}
	
	/**
	 * 活动消息通知
	 */
	public void showActivityNotification(Context context, String id, String name, String content, String channelId, int notiType, int target) {
		if (context == null) {
			return;
		}
		// A local manager is fetched from the context, so this method does not depend on
		// getInstance having run.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent;
		// Type 5 opens PeldeRexActivity with the caller's name and content. Every other type
		// opens LogoActivity and replaces name and content with fixed texts.
		if (notiType == 5) {
			notificationIntent = new Intent(context, PeldeRexActivity.class);
		} else {
			notificationIntent = new Intent(context, LogoActivity.class);
			name = "备好免费、限免、特价好书等你来！";
			content ="快来看看我吧，好想你哦！";
		}

		NotificationCompat.Builder builder = null;

		// On Android 8 and later, a channel the user has turned off (IMPORTANCE_NONE) yields a
		// toast instead of a notification, and builder stays null. Below Android 8 a builder
		// without a channel is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
			ensureActivityChannel(context, notificationManager);
			NotificationChannel channel = notificationManager.getNotificationChannel("activity");
			if (channel != null && NotificationManager.IMPORTANCE_NONE == channel.getImportance()) {
				ToastUtils.showResLong(R.string.toast_push_tips);
			} else {
				builder = new NotificationCompat.Builder(context, "activity");
			}
		} else {
			builder = new NotificationCompat.Builder(context);
		}

		// When builder is null, or no manager is available, nothing is posted.
		if (builder != null && notificationManager != null) {
			PendingIntent pIntent = null;
			int reqCode = 0;
			try {
				// The current time is cut to an int and a random 0..99,999 is added. This makes
				// successive calls use different request codes, so FLAG_UPDATE_CURRENT does not
				// overwrite an earlier notification's PendingIntent.
				reqCode = (int) System.currentTimeMillis();
				reqCode += new Random().nextInt(100000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			PushAutoTrackHelper.hookIntentGetActivity(context, reqCode, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			pIntent = PendingIntent.getActivity(context, reqCode, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			PushAutoTrackHelper.hookPendingIntentGetActivity(pIntent, context, reqCode, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentTitle(name);
			builder.setContentText(content);
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			builder.setSmallIcon(R.drawable.push);
			builder.setTicker(content);
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);
			builder.setContentIntent(pIntent);

			EventRecorder.record(context, "gt001");
			// The random id, 0..99,999, usually gives each call its own notification; a repeated
			// id replaces the one already shown.
			int notifyId = new Random().nextInt(100000);
			Notification value = null;
			value = builder.build();

			notificationManager.notify(notifyId, value);
			PushAutoTrackHelper.onNotify(notificationManager, notifyId, value);
		}
	}

	/**
	 * Reuses the progress layout to show a finished download. Tapping it opens the file with an
	 * ACTION_VIEW intent. The alternative layout is picked only when manufacturer plus model
	 * equals the given literal exactly.
	 */
	public void showInstallNotification(Context context, int smallIcon, int notificationID, String title, File file , boolean is24busniess) {
		notification = new Notification();
		String vivoX21A = DeviceUtils.getManufacturer() + DeviceUtils.getModel();
		vivoX21A.replaceAll(" ", "");
		if (!TextUtils.isEmpty(vivoX21A) && "vivovivo X20A".equals(vivoX21A)) {
			notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.notice_view_vivox);
		} else {
			notification.contentView = new RemoteViews(context.getPackageName(),
					R.layout.notice_view);
		}
		//设置通知的图标  
		if (smallIcon != 0) {
			notification.icon = smallIcon;
		}
		notification.when = System.currentTimeMillis();

		// Auto-cancel makes a tap remove the notification.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When is24busniess is true, the intent gets both the URI and the APK MIME type; otherwise
		// it gets only the URI. On Android 7 and later the file is exposed through the
		// FileProvider authority "<package>.fileprovider" with read permission granted; earlier
		// versions use a plain file URI.
		if (is24busniess) {
			Uri apkUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				apkUri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				apkUri = Uri.fromFile(file);
			}
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.setData(FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				intent.setData(Uri.fromFile(file));
			}
		}
		Context applicationContext = context.getApplicationContext();
		PushAutoTrackHelper.hookIntentGetActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, applicationContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		if (smallIcon != 0) {
			notification.contentView.setImageViewResource(R.id.notice_view_image, smallIcon);
		}
		notification.contentView.setTextViewText(R.id.txtview_file_name, title);
		// Fixed completion text: the speed line is hidden and the bar is drawn full at 100 of 100.
		notification.contentView.setTextViewText(R.id.txtview_download_size, "下载完成");
		notification.contentView.setViewVisibility(R.id.txtview_download_speed,View.GONE);

		notification.contentView.setProgressBar(R.id.notice_view_progress, 100, 100, false);
		// Passing the id used by showDownloadProgress replaces the progress notification in place.
		notificationManager.notify(notificationID, notification);
		PushAutoTrackHelper.onNotify(notificationManager, notificationID, notification);
	}

	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	/**
	 * The smallIcon string becomes the notification title, and title becomes both the ticker and
	 * the body text. version serves as the notification id, so a second push with the same version
	 * replaces the first.
	 */
	public void showPushNotification(Context context, String smallIcon, String title,int version, String url, boolean showDownloadProgress) {
		// 创建一个通知  
		Intent intent = new Intent(context, HandlePushActivity.class);
		intent.putExtra("notiTitle", title);
		intent.putExtra("updateUrl", url);
		intent.putExtra("showDownloadProgress", showDownloadProgress);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = null;
		// Request code 0 together with FLAG_UPDATE_CURRENT means every call updates the same
		// PendingIntent's extras. An older push notification still on screen then opens with the
		// newest title and URL.
		PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The builder only records the channel id. The channel has to exist when notify runs,
		// which is why ensureActivityChannel is called before posting.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "activity");
		ensureActivityChannel(context, notificationManager);

		builder.setContentTitle(smallIcon);
		builder.setTicker(title);
		builder.setSmallIcon(R.drawable.push);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setContentText(title);
		builder.setContentIntent(pendingIntent);

		Notification value = null;
		value = builder.build();
		notificationManager.notify(version, value);
		PushAutoTrackHelper.onNotify(notificationManager, version, value);
	}

	public void showDownloadProgress(Context context, int smallIcon, int id,
			int progress, String name, Integer fileSize, Integer currentSize,
			Integer currentSpeed, boolean is24busniess) {
		// The first call builds the notification. FLAG_NO_CLEAR stops the user from swiping it
		// away, and its content intent is an empty Intent. Later calls skip this block and only
		// rewrite the views below.
		if (notification == null) {
			notification = new Notification();
			String vivoX21A = DeviceUtils.getManufacturer() + DeviceUtils.getModel();
			vivoX21A.replaceAll(" ", "");
			if (!TextUtils.isEmpty(vivoX21A) && "vivovivo X20A".equals(vivoX21A)) {
				notification.contentView = new RemoteViews(context.getPackageName(),
						R.layout.notice_view_vivox);
			} else {
				notification.contentView = new RemoteViews(context.getPackageName(),
						R.layout.notice_view);
			}
			//设置通知的图标  
			if (smallIcon != 0) {
				notification.icon = smallIcon;
			}
			notification.when = System.currentTimeMillis();

			//设置为不能清楚以前的通知  
			notification.flags |= Notification.FLAG_NO_CLEAR;
			Intent intent = new Intent();
			Context applicationContext = context.getApplicationContext();
			PushAutoTrackHelper.hookIntentGetActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, applicationContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
		}

		if (smallIcon != 0) {
			notification.contentView.setImageViewResource(R.id.notice_view_image, smallIcon);
		}
		notification.contentView.setTextViewText(R.id.txtview_file_name, name);
		// Shows total, then current size; for example, fileSize first and currentSize second, each
		// formatted by FileSizeFormatter.
		notification.contentView.setTextViewText(R.id.txtview_download_size, FileSizeFormatter.format(fileSize) + "/" + FileSizeFormatter.format(currentSize));
		// When is24busniess is true, speed is formatted by FileSizeFormatter plus "/S". Otherwise
		// the raw number gets "K/S", so 512 reads "512K/S" and a null speed reads "nullK/S".
		if (is24busniess) {
			notification.contentView.setTextViewText(R.id.txtview_download_speed, FileSizeFormatter.format(currentSpeed) + "/S");
		} else {
			notification.contentView.setTextViewText(R.id.txtview_download_speed, currentSpeed + "K/S");
		}
		// progress is drawn against a fixed maximum of 100, so callers pass a percentage.
		notification.contentView.setProgressBar(R.id.notice_view_progress, 100, progress, false);
		notificationManager.notify(id, notification);
		PushAutoTrackHelper.onNotify(notificationManager, id, notification);
	}

	public void showJumpNotification(Context context, String bookId, String content, String title,
			String url, int versionCode, int playSessionId){
		if (context == null) {
			return;
		}

		Intent notificationIntent;
		// versionCode picks the screen to open. 1 opens book details with bookId. 2 opens
		// CenterDetailActivity with url, with content as its title. 4 opens LogoActivity with the
		// caller's texts. Any other value opens LogoActivity and replaces content and title with
		// fixed texts.
		switch (versionCode){
			case 1:
				notificationIntent = new Intent(context, BookDetailActivity.class);
				notificationIntent.putExtra("bookId", bookId);
				break;
			case 2:
				notificationIntent = new Intent(context, CenterDetailActivity.class);
				notificationIntent.putExtra("url", url);
				notificationIntent.putExtra("notiTitle",content);
				notificationIntent.putExtra("web","1018");
				break;
			case 4:
				notificationIntent = new Intent(context, LogoActivity.class);
				break;
			default:
				notificationIntent = new Intent(context, LogoActivity.class);
				content = "备好免费、限免、特价好书等你来！";
				title ="快来看看我吧，好想你哦！";
				break;
		}
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pIntent = null;
		// versionCode is both the request code and the notification id. A new notification of the
		// same type therefore replaces the old one, and FLAG_UPDATE_CURRENT refreshes its extras.
		PushAutoTrackHelper.hookIntentGetActivity(context, versionCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		pIntent = PendingIntent.getActivity(context, versionCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PushAutoTrackHelper.hookPendingIntentGetActivity(pIntent, context, versionCode, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "activity");
		ensureActivityChannel(context, notificationManager);
		// content is shown as the title, and title is used as the ticker and the body.
		builder.setContentTitle(content);
		builder.setTicker(title);
		builder.setSmallIcon(R.drawable.push);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setContentText(title);
		builder.setContentIntent(pIntent);
		// playSessionId picks the defaults. 0 sets none, 1 sets vibration, 2 sets sound, and 3
		// sets both. Any other value falls back to sound.
		switch (playSessionId){
			case 0:

				break;
			case 1:
				builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
				break;
			case 2:
				builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
				break;
			case 3:
				builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
				break;
			default:
				builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
				break;				
		}
		Notification value = null;
		value = builder.build();
		notificationManager.notify(versionCode, value);
		PushAutoTrackHelper.onNotify(notificationManager, versionCode, value);

	}

	/**
	 * Opens the system page of this app's notification settings (the app's details page before
	 * Android 8).
	 */
	public static void openSettings(Context context) {
		if (context == null) {
			return;
		}
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
		} else {
			intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", context.getPackageName(), null));
		}
		// A context that is not an Activity has no task to start into, so NEW_TASK is required
		// there.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			// a system without that settings page
		}
	}

}
