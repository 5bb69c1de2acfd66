/*
 * Shows the account from the values PrefsManager holds and refreshes them on every resume. A pool
 * thread fetches the user info from BookApiService and stores it through AccountManager, then
 * show() reads PrefsManager again through ThreadPool.post. Saving a nickname follows the same
 * pattern: the request runs on a pool thread, and the outcome is applied and reported after
 * posting back. initData and show use the view fields, so they expect initView to have set them.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.lanvivio.aikan.R;
import com.tormedex.bean.PublicBean;
import com.tormedex.event.EventBusUtils;

import app.api.BookApiService;
import app.common.AccountManager;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import executor.ThreadPool;

/**
 * "My account": the user's id and name, balance and vouchers as the server last answered (call
 * 242, asked again on every visit), and the nickname, which the user may change (call 243).
 */
public class PersonAccountActivity extends PersonBaseActivity implements View.OnClickListener {
    public TextView idView;
    public TextView remainView;
    public TextView voucherView;
    public EditText nameView;
    public TextView saveView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PersonAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_account);
    }

    @Override
    public void initView() {
        bindTitle(R.id.title_person_account);
        idView = findViewById(R.id.tv_account_id);
        remainView = findViewById(R.id.tv_account_remain);
        voucherView = findViewById(R.id.tv_account_voucher);
        nameView = findViewById(R.id.et_account_name);
        saveView = findViewById(R.id.tv_account_save);
    }

    @Override
    public void initData() {
        // Fills the fields from the stored values at once, so the page has content while the
        // onResume fetch is still running.
        show();
        nameView.setText(PrefsManager.getInstance(this).getUserNicknameWithId());
    }

    @Override
    public void setListener() {
        saveView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, no request is made and the page keeps the values already shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        final Context app = getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A failed fetch is only logged; show still runs afterwards and just repeats the
                // stored values.
                try {
                    AccountManager.getInstance().saveUser(app, BookApiService.getInstance(app).getUserInfo());
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // Posted whether the fetch succeeded or failed, so the page always redraws from
                // PrefsManager after each attempt.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
            }
        });
    }

    /**
     * Reads id, balance and vouchers from PrefsManager on every call, so after a successful fetch
     * it shows whatever saveUser stored.
     */
    private void show() {
        PrefsManager prefs = PrefsManager.getInstance(this);
        idView.setText(getString(R.string.person_user_id, prefs.getUserId()));
        remainView.setText(prefs.getRemainPrice() + prefs.getRemainPriceUnit());
        voucherView.setText(prefs.getVoucherValue() + prefs.getVoucherUnit());
    }

    /** Sends the new nickname; once the server keeps it, the app does too. */
    @Override
    public void onClick(View v) {
        // Trimmed before the check, so a name made only of spaces counts as empty and sends
        // nothing.
        final String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage(R.string.account_name_empty);
            return;
        }
        final Context app = getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                PublicBean answer = null;
                try {
                    // The nickname goes as the first argument of uploadPhoto, with the other four
                    // arguments empty strings.
                    answer = BookApiService.getInstance(app).uploadPhoto(name, "", "", "", "");
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // An exception leaves answer null, so a thrown request is treated the same as a
                // refusal from the server.
                final boolean saved = answer != null && answer.isSuccess();
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful answer updates the stored nickname and sends event
                        // 410009; either way, a message reports the outcome.
                        if (saved) {
                            PrefsManager.getInstance(app).setUserNicknameWithId(name);
                            EventBusUtils.sendMessage(410009);
                        }
                        showMessage(saved ? R.string.str_set_success : R.string.request_data_failed);
                    }
                });
            }
        });
    }
}
