/*
 * Account screen of a user with a bound account: it shows the masked phone number and offers
 * logout and account cancellation. onResume closes the screen whenever the bound login is gone,
 * and otherwise refreshes the phone number. Logging out ends the session and closes the screen at
 * once. Cancelling opens DialogLogout for the current user id.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.person.PersonBaseActivity;
import com.tormedex.dialog.DialogLogout;

import app.common.AccountManager;
import app.common.PrefsManager;

/**
 * Account and security of the logged-in user: the bound phone, logging out, and cancelling the
 * account (DialogLogout asks first, then LogoutGiveUpActivity).
 */
public class AcountSafeActivity extends PersonBaseActivity implements View.OnClickListener {
    public TextView phoneView;
    public TextView logoutView;
    public TextView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_safe);
    }

    @Override
    public void initView() {
        bindTitle(R.id.title_acount_safe);
        phoneView = findViewById(R.id.tv_safe_phone);
        logoutView = findViewById(R.id.tv_safe_logout);
        cancelView = findViewById(R.id.tv_safe_cancel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, not once, so the screen closes if the login ended while
        // it was in the background; the phone number is reloaded each time as well.
        if (!PrefsManager.getInstance(this).isBindAccountLoggedIn()) {
            finish();
            return;
        }
        phoneView.setText(maskPhone(AccountManager.getInstance().getPhone(this)));
    }

    @Override
    public void setListener() {
        logoutView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == logoutView) {
            AccountManager.getInstance().logout(this);
            showMessage(R.string.safe_logged_out);
            finish();
        } else {
            new DialogLogout(this, PrefsManager.getInstance(this).getUserId()).show();
        }
    }

    /** 13800000001 shows as 138****0001. */
    static String maskPhone(String phone) {
        // Only a string of exactly 11 characters is masked: the first 3 and last 4 characters are
        // kept. A string of any other length is shown as it is.
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
