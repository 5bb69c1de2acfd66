/*
 * Lists the sleep-timer choices in MINUTES as radio buttons, checks the one AudioPlayer reports as
 * current, and on a new pick hands that value to AudioPlayer.setTimer and closes.
 */
package com.tormedex.activity.audio;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvivio.aikan.R;
import com.tormedex.AbsSkinActivity;

/**
 * The audio player's sleep timer: off, at the end of the chapter, or after some minutes; a
 * choice applies at once and closes the screen.
 */
public class AudioTimeActivity extends AbsSkinActivity {
    /**
     * 0 gets the off label and any negative value the chapter-end label; every other entry is a
     * number of minutes.
     */
    static final int[] MINUTES = {0, AudioPlayer.TIMER_CHAPTER_END, 15, 30, 60, 90};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_time);
    }

    @Override
    public void initView() {
        RadioGroup group = findViewById(R.id.audio_timer_group);
        int current = AudioPlayer.getInstance().getTimerMinutes();
        for (int i = 0; i < MINUTES.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids are index + 1 and the listener subtracts 1, e.g. the 15-minute button gets id 3
            // and maps back to MINUTES[2].
            button.setId(i + 1);
            button.setText(MINUTES[i] == 0 ? getString(R.string.audio_timer_off) : MINUTES[i] < 0
                    ? getString(R.string.audio_timer_chapter) : getString(R.string.audio_timer_minutes, MINUTES[i]));
            group.addView(button);
            // If current matches no entry, no button is checked.
            button.setChecked(MINUTES[i] == current);
        }
        // Set only after the loop, so checking the current choice above does not fire setTimer and
        // finish.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                AudioPlayer.getInstance().setTimer(MINUTES[checkedId - 1]);
                finish();
            }
        });
    }
}
