/*
 * Reuses LoginActivity's screen, phone check and code sending, retitles it for cancelling the
 * account and pre-fills the account's phone; only submit differs. submit chains two calls on one
 * worker thread: the code check, then the cancellation for the user id only when the code is
 * verified. The posted step logs out and shows DialogLogout's notice, and the screen closes once
 * that notice is dismissed.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.lanvivio.aikan.R;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.dialog.DialogLogout;

import app.api.BookApiService;
import app.common.AccountManager;
import app.common.PrefsManager;
import executor.ThreadPool;

/**
 * Cancelling the account (after DialogLogout's confirmation): the bound phone's code proves the
 * owner (call 225), then the server takes the cancellation (call 226); the app logs out and says
 * so with DialogLogout's success notice.
 */
public class LogoutGiveUpActivity extends LoginActivity {
    @Override
    public void initView() {
        super.initView();
        titleView.setTitle(getString(R.string.logout_title));
        submitView.setText(R.string.logout_submit);
        noticeView.setText(R.string.logout_notice);
        noticeView.setVisibility(View.VISIBLE);
        // Only a pre-fill: the field stays editable, and onClick validates whatever number it
        // holds when tapped.
        phoneView.setText(AccountManager.getInstance().getPhone(this));
    }

    @Override
    protected void submit(final String phone, final String code) {
        String extraUserId = getIntent().getStringExtra("userId");
        // A userId from the intent wins; an empty or missing one falls back to the stored user id.
        final String userId = TextUtils.isEmpty(extraUserId) ? PrefsManager.getInstance(this).getUserId() : extraUserId;
        showDialog();
        final Context app = getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                LogoutVerifyInfo answer = null;
                try {
                    answer = BookApiService.getInstance(app).getLogoutVerifyInfo(phone, code);
                    // The cancellation runs only when the code check succeeded with verifyStatus
                    // 1; its answer replaces the first one, so the posted step judges the
                    // cancellation's own status.
                    if (answer.isSuccess() && answer.verifyStatus == 1) {
                        answer = BookApiService.getInstance(app).getLogoutVerify(1, userId);
                    } else if (answer.isSuccess()) {
                        // A successful call that did not verify the code gets the local wrong-code
                        // message; its verifyStatus is not 1, so the posted step shows that
                        // message through failure.
                        answer.msg = app.getString(R.string.logout_code_wrong);
                    }
                } catch (Exception e) {
                    // An exception from either call is only logged; the outcome is whatever answer
                    // held at that point, which is null if the first call threw.
                    ALog.printStackTrace(e);
                }
                final LogoutVerifyInfo result = answer;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        dissMissDialog();
                        if (result != null && result.isSuccess() && result.verifyStatus == 1) {
                            // Local logout happens only after the server confirmed the
                            // cancellation with verifyStatus 1.
                            AccountManager.getInstance().logout(app);
                            DialogLogout done = new DialogLogout(LogoutGiveUpActivity.this, 2);
                            done.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The screen stays open until the notice is dismissed, so the
                                    // user sees the success notice first.
                                    finish();
                                }
                            });
                            done.show();
                        } else {
                            showMessage(failure(result));
                        }
                    }
                });
            }
        });
    }
}
