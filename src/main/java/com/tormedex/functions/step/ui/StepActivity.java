package com.tormedex.functions.step.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;

import app.api.BookApiService;
import app.common.PrefsManager;
import app.contract.StepView;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import step.sensor.StepListener;
import step.sensor.StepSensorManager;

/**
 * The pedometer reward page: today's steps from the step counter, the server's target and rules
 * (427), and each new count reported to the server (426), whose answer tells the reward.
 */
public class StepActivity extends IssActivity implements StepView, StepListener {
    static final String EXTRA_ID = "id";
    static final String LISTENER_KEY = "StepActivity";

    public TextView stepsView;
    public TextView targetView;
    public TextView tipsView;
    public int reportedSteps = -1;
    private final CompositeDisposable requests = new CompositeDisposable();

    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, StepActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.step_title);
        findViewById(R.id.tv_title_back).setOnClickListener(v -> finish());
        stepsView = findViewById(R.id.tv_step_today);
        targetView = findViewById(R.id.tv_step_target);
        tipsView = findViewById(R.id.tv_step_tips);
        showSteps();
        StepSensorManager sensor = StepSensorManager.getInstance();
        if (sensor.hasStepSensor()) {
            sensor.addListener(LISTENER_KEY, this);
            sensor.register();
        } else {
            tipsView.setText(R.string.step_no_sensor);
        }
        final String steps = String.valueOf(todaySteps());
        requests.add(Single.fromCallable(() -> BookApiService.getInstance(this).getStepInfo(steps, type()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> showStepInfo(info, null), error -> showMessage(R.string.net_work_notcool)));
    }

    /** The page's type for the server: the store item's id when it is a number, else 1. */
    private int type() {
        String id = getIntent().getStringExtra(EXTRA_ID);
        return id != null && id.matches("\\d{1,9}") ? Integer.parseInt(id) : 1;
    }

    private int todaySteps() {
        return (int) PrefsManager.getInstance(this).getStepCountRealNum();
    }

    private void showSteps() {
        stepsView.setText(getString(R.string.step_today, todaySteps()));
    }

    /** A new reading of the step counter: shows it and reports a changed count. */
    @Override
    public void onStepChanged() {
        showSteps();
        final int steps = todaySteps();
        if (steps == reportedSteps) {
            return;
        }
        reportedSteps = steps;
        requests.add(Single.fromCallable(() -> BookApiService.getInstance(this).getStepData(String.valueOf(steps), type()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setStepData, error -> reportedSteps = -1));
    }

    @Override
    public void setStepData(StepDataInfo reportStepInfo) {
        if (reportStepInfo.isSuccess()) {
            tipsView.setText(TextUtils.isEmpty(reportStepInfo.award) ? reportStepInfo.tips
                    : reportStepInfo.tips + " " + reportStepInfo.award);
        }
    }

    @Override
    public void showStepInfo(StepInfo stepInfo, String json) {
        if (!stepInfo.isSuccess()) {
            return;
        }
        targetView.setText(getString(R.string.step_target, stepInfo.targetStep));
        ((TextView) findViewById(R.id.tv_step_rules)).setText(stepInfo.rules);
        if (!TextUtils.isEmpty(stepInfo.tips)) {
            tipsView.setText(stepInfo.tips);
        }
    }

    @Override
    protected void onDestroy() {
        StepSensorManager.getInstance().removeListener(LISTENER_KEY);
        StepSensorManager.getInstance().unregister();
        requests.dispose();
        super.onDestroy();
    }
}
