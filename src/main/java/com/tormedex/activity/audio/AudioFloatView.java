/*
 * Follows the AudioPlayer singleton while attached to a window: it registers on attach, then reads
 * the current chapter and state because it missed the earlier callbacks, and it unregisters on
 * detach. It hides itself whenever no chapter is loaded. The play button toggles playback. Close
 * calls stopPlayer, whose onAudioChanged(null) then hides the view. Any other tap opens
 * AudioActivity.
 */
package com.tormedex.activity.audio;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;

/**
 * The floating audio window shown over other screens while a book plays: its chapter, play or
 * pause, and close (which stops playback); a tap opens the player again.
 */
public class AudioFloatView extends FrameLayout implements AudioPlayer.Listener, View.OnClickListener {
    private final TextView title;
    private final TextView play;

    public AudioFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_audio_float, this, true);
        title = findViewById(R.id.audio_float_title);
        play = findViewById(R.id.audio_float_play);
        play.setOnClickListener(this);
        findViewById(R.id.audio_float_close).setOnClickListener(this);
        // A tap anywhere outside the play and close buttons reaches the else branch of onClick and
        // opens the player.
        setOnClickListener(this);
        // Starts in day colours until the host calls setNightMode.
        setNightMode(false);
    }

    public void setNightMode(boolean isNightMode) {
        setBackgroundResource(isNightMode ? R.color.audio_float_night : R.color.audio_float_day);
        title.setTextColor(getResources().getColor(isNightMode ? R.color.audio_text_night : R.color.audio_text));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AudioPlayer player = AudioPlayer.getInstance();
        player.addListener(this);
        // Pulls the current state at once; without it, the view would keep its inflated defaults
        // until the next change.
        onAudioChanged(player.getAudioInfo());
        onPlayStateChanged(player.isPlaying());
    }

    @Override
    protected void onDetachedFromWindow() {
        AudioPlayer.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        AudioPlayer player = AudioPlayer.getInstance();
        if (v.getId() == R.id.audio_float_play) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (v.getId() == R.id.audio_float_close) {
            player.stopPlayer();
        } else {
            getContext().startActivity(new Intent(getContext(), AudioActivity.class));
        }
    }

    @Override
    public void onAudioChanged(AudioInfo info) {
        // A null chapter, sent after stopPlayer, hides the window.
        setVisibility(info == null ? GONE : VISIBLE);
        if (info != null) {
            title.setText(info.title);
        }
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        play.setText(playing ? R.string.audio_pause : R.string.audio_play);
    }

    /**
     * Locked chapters are left to AudioActivity, which shows the unlock dialog.
     */
    @Override
    public void onListenLocked(AudioInfo info) {
    }
}
