/*
 * Abstract player contract: setting a data source, playback control, queries for position,
 * duration, speed, buffer and state, volume and looping, and a Surface to render into. Playback
 * events go back through the single PlayerListener stored by setListener.
 */
package app.player;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;

import java.util.Map;

public abstract class BasePlayer {

    /**
     * Holds one listener at a time. setListener replaces the previous one and stores null as
     * given.
     */
    public PlayerListener listener;

    /**
     * The header map is passed along with the path so that implementations can send it with the
     * request.
     */
    public abstract void setDataSource(String path, Map<String, String> header);

    public abstract void setAssetDataSource(AssetFileDescriptor fd);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getPlayerState();

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public abstract long getBufferedPosition();

    public abstract void setVolume(float v1, float v2);

    public abstract void setLooping(boolean isLooping);

    public abstract void setSurface(Surface surface);

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 播放器事件回调
     */
    public interface PlayerListener {
        /**
         * 播放错误
         */
        void onError();

        /**
         * 播放完成
         */
        void onCompletion();

        /**
         * 信息
         */
        void onInfoChanged(int what, int extra);

        /**
         * 播放准备好了
         */
        void onPrepared();

        /**
         * 视频尺寸改变
         */
        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

}
