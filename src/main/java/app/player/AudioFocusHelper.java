/*
 * Requests and tracks audio focus for a video view, and pauses, resumes or ducks the view as focus
 * changes. System callbacks arrive in onAudioFocusChange, which records the new state at once and
 * posts applyFocusChange to the main thread. pendingFocus and wasPlaying carry over between calls,
 * so a later gain restarts playback that was denied focus or paused by a loss. The view is held
 * weakly, so this helper does not keep it alive.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.player.VideoView;

import java.lang.ref.WeakReference;

/**
 * 音频焦点助手类，用于监听手机音频焦点改变，此类用于音量同步
 */
public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Once the view is collected, applyFocusChange returns without doing anything.
     */
    public WeakReference<VideoView> videoView;
    public AudioManager audioManager;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean pendingFocus = false;
    public boolean wasPlaying = false;
    public int focusState = AudioManager.AUDIOFOCUS_NONE;

    public AudioFocusHelper(@NonNull VideoView videoView) {
        this.videoView = new WeakReference<>(videoView);
        Context context = videoView.getContext().getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Does nothing while focus is already held. A denied request sets pendingFocus, so the next
     * gain callback starts playback.
     */
    public void requestFocus() {
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return;
        }
        if (audioManager == null) {
            return;
        }
        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else {
            pendingFocus = true;
        }
    }

    public void abandonFocus() {
        if (audioManager == null) {
            return;
        }
        // Cleared so that a gain arriving after this call does not restart playback because of an
        // earlier denied request.
        pendingFocus = false;
        audioManager.abandonAudioFocus(this);
        focusState = AudioManager.AUDIOFOCUS_NONE;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Repeated callbacks with the same value are dropped. focusState is updated before the
        // posted work runs.
        if (this.focusState == focusChange) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                applyFocusChange(focusChange);
            }
        });
        focusState = focusChange;
    }

    public final void applyFocusChange(int focusChange) {
        VideoView player = videoView.get();
        if (player == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                // Restarts only after a denied request or a pause caused by a loss. The volume is
                // then restored to full unless the player is muted, which undoes any ducking.
                if (pendingFocus || wasPlaying) {
                    player.start();
                    pendingFocus = false;
                    wasPlaying = false;
                }
                if (!player.isMute()) {
                    player.setVolume(1.0f, 1.0f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.isPlaying()) {
                    wasPlaying = true;
                    player.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player.isPlaying()) {
                    if (!player.isMute()) {
                        // Ducks to 10% volume instead of pausing. A later gain restores full
                        // volume.
                        player.setVolume(0.1f, 0.1f);
                    }
                }
                break;
        }
    }

}
