package com.tormedex.activity.teenager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonBaseActivity;
import com.tormedex.bean.TeeModeBean;

import app.common.PrefsManager;
import app.contract.TeeModeView;
import app.presenter.TeenagerModePresenter;

/**
 * Teenager mode's password page (call 233). Off, it turns the mode on with a new 4-digit password
 * and the app restarts on the teenager shelf; on, the password turns it off and the app restarts
 * on the main screen. In the night's rest time (type 3) the password grants a while more of use.
 */
public class TeenagerOpenActivity extends PersonBaseActivity implements TeeModeView, View.OnClickListener {
    /** 1 turn on, 2 turn off, 3 check the password; by default 1 or 2 by the mode's state. */
    public static final String EXTRA_TYPE = "type";
    /** The use the password grants in the rest time, in seconds. */
    static final int NIGHT_USE_SECONDS = 40 * 60;

    public TeenagerModePresenter presenter;
    public int type;
    public EditText passwordView;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TeenagerOpenActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_open);
    }

    @Override
    public void initView() {
        bindTitle(R.id.title_tee_open);
        passwordView = findViewById(R.id.et_tee_password);
    }

    @Override
    public void initData() {
        presenter = new TeenagerModePresenter(this);
        boolean open = PrefsManager.getInstance(this).isTeenagerModeOpen();
        type = getIntent().getIntExtra(EXTRA_TYPE, open ? 2 : 1);
        TextView introView = findViewById(R.id.tv_tee_intro);
        TextView submitView = findViewById(R.id.tv_tee_submit);
        introView.setText(type == 1 ? R.string.tee_intro_open : type == 2 ? R.string.tee_intro_close : R.string.tee_intro_rest);
        submitView.setText(type == 1 ? R.string.tee_open : type == 2 ? R.string.tee_close : R.string.tee_continue);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_tee_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordView.getText().toString().trim();
        if (!password.matches("\\d{4}")) {
            showMessage(R.string.tee_password_rule);
        } else if (type == 1) {
            presenter.requestTeenModeType1(password);
        } else if (type == 2) {
            presenter.requestTeenModeType2(password);
        } else {
            presenter.requestTeenModeType3(password);
        }
    }

    @Override
    public void onRequestSuccess(int type, TeeModeBean teeModeBean) {
        if (!TextUtils.isEmpty(teeModeBean.tips)) {
            showMessage(teeModeBean.tips);
        }
        PrefsManager prefs = PrefsManager.getInstance(this);
        if (type == 3) {
            prefs.setTeenagerNightDeadline();
            prefs.setTeenagerNightUsableTime(NIGHT_USE_SECONDS);
            setResult(RESULT_OK);
        } else {
            prefs.setTeenagerModeOpen(type == 1);
            Intent restart = new Intent(this, type == 1 ? TeenagerActivity.class : Main2Activity.class);
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restart);
        }
        finish();
    }
}
