package com.tormedex.broadcast;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.common.SignWidgetHelper;

/**
 * The home-screen sign widget: it shows the last book read, and a tap opens the app for the
 * daily sign-in.
 */
public class SignAppWidget2 extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SignWidgetHelper.updateSignWidget(context);
    }
}
