/*
 * Stand-in for DKPlayer's com.dueeeke.videoplayer.player.VideoView (dueeeke/DKVideoPlayer, not served
 * on Maven Central). Plain: it only keeps the play/mute/volume state that app.player.AudioFocusHelper
 * reads and changes; it renders and plays nothing.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    private boolean playing;
    private boolean mute;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;

    public VideoView(Context context) {
        super(context);
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isMute() {
        return mute;
    }

    public void setVolume(float v1, float v2) {
        leftVolume = v1;
        rightVolume = v2;
    }
}
