/*
 * Refreshes the home-screen widget served by SignAppWidget2 and can ask the launcher to pin one.
 * updateSignWidget exits below Android O or when no instance is placed. Otherwise it builds one
 * RemoteViews from app_widget_sign2, attaches the tap intent, fills in the last-read book and
 * pushes the views to every instance of the provider. The cover arrives later: Glide loads it
 * asynchronously into an AppWidgetTarget, which updates the widget by itself once the bitmap is
 * ready.
 */
package app.common;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.activity.LogoActivity;
import com.tormedex.broadcast.SignAppWidget2;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.core.AppContextHolder;

public class SignWidgetHelper {

    public static void updateSignWidget(Context context) {
        // Below API 26 nothing happens; requestPinSignWidget uses the same cutoff, the level where
        // requestPinAppWidget first exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (!hasAppWidget(SignAppWidget2.class)) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, SignAppWidget2.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_sign2);
        bindClickIntent(remoteViews, context);
        bindBookInfo(remoteViews, context, componentName);
        // Passing a ComponentName applies these views to all instances of the provider at once.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Returns true at the first registered id whose provider class name matches exactly; an empty
     * id array, as when no widget is placed, gives false. It uses the app-wide context from
     * AppContextHolder, not a caller's context.
     */
    public static boolean hasAppWidget(Class widgetProviderClass) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppContextHolder.getContext());
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(AppContextHolder.getContext(), widgetProviderClass));
        for (int id : ids) {
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(id);
            String widgetType = info.provider.getClassName();
            if (widgetProviderClass.getName().equals(widgetType)) {
                return true;
            }
        }
        return false;
    }

    public static void bindClickIntent(RemoteViews views, Context context) {
        Intent intent = new Intent(context, LogoActivity.class);
        // Tapping ll_widget_sign opens LogoActivity with openFrom set to SignAppWidget.
        intent.putExtra("openFrom", "SignAppWidget");
        // The analytics hooks before and after the PendingIntent call receive the same context,
        // request code 0, intent and flags 0.
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.ll_widget_sign, pendingIntent);
    }

    public static boolean hasSignWidget() {
        return hasAppWidget(SignAppWidget2.class);
    }

    /**
     * The return value of requestPinAppWidget, which tells whether pinning is supported, is
     * ignored. The callback wraps an empty broadcast intent with no action or target, built with
     * FLAG_UPDATE_CURRENT, and the extras Bundle is empty.
     */
    public static void requestPinSignWidget(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, SignAppWidget2.class);
        Intent callbackIntent = new Intent();
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        appWidgetManager.requestPinAppWidget(componentName, new Bundle(), pendingIntent);
    }

    public static void bindBookInfo(RemoteViews remoteViews, final Context context, ComponentName componentName) {
        BookInfo bookInfo = BookDao.findLastReadBook(context);
        // Without a last-read book the name, cover and description keep their layout defaults.
        if (bookInfo == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.tv_widget_book_name, bookInfo.bookname);
        final AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, R.id.iv_widget_book_cover, remoteViews, componentName);
        // The cover is requested at 27 by 36 dp converted to pixels, center-cropped, and bypasses
        // both caches. The target writes it into iv_widget_book_cover on its own, independently of
        // the caller's updateAppWidget.
        Glide.with(AppContextHolder.getContext()).asBitmap().override(DimensionUtils.dip2px(27.0F), DimensionUtils.dip2px(36.0F)).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).load(bookInfo.coverurl).into(appWidgetTarget);
        // With no current chapter id, only the name and cover are set.
        if (TextUtils.isEmpty(bookInfo.currentCatelogId)) {
            return;
        }
        CatelogInfo catelogInfo = BookDao.getCatalog(context, bookInfo.bookid, bookInfo.currentCatelogId);
        if (catelogInfo == null) {
            return;
        }
        // The prefix reads "Last read up to", followed by the chapter name.
        String widgetBookDesc = "上次阅读到" + catelogInfo.catelogname;
        remoteViews.setTextViewText(R.id.tv_widget_book_desc, widgetBookDesc);
    }
}
