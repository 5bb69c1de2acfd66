package com.tormedex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormedex.bean.UpdateAppBean;

import app.dialog.UpdateDialog;

/**
 * Opens a tapped push notification (NotificationHelper.showPushNotification): an update push
 * ("showDownloadProgress") offers the download in the update dialog, a web link opens in the
 * app's web screen, anything else starts the app.
 */
public class HandlePushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("notiTitle");
        String url = getIntent().getStringExtra("updateUrl");
        if (TextUtils.isEmpty(url)) {
            startActivity(new Intent(this, LogoActivity.class));
            finish();
        } else if (getIntent().getBooleanExtra("showDownloadProgress", false)) {
            UpdateAppBean bean = new UpdateAppBean();
            bean.downloadUrl = url;
            bean.introduction = title == null ? "" : title;
            UpdateDialog dialog = new UpdateDialog(bean, this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    finish();
                }
            });
            dialog.show();
        } else {
            CenterDetailActivity.show(this, url, title, "push");
            finish();
        }
    }
}
