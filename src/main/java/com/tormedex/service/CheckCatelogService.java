package com.tormedex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import app.common.BookDao;

/**
 * Puts back books left marked as having a catalog check running (the audio screen starts it on
 * Android O and later; earlier versions do the same on a pool thread).
 */
public class CheckCatelogService extends IntentService {

    public CheckCatelogService() {
        super("CheckCatelogService");
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, CheckCatelogService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BookDao.refreshBookInfo(this);
    }
}
