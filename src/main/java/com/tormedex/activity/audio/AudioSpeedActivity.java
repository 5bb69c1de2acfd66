/*
 * Builds one radio button for each entry in SPEEDS and checks the one equal to the player's
 * current speed. A new choice sets that speed on the player and closes the screen.
 */
package com.tormedex.activity.audio;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;

/**
 * Chooses the audio player's playback speed; a choice applies at once and closes the screen.
 */
public class AudioSpeedActivity extends AbsSkinActivity {
    static final float[] SPEEDS = {0.75f, 1f, 1.25f, 1.5f, 2f};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_speed);
    }

    @Override
    public void initView() {
        RadioGroup group = findViewById(R.id.audio_speed_group);
        float current = AudioPlayer.getInstance().getSpeed();
        for (int i = 0; i < SPEEDS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids are the index plus one (0.75 gets 1, 2 gets 5); the listener subtracts one to
            // get the index back.
            button.setId(i + 1);
            button.setText(getString(R.string.audio_speed_item, SPEEDS[i]));
            group.addView(button);
            // Exact float comparison matches because the player's speed is normally set from this
            // same array; a speed not in it leaves every button unchecked.
            button.setChecked(SPEEDS[i] == current);
        }
        // Set after the loop so that the initial setChecked calls do not change the speed or close
        // the screen.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                AudioPlayer.getInstance().setSpeed(SPEEDS[checkedId - 1]);
                finish();
            }
        });
    }
}
