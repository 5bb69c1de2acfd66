/*
 * Factory for the platform media-player wrapper. PlayerOptions falls back to it when no player
 * factory is configured.
 */
package app.player;

import android.content.Context;

import com.dueeeke.videoplayer.player.AndroidMediaPlayer;

public class AndroidPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static AndroidPlayerFactory create() {
        return new AndroidPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer create(Context context) {
        return new AndroidMediaPlayer(context);
    }

}
