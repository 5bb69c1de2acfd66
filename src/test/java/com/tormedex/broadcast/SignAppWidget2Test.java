/*
 * Checks the home-screen widget SignAppWidget2 through a Robolectric AppWidgetManager shadow
 * extended to answer like a launcher. A book is first loaded from the server through
 * BookCatalogRepository and marked in BookDao as read at a chapter. Only then is the widget
 * created, so its first update must find that book. The inflated widget view is read for the book
 * name and the description prefix, and a click on its sign area must start LogoActivity with
 * openFrom set.
 */
package com.tormedex.broadcast;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.widget.RemoteViews;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.LogoActivity;
import com.tormedex.database.bean.BookInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.comic.preload.BookCatalogRepository;
import app.common.BookDao;
import testsupport.BookServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen sign widget shows the last book read and opens the app for signing in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignAppWidget2Test.LauncherWidgets.class)
public class SignAppWidget2Test {
    /** Robolectric's widget manager as a launcher answers: a widget's provider info, updates by provider. */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgets extends ShadowAppWidgetManager {
        /**
         * Returns a new info whose provider is SignAppWidget2 for any id that was created for that
         * provider. For example, an id from createWidget(SignAppWidget2.class) yields that
         * provider. Other ids fall back to the stock shadow.
         */
        @Implementation
        @Override
        protected AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
            ComponentName provider = new ComponentName(RuntimeEnvironment.getApplication(), SignAppWidget2.class);
            for (int id : getAppWidgetIds(provider)) {
                if (id == appWidgetId) {
                    AppWidgetProviderInfo info = new AppWidgetProviderInfo();
                    info.provider = provider;
                    return info;
                }
            }
            return super.getAppWidgetInfo(appWidgetId);
        }

        /**
         * A single-provider update is routed to the id-array update for every widget of that
         * provider, so views pushed this way reach getViewFor.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Rule
    public final BookServerRule server = new BookServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theWidgetShowsTheLastBookReadAndItsChapter() {
        // Loads book 1002 and its catalog from the server into the database. The test stops here
        // if the load fails.
        assertTrue(BookCatalogRepository.getInstance().loadBook(app, "1002", true).isSuccess());
        BookInfo read = BookDao.queryBook(app, "1002");
        // Marks the book as read at chapter 1002002 and stamps it with the current time, so it is
        // the latest book read when the widget looks.
        read.hasRead = 1;
        read.currentCatelogId = "1002002";
        read.time = String.valueOf(System.currentTimeMillis());
        BookDao.saveBook(app, read);

        // Shadow.extract returns the shadow installed by the Config above, which is
        // LauncherWidgets.
        ShadowAppWidgetManager widgets = (ShadowAppWidgetManager) org.robolectric.shadow.api.Shadow.extract(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider's update, so the returned view already shows the
        // book.
        int id = widgets.createWidget(SignAppWidget2.class, R.layout.app_widget_sign2);
        View view = widgets.getViewFor(id);
        assertEquals("青石巷的猫", ((TextView) view.findViewById(R.id.tv_widget_book_name)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.tv_widget_book_desc)).getText().toString().startsWith("上次阅读到"));

        view.findViewById(R.id.ll_widget_sign).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SignAppWidget", opened.getStringExtra("openFrom"));
    }
}
