package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dz.ad.view.ad.SplashAdLoader;
import com.dz.lib.bridge.declare.ad.listener.SplashAdListener;
import com.lanvivio.aikan.R;
import com.tormedex.AbsLoadActivity;
import com.tormedex.AppContext;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import app.common.FirstRunHelper;
import app.common.PrefsManager;
import app.dialog.AgreementGrantDialog;
import app.presenter.IntentHelper;
import executor.ThreadPool;
import notification.NotificationIntentResolver;

/**
 * The launcher screen. While the user has not agreed to the protocols it shows the consent
 * dialog; once agreed it starts the app. On the first run it hands over to the guide (with this
 * launch's extras); otherwise it shows the splash ad, after which (or when the ad
 * fails) it opens the main screen with this launch's extras (shortcut, widget, deep link; a
 * tapped push opens its target). When the ad itself opens the main screen, the main screen
 * closes this one (EventBus 10020 "LogoActivity").
 */
public class LogoActivity extends AbsLoadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        EventBusUtils.register(this);
        if (PrefsManager.defaultInstance().isProtocolAgreementPending()) {
            AgreementGrantDialog.getInstance(this).setAgreeListener(new AgreementGrantDialog.AgreeListener() {
                @Override
                public void onAgree() {
                    AppContext.init();
                    next();
                }
            });
            AgreementGrantDialog.getInstance(this).show();
        } else {
            // After this screen's first resume, which ends the app's first start (AppLifecycleTracker).
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }
    }

    /** The guide on the first run; else the splash ad, and the main screen when it fails. */
    public void next() {
        if (isFinishing()) {
            return;
        }
        if (FirstRunHelper.needGuide()) {
            Intent guide = new Intent(this, GuideActivity.class);
            if (getIntent().getExtras() != null) {
                guide.putExtras(getIntent().getExtras());
            }
            startActivity(guide);
            finish();
            return;
        }
        new SplashAdLoader().load((ViewGroup) findViewById(R.id.logo_ad_container), findViewById(R.id.logo_ad_skip),
                Main2Activity.class, new SplashAdListener() {
                    @Override
                    public void onADFail(String adId, String platform, String message, int code) {
                        openMain();
                    }
                });
    }

    private void openMain() {
        if (isFinishing()) {
            return;
        }
        startActivity(mainIntent());
        finish();
    }

    /** The main screen with this launch's extras, or the target of a tapped push. */
    private Intent mainIntent() {
        Intent launch = getIntent();
        if (IntentHelper.isPushIntent(launch)) {
            NotificationIntentResolver.Result result = NotificationIntentResolver.resolve(this,
                    (CloudyNotication) launch.getSerializableExtra("notifyData"), true);
            if (result != null) {
                return result.intent;
            }
        }
        Intent intent = new Intent(this, Main2Activity.class);
        if (launch.getExtras() != null) {
            intent.putExtras(launch.getExtras());
        }
        return intent;
    }

    public void onEventMainThread(EventMessage message) {
        if (message.getRequestCode() == 10020 && "LogoActivity".equals(message.getType())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
