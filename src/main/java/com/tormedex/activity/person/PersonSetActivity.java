/*
 * Sends each settings row to its page from a single click handler and keeps the notification row's
 * label in line with the system setting. onResume reads whether notifications are enabled each
 * time the page comes back, so returning from system settings updates the label. The notification
 * row is handled by the fallback branches of onClick, which open settings directly or, while
 * notifications are off, through a prompt first.
 */
package com.tormedex.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.lanvivio.aikan.R;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.teenager.TeenagerOpenActivity;

import app.common.AppInfoUtils;
import app.common.NotificationHelper;
import app.common.PrefsManager;
import app.dialog.NotifyOpenDialog;

/**
 * System settings: reading settings, teenager mode, notifications (a prompt first while they are
 * off), feedback, account and security (the login for a user not logged in), and the version.
 */
public class PersonSetActivity extends PersonBaseActivity implements View.OnClickListener {
    public TextView notifyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_set);
    }

    @Override
    public void initView() {
        bindTitle(R.id.title_person_set);
        notifyView = findViewById(R.id.tv_set_notify);
        TextView versionView = findViewById(R.id.tv_set_version);
        // The app's version name is formatted into the set_version string.
        versionView.setText(getString(R.string.set_version, AppInfoUtils.getVersionName(this)));
    }

    @Override
    public void setListener() {
        // Five rows share this listener, and onClick must keep a branch for each of these ids.
        for (int id : new int[]{R.id.tv_set_read, R.id.view_tee_mode, R.id.tv_set_notify, R.id.tv_set_feedback, R.id.tv_set_safe}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, because the user can change notifications in
        // system settings and come back.
        notifyView.setText(notificationsOn() ? R.string.set_notify_on : R.string.set_notify_off);
    }

    private boolean notificationsOn() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_set_read) {
            PersonReadSetActivity.launch(this);
        } else if (id == R.id.view_tee_mode) {
            TeenagerOpenActivity.launch(this);
        } else if (id == R.id.tv_set_feedback) {
            startActivity(new Intent(this, PersonFeedBackActivity.class));
        } else if (id == R.id.tv_set_safe) {
            // A user not logged in with a bound account goes to LoginActivity instead of the
            // account-safety page.
            boolean loggedIn = PrefsManager.getInstance(this).isBindAccountLoggedIn();
            startActivity(new Intent(this, loggedIn ? AcountSafeActivity.class : LoginActivity.class));
        } else if (notificationsOn()) {
            NotificationHelper.openSettings(this);
        } else {
            // With notifications off, a TYPE_PERMISSION dialog comes first; only confirm opens
            // settings, and cancel does nothing.
            NotifyOpenDialog dialog = new NotifyOpenDialog(this);
            dialog.updateContent(NotifyOpenDialog.TYPE_PERMISSION);
            dialog.setCallback(new NotifyOpenDialog.Callback() {
                @Override
                public void clickConfirm() {
                    NotificationHelper.openSettings(PersonSetActivity.this);
                }

                @Override
                public void clickCancel() {
                }
            });
            dialog.show();
        }
    }
}
