/*
 * Stand-in for DKPlayer's com.dueeeke.videoplayer.player.AndroidMediaPlayer (dueeeke/DKVideoPlayer,
 * not served on Maven Central). As the app's AndroidPlayerFactory needs, it extends the app's
 * app.player.BasePlayer (the app's copy of DKPlayer's AbstractPlayer) and wraps
 * android.media.MediaPlayer, passing its events to BasePlayer's PlayerListener.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

import app.player.BasePlayer;

public class AndroidMediaPlayer extends BasePlayer {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final Context appContext;
    private final MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private int bufferedPercent;
    private float speed = 1.0f;

    public AndroidMediaPlayer(Context context) {
        appContext = context.getApplicationContext();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = STATE_PREPARED;
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETED;
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = STATE_ERROR;
                if (listener != null) {
                    listener.onError();
                }
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onInfoChanged(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null && width != 0 && height != 0) {
                    listener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    @Override
    public void setDataSource(String path, Map<String, String> header) {
        try {
            mediaPlayer.setDataSource(appContext, Uri.parse(path), header);
        } catch (Exception e) {
            fail();
        }
    }

    @Override
    public void setAssetDataSource(AssetFileDescriptor fd) {
        try {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (Exception e) {
            fail();
        }
    }

    @Override
    public void start() {
        try {
            mediaPlayer.start();
            state = STATE_PLAYING;
        } catch (IllegalStateException e) {
            fail();
        }
    }

    @Override
    public void pause() {
        try {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        } catch (IllegalStateException e) {
            fail();
        }
    }

    @Override
    public void stop() {
        try {
            mediaPlayer.stop();
            state = STATE_IDLE;
        } catch (IllegalStateException e) {
            fail();
        }
    }

    @Override
    public void prepareAsync() {
        try {
            state = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            fail();
        }
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        mediaPlayer.setVolume(1, 1);
        mediaPlayer.setLooping(false);
        state = STATE_IDLE;
        bufferedPercent = 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        try {
            mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            fail();
        }
    }

    @Override
    public void release() {
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnInfoListener(null);
        mediaPlayer.setOnBufferingUpdateListener(null);
        mediaPlayer.setOnVideoSizeChangedListener(null);
        mediaPlayer.release();
        state = STATE_IDLE;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public void setSpeed(float speed) {
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
            this.speed = speed;
        } catch (Exception e) {
            fail();
        }
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    /** Buffered position in milliseconds, from the last buffering percentage reported. */
    @Override
    public long getBufferedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    @Override
    public void setVolume(float v1, float v2) {
        mediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            mediaPlayer.setSurface(surface);
        } catch (Exception e) {
            fail();
        }
    }

    private void fail() {
        state = STATE_ERROR;
        if (listener != null) {
            listener.onError();
        }
    }
}
