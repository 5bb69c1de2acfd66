/*
 * Shows four reader settings as check boxes. initData copies each flag from ReaderPrefs into its
 * box, and setListener then routes every change through onCheckedChanged, which writes it back. If
 * initData runs before setListener, filling the boxes does not trigger the listener. Only in that
 * order do the stored values avoid being written again and event 110017 avoid being posted at
 * startup.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanvivio.aikan.R;
import com.tormedex.event.EventBusUtils;

import app.remote.model.ReaderPrefs;

/**
 * Reading settings: eye protection, night mode, landscape reading and the system brightness,
 * kept in the reader's settings. A change of eye or night mode is told on the bus (110017).
 */
public class PersonReadSetActivity extends PersonBaseActivity implements CompoundButton.OnCheckedChangeListener {
    public CheckBox eyeView;
    public CheckBox nightView;
    public CheckBox landscapeView;
    public CheckBox brightnessView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PersonReadSetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_read_set);
    }

    @Override
    public void initView() {
        bindTitle(R.id.title_read_set);
        eyeView = findViewById(R.id.cb_read_eye);
        nightView = findViewById(R.id.cb_read_night);
        landscapeView = findViewById(R.id.cb_read_landscape);
        brightnessView = findViewById(R.id.cb_read_brightness);
    }

    /**
     * Must run before setListener: setChecked on a box that already has a listener would call
     * onCheckedChanged.
     */
    @Override
    public void initData() {
        ReaderPrefs prefs = ReaderPrefs.getInstance(this);
        eyeView.setChecked(prefs.isEyeMode());
        nightView.setChecked(prefs.isNightMode());
        landscapeView.setChecked(prefs.isLandscapeMode());
        brightnessView.setChecked(prefs.isSysBrightness());
    }

    @Override
    public void setListener() {
        eyeView.setOnCheckedChangeListener(this);
        nightView.setOnCheckedChangeListener(this);
        landscapeView.setOnCheckedChangeListener(this);
        brightnessView.setOnCheckedChangeListener(this);
    }

    /**
     * Boxes are told apart by identity. Any box that is not the eye, night or landscape box falls
     * into the brightness branch, so a new box given this listener would change brightness unless
     * it gets its own branch.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        ReaderPrefs prefs = ReaderPrefs.getInstance(this);
        if (view == eyeView) {
            prefs.setEyeMode(checked);
            EventBusUtils.sendMessage(110017);
        } else if (view == nightView) {
            prefs.setNightMode(checked);
            EventBusUtils.sendMessage(110017);
        } else if (view == landscapeView) {
            prefs.setLandscapeMode(checked);
        } else {
            prefs.setSysBrightness(checked);
        }
    }
}
