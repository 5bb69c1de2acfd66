/*
 * Settings for playback, built through Builder. The constructor copies each builder field through
 * Builder's static getters. It substitutes the platform player factory and the default render
 * factory when the builder leaves them null. Builder defaults: orientation and preload on; cache,
 * looping and audio focus off; buffer size zero; store null. Only playerFactory has a builder
 * setter; the other builder fields are public and assigned directly.
 */
package app.player;

import app.render.DefaultRenderFactory;
import app.render.RenderFactory;

public class PlayerOptions {

    /**
     * Unlike the other fields this one is not final, so it can be replaced after build.
     */
    public LongStore store;
    public final boolean enableCache;
    public final int bufferSize;
    public final boolean enableLooping;
    public final PlayerFactory playerFactory;
    public final RenderFactory renderFactory;
    public final boolean enableOrientation;
    public final boolean enableAudioFocus;
    public final boolean enablePreload;

    public PlayerOptions(Builder builder) {
        this.enableLooping = Builder.getEnableLooping(builder);
        this.enableAudioFocus = Builder.getEnableAudioFocus(builder);
        this.enableCache = Builder.getEnableCache(builder);
        this.enableOrientation = Builder.getEnableOrientation(builder);
        this.store = Builder.getStore(builder);
        this.bufferSize = Builder.getBufferSize(builder);
        // A null factory is replaced by a new AndroidPlayerFactory for each options object.
        if (Builder.getPlayerFactory(builder) == null) {
            playerFactory = AndroidPlayerFactory.create();
        } else {
            playerFactory = Builder.getPlayerFactory(builder);
        }
        // A null render factory is replaced by the shared default from
        // DefaultRenderFactory.getDefault.
        if (Builder.getRenderFactory(builder) == null) {
            renderFactory = DefaultRenderFactory.getDefault();
        } else {
            renderFactory = Builder.getRenderFactory(builder);
        }
        this.enablePreload = Builder.getEnablePreload(builder);

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each build call creates a new PlayerOptions from the current field values, so one builder
     * can produce several option sets that share the same factory references.
     */
    public static final class Builder {
        public LongStore store;
        public boolean enableCache;
        public boolean enableLooping;
        public boolean enableAudioFocus;
        public boolean enableOrientation = true;
        public int bufferSize;
        public PlayerFactory playerFactory;
        public RenderFactory renderFactory;
        public boolean enablePreload = true;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public PlayerOptions build() {
            return new PlayerOptions(this);
        }

        public static PlayerFactory getPlayerFactory(Builder builder) {
            return builder.playerFactory;
        }

        public static RenderFactory getRenderFactory(Builder builder) {
            return builder.renderFactory;
        }

        public static int getBufferSize(Builder builder) {
            return builder.bufferSize;
        }

        public static boolean getEnableAudioFocus(Builder builder) {
            return builder.enableAudioFocus;
        }

        public static boolean getEnableOrientation(Builder builder) {
            return builder.enableOrientation;
        }

        public static boolean getEnableCache(Builder builder) {
            return builder.enableCache;
        }

        public static boolean getEnableLooping(Builder builder) {
            return builder.enableLooping;
        }

        public static LongStore getStore(Builder builder) {
            return builder.store;
        }

        public static boolean getEnablePreload(Builder builder) {
            return builder.enablePreload;
        }
    }
}
