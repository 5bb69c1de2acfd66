/*
 * Generic creator of BasePlayer subclasses, each built from an Android Context.
 */
package app.player;

import android.content.Context;

/**
 * 播放器工厂类
 */
public abstract class PlayerFactory<P extends BasePlayer> {

    public abstract P create(Context context);

}
