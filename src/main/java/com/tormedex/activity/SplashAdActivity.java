package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dz.ad.view.ad.SplashAdLoader;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;
import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;

import app.core.AppContextHolder;
import app.core.AppLifecycleTracker;

/**
 * The splash ad shown when the app comes back from the background after the configured
 * interval. It closes, back to the screen the user left, as soon as the ad fails or is skipped.
 */
public class SplashAdActivity extends AbsSkinActivity {

    /** Shows the splash ad over the current screen. */
    public static void launch() {
        Activity current = AppLifecycleTracker.getCurrentActivity();
        Context context = current != null ? current : AppContextHolder.getContext();
        Intent intent = new Intent(context, SplashAdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
    }

    @Override
    public void initData() {
        View skip = findViewById(R.id.splash_ad_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new SplashAdLoader().load((ViewGroup) findViewById(R.id.splash_ad_container), skip, null, new SplashAdListener() {
            @Override
            public void onADFail(String adId, String platform, String message, int code) {
                finish();
            }
        });
    }
}
