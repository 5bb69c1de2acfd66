package com.tormedex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.common.AppSdkFacade;
import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.common.StatLogger;
import app.core.AppContextHolder;

/**
 * Reports a conversion of a new install to the statistics: type 2 when a first-run user has
 * stayed the configured seconds on the main screen, type 5 after a super VIP was opened.
 */
public class NewInstallIntentService extends IntentService {

    public NewInstallIntentService() {
        super("NewInstallIntentService");
    }

    public static void start(Context context, int type) {
        AppContextHolder.installServiceStarted = true;
        context.startService(new Intent(context, NewInstallIntentService.class).putExtra("type", type));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(intent.getIntExtra("type", 0)));
        params.put("channel", DeviceUtils.getChannel(this));
        params.put("installHours", String.valueOf(PrefsManager.getInstance(this).getInstallHours()));
        AppSdkFacade.getInstance().logEvent("new_install", params, null);
        StatLogger.flush();
    }
}
