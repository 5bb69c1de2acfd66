package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lanvivio.aikan.R;
import com.tormedex.AbsLoadActivity;
import com.tormedex.AppContext;

import app.common.PrefsManager;
import app.dialog.AgreementGrantDialog;

/**
 * The launcher screen. While the user has not agreed to the protocols it shows the consent
 * dialog; once agreed it starts the app and opens the main screen, handing on the intent's
 * extras (shortcut, widget, push and deep-link launches).
 */
public class LogoActivity extends AbsLoadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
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
            next();
        }
    }

    /** Goes on to the main screen with this launch's extras. */
    public void next() {
        Intent intent = new Intent(this, Main2Activity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
