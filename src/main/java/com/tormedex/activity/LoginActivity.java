/*
 * Checks the phone number on every tap, then either requests a code or submits the phone with its
 * code. Both requests run through ThreadPool.execute and post their outcome back through
 * ThreadPool.post, where the views, dialog and messages are touched. A code request disables its
 * button until the server's countdown ends or the request fails. A successful login stores the
 * account through AccountManager and finishes with RESULT_OK. Subclasses reuse the views, the
 * checks and the shared failure text and replace submit.
 */
package com.tormedex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.lanvivio.aikan.R;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.PublicBean;
import com.tormedex.activity.person.PersonBaseActivity;

import app.api.BookApiService;
import app.common.AccountManager;
import app.common.DeviceUtils;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import executor.ThreadPool;

/**
 * The app's own login: a phone number and the code the server sends to it (call 220); the server
 * checks the code and answers the phone's user (call 219), who becomes the logged-in user.
 */
public class LoginActivity extends PersonBaseActivity implements View.OnClickListener {
    public EditText phoneView;
    public EditText codeView;
    public TextView codeButton;
    public TextView submitView;
    public TextView noticeView;
    /**
     * Kept so that onDestroy can cancel it; a running timer would otherwise keep writing to the
     * button of a closed screen.
     */
    private CountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        bindTitle(R.id.title_login);
        phoneView = findViewById(R.id.et_login_phone);
        codeView = findViewById(R.id.et_login_code);
        codeButton = findViewById(R.id.tv_login_get_code);
        submitView = findViewById(R.id.tv_login_submit);
        noticeView = findViewById(R.id.tv_login_notice);
    }

    @Override
    public void setListener() {
        codeButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneView.getText().toString().trim();
        // Accepts exactly eleven digits beginning with 1 after trimming; a leading +86, a space
        // inside or ten digits fail. This check comes first, so both buttons need a valid number.
        if (!phone.matches("1\\d{10}")) {
            showMessage(R.string.login_phone_wrong);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(R.string.net_work_notuse);
        } else if (v == codeButton) {
            sendCode(phone);
        } else {
            String code = codeView.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showMessage(R.string.login_code_empty);
            } else {
                submit(phone, code);
            }
        }
    }

    /** Asks the server to send a code to the phone; the button then counts down the wait it names. */
    private void sendCode(final String phone) {
        // Disabled before the request so that a second tap cannot send another code while one is
        // in flight; only a failure or the countdown's end enables it again.
        codeButton.setEnabled(false);
        final Context app = getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                LoginVerifyCodeBeanInfo answer = null;
                try {
                    // Runs off the main thread; an exception leaves answer null, which the posted
                    // step treats as a failure.
                    answer = BookApiService.getInstance(app).getLoginVerifyCode(phone);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final LoginVerifyCodeBeanInfo sent = answer;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // A send counts only when the answer succeeds and sendStatus is 1; any
                        // other answer re-enables the button and shows the server's reason or the
                        // general failure text.
                        if (sent != null && sent.isSuccess() && sent.sendStatus == 1) {
                            showMessage(sent.tips);
                            startCountDown(sent.countDown);
                        } else {
                            codeButton.setEnabled(true);
                            showMessage(failure(sent));
                        }
                    }
                });
            }
        });
    }

    private void startCountDown(int seconds) {
        // At least one second, so a countdown of 0 or less still runs 1000 ms; for 60 it runs
        // 60000 ms, ticking every 1000 ms, and each tick shows the remaining milliseconds
        // truncated to whole seconds.
        countDown = new CountDownTimer(Math.max(1, seconds) * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(getString(R.string.login_code_wait, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                codeButton.setText(R.string.login_get_code);
                codeButton.setEnabled(true);
            }
        }.start();
    }

    /** Logs in with the phone and code (call 219): the answered user becomes the app's user. */
    protected void submit(final String phone, final String code) {
        // The progress dialog shown here is dismissed by the posted step in both outcomes.
        showDialog();
        final Context app = getApplicationContext();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AccountOperateBeanInfo answer = null;
                try {
                    // The code is sent with the device id, the stored user id and the channel; the
                    // remaining arguments are fixed values.
                    answer = BookApiService.getInstance(app).getAccountOperate(phone, code, DeviceUtils.getImei(app), "",
                            PrefsManager.getInstance(app).getUserId(), "", "1", "", "", DeviceUtils.getChannel(app), false);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final AccountOperateBeanInfo account = answer;
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        dissMissDialog();
                        // Login counts only for a success answer that carries a non-empty userId;
                        // saveLogin stores it before the screen closes with RESULT_OK for the
                        // caller.
                        if (account != null && account.isSuccess() && !TextUtils.isEmpty(account.userId)) {
                            AccountManager.getInstance().saveLogin(app, account);
                            // The server's tips text is preferred; when it is empty, the local
                            // success text is shown.
                            showMessage(TextUtils.isEmpty(account.tips) ? getString(R.string.login_success) : account.tips);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showMessage(failure(account));
                        }
                    }
                });
            }
        });
    }

    /** The server's reason of a refused answer, else the general failure text. */
    protected String failure(PublicBean answer) {
        // A null answer (the request threw) and an empty message both fall back to the general
        // failure text.
        return answer == null || TextUtils.isEmpty(answer.getMsg()) ? getString(R.string.request_data_failed) : answer.getMsg();
    }

    @Override
    protected void onDestroy() {
        // Null when no code was sent on this screen.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
